/*
 * Carries no data of its own, only the event string passed to SmartFoxEvent.
 */
package tw.com.obdalio.baccarat.streaming.smartfox.event;

public class NoBetKickEvent extends SmartFoxEvent {
	
	public NoBetKickEvent(String mEvent) {
		super(mEvent);
	}

}
