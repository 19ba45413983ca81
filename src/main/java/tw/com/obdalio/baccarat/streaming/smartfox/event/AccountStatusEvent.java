package tw.com.obdalio.baccarat.streaming.smartfox.event;

/**
 * gs.SC_ACCOUNT_STATUS: status_code (0 none, 1 multiple login, 2 suspended, 3 locked) and, for a
 * multiple login, err_msg (where the other login came from). Both read 0 until set.
 */
public class AccountStatusEvent extends SmartFoxEvent {

    private int mStatusCode;
    private int mErrMsg;

    public AccountStatusEvent(String event) {
        super(event);
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public void setStatusCode(Integer statusCode) {
        mStatusCode = statusCode == null ? 0 : statusCode;
    }

    public int getErrMsg() {
        return mErrMsg;
    }

    public void setErrMsg(Integer errMsg) {
        mErrMsg = errMsg == null ? 0 : errMsg;
    }
}
