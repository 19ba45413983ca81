package tw.com.obdalio.baccarat.streaming.service.entity;

public class GameEndStatusInfo extends StatusInfo {

	public GameEndStatusInfo() {
		super(Status.GAME_END);
	}

}
