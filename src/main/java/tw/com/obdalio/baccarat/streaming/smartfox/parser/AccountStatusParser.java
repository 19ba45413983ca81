/*
 * Converts an account-status packet into an AccountStatusEvent named gs.SC_ACCOUNT_STATUS, copying
 * the status_code and, when sent, the err_msg integer. A single lazily created parser is handed
 * out by getInstance and keeps no per-call state.
 */
package tw.com.obdalio.baccarat.streaming.smartfox.parser;

import com.smartfoxserver.v2.entities.data.ISFSObject;

import tw.com.obdalio.baccarat.streaming.smartfox.event.AccountStatusEvent;
import tw.com.obdalio.baccarat.streaming.smartfox.event.SmartFoxEvent;

/**
 * @ClassName AccountStatusParser
 * @Description 此Class主要功能是解析封包提供給LS做事件運用
 */
public class AccountStatusParser implements SmartFoxParser {
	private static AccountStatusParser mParser = null;

	private AccountStatusParser() {
	}

	public static AccountStatusParser getInstance() {
		if (mParser == null) {
			mParser = new AccountStatusParser();
		}
		return mParser;
	}

	@Override
	public SmartFoxEvent parse(ISFSObject sfsObj) {
		AccountStatusEvent event = new AccountStatusEvent("gs.SC_ACCOUNT_STATUS");
		setParameterValue(sfsObj, event);
		return event;
	}

	private void setParameterValue(ISFSObject sfsObj, AccountStatusEvent event) {
		Integer statusCode = sfsObj.getInt("status_code");
		event.setStatusCode(statusCode);

		// err_msg is optional; when it is absent, setErrMsg is never called.
		if (sfsObj.containsKey("err_msg")) {
			Integer errMsg = sfsObj.getInt("err_msg");
			event.setErrMsg(errMsg);
		}
	}
}
