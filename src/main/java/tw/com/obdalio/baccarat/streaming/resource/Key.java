/*
 * Shared string constants used as keys for the mute, flavor, language and ticket values.
 */
package tw.com.obdalio.baccarat.streaming.resource;

public class Key {
	public static final String ba_mute = "mute";
	public static final String ba_flavor = "flavor";
	public static final String ba_lan = "language";

	public static final String ba_ticket = "ticket";
}
