package tw.com.obdalio.baccarat.streaming.service.entity;

public class FreeHandStatusInfo extends StatusInfo {

	public FreeHandStatusInfo() {
		super(Status.FREEHAND);
	}
	
}
