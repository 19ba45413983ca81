/*
 * Carries one message string, which stays at its initial value until setMsg is called.
 */
package tw.com.obdalio.baccarat.streaming.smartfox.event;

public class IdleResetRespEvent extends SmartFoxEvent {

	private String msg = "";

	public IdleResetRespEvent(String mEvent) {
		super(mEvent);
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
	
	
}
