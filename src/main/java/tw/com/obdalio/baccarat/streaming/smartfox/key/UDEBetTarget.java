/*
 * Bet targets paired with integer codes, with a reverse lookup: each constant's constructor
 * registers itself in a shared map that forValue reads, so an unknown code yields null.
 */
package tw.com.obdalio.baccarat.streaming.smartfox.key;

/**
 * userdefined event bet target
 *
 */
public enum UDEBetTarget {
	BANKER(0),
	PLAYER(1),
	TIE(2),
	BANKER_PAIR(3),
	PLAYER_PAIR(4),
	TARGET_COUNT(5);

	private int intValue;
	private static java.util.HashMap<Integer, UDEBetTarget> mappings;

	/**
	 * Created on demand because the constructors run while mappings is still null.
	 */
	private static java.util.HashMap<Integer, UDEBetTarget> getMappings() {
		synchronized (UDEBetTarget.class) {
			if (mappings == null) {
				mappings = new java.util.HashMap<Integer, UDEBetTarget>();
			}
		}
		return mappings;
	}

	private UDEBetTarget(int value) {
		intValue = value;
		UDEBetTarget.getMappings().put(value, this);
	}

	public int getValue() {
		return intValue;
	}

	public static UDEBetTarget forValue(int value) {
		return getMappings().get(value);
	}
}
