/*
 * Carries random pay values for one table, plus a static Integer-to-Long map shared by every
 * instance. Banker and player are primitive floats, while tie and the two pairs are boxed Doubles,
 * so callers convert between float and Double themselves.
 */
package tw.com.obdalio.baccarat.streaming.smartfox.event;

import java.util.HashMap;
import java.util.Map;

public class RandomPayEvent extends SmartFoxEvent {
	
	// Table id
	private int mTableId;

	// Random pay for banker and player
	private float mRandomPayBanker = 0.0f;
	private float mRandomPayPlayer = 0.0f;
	
	// Random pay for tie and pairs
	private Double mRandomPayTie = 0.0d;
	/**
	 * The Double fields start at 0.0, but their setters accept null, so unboxing a getter's result
	 * can throw NullPointerException.
	 */
	private Double mRandomPayBankerPair = 0.0d;
	private Double mRandomPayPlayerPair = 0.0d;
	
	/**
	 * Created only by the first constructor call. Before that, getMapEventTimeStamp returns null.
	 */
	private static Map<Integer, Long> mapEventTimeStamp = null;
	
	public RandomPayEvent(String event) {
		super(event);
		if (mapEventTimeStamp == null) {
			mapEventTimeStamp = new HashMap<Integer, Long>();
		}
	}

	public int getTableId() {
		return mTableId;
	}

	public void setTableId(int tableId) {
		this.mTableId = tableId;
	}
	
	public static Map<Integer, Long> getMapEventTimeStamp() {
		return mapEventTimeStamp;
	}

	public float getRandomPayBanker() {
		return mRandomPayBanker;
	}

	/**
	 * No range check: any float, including a negative value or NaN, is stored as given.
	 */
	public void setRandomPayBanker(float randomPayBanker) {
		this.mRandomPayBanker = randomPayBanker;
	}

	public float getRandomPayPlayer() {
		return mRandomPayPlayer;
	}

	public void setRandomPayPlayer(float randomPayPlayer) {
		this.mRandomPayPlayer = randomPayPlayer;
	}

	public Double getRandomPayTie() {
		return mRandomPayTie;
	}

	public void setRandomPayTie(Double randomPayTie) {
		this.mRandomPayTie = randomPayTie;
	}

	public Double getRandomPayBankerPair() {
		return mRandomPayBankerPair;
	}

	public void setRandomPayBankerPair(Double randomPayBankerPair) {
		this.mRandomPayBankerPair = randomPayBankerPair;
	}

	public Double getRandomPayPlayerPair() {
		return mRandomPayPlayerPair;
	}

	public void setRandomPayPlayerPair(Double randomPayPlayerPair) {
		this.mRandomPayPlayerPair = randomPayPlayerPair;
	}
}
