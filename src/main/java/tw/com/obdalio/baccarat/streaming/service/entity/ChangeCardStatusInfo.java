/*
 * A StatusInfo fixed to CHANGE_CARD that carries no data of its own.
 */
package tw.com.obdalio.baccarat.streaming.service.entity;

public class ChangeCardStatusInfo extends StatusInfo {

	public ChangeCardStatusInfo() {
		super(Status.CHANGE_CARD);
	}
	
}
