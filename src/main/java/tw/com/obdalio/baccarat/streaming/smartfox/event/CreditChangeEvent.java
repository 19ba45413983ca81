/*
 * Carries one credit value. It starts at 0.0, but setCredit accepts null, so unboxing getCredit()
 * can throw NullPointerException.
 */
package tw.com.obdalio.baccarat.streaming.smartfox.event;

public class CreditChangeEvent extends SmartFoxEvent {

	private Double mCredit = 0.0d;

	public CreditChangeEvent(String event) {
		super(event);
	}

	public Double getCredit() {
		return mCredit;
	}

	public void setCredit(Double credit) {
		this.mCredit = credit;
	}
}
