/*
 * Carries a game type and two round counters. All three default to 0, and nothing here checks that
 * currentRound stays within maxIdleRound.
 */
package tw.com.obdalio.baccarat.streaming.smartfox.event;

public class NoBetRemindEvent extends SmartFoxEvent {
	
	private int gameType;
	private int maxIdleRound;
	private int currentRound;
	
	public NoBetRemindEvent(String mEvent) {
		super(mEvent);
	}

	public int getGameType() {
		return gameType;
	}

	public void setGameType(int gameType) {
		this.gameType = gameType;
	}

	public int getMaxIdleRound() {
		return maxIdleRound;
	}

	public void setMaxIdleRound(int maxIdleRound) {
		this.maxIdleRound = maxIdleRound;
	}

	public int getCurrentRound() {
		return currentRound;
	}

	public void setCurrentRound(int currentRound) {
		this.currentRound = currentRound;
	}
}
