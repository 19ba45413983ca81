/*
 * Maps a chip denomination to a drawable resource id, with one lookup for the unselected "off"
 * image and one for the selected "on" image. Callers get the lazily created shared instance and
 * pass one of the TOKEN_ constants. Both lookups cover the same thirteen values, so a denomination
 * that one supports the other supports too.
 */
package tw.com.obdalio.baccarat.streaming.resource;

import tw.com.obdalio.baccarat.R;

public class TokenGetter {
	public static final int TOKEN_1 = 1;
	public static final int TOKEN_5 = 5;
	public static final int TOKEN_10 = 10;
	public static final int TOKEN_20 = 20;
	public static final int TOKEN_25 = 25;
	public static final int TOKEN_30 = 30;
	public static final int TOKEN_40 = 40;
	public static final int TOKEN_50 = 50;
	public static final int TOKEN_100 = 100;
	public static final int TOKEN_500 = 500;
	public static final int TOKEN_1000 = 1000;
	public static final int TOKEN_5000 = 5000;
	public static final int TOKEN_10000 = 10000;

	private static TokenGetter mGetter;

	/**
	 * Creates the instance on the first call and returns that same instance on every later call.
	 */
	public static TokenGetter getInstance() {
		if (mGetter == null)
			mGetter = new TokenGetter();
		return mGetter;
	}

	/**
	 * Returns the "off" chip drawable, e.g. 25 gives chips_25_off; a value outside the TOKEN_
	 * constants, such as 2 or 0, matches no case and returns -1, so -1 means no matching chip.
	 */
	public int getNormalToken(int value) {
		int id = -1;
		switch (value) {
		case TOKEN_1:
			id = R.drawable.chips_1_off;
			break;
		case TOKEN_5:
			id = R.drawable.chips_5_off;
			break;
		case TOKEN_10:
			id = R.drawable.chips_10_off;
			break;
		case TOKEN_20:
			id = R.drawable.chips_20_off;
			break;
		case TOKEN_25:
			id = R.drawable.chips_25_off;
			break;
		case TOKEN_30:
			id = R.drawable.chips_30_off;
			break;
		case TOKEN_40:
			id = R.drawable.chips_40_off;
			break;
		case TOKEN_50:
			id = R.drawable.chips_50_off;
			break;
		case TOKEN_100:
			id = R.drawable.chips_100_off;
			break;
		case TOKEN_500:
			id = R.drawable.chips_500_off;
			break;
		case TOKEN_1000:
			id = R.drawable.chips_1000_off;
			break;
		case TOKEN_5000:
			id = R.drawable.chips_5000_off;
			break;
		case TOKEN_10000:
			id = R.drawable.chips_10000_off;
			break;
		}
		return id;
	}

	/**
	 * Same mapping as getNormalToken but to the "on" drawables for a selected chip; unknown values
	 * also return -1.
	 */
	public int getSelectedToken(int value) {
		int id = -1;
		switch (value) {
		case TOKEN_1:
			id = R.drawable.chips_1_on;
			break;
		case TOKEN_5:
			id = R.drawable.chips_5_on;
			break;
		case TOKEN_10:
			id = R.drawable.chips_10_on;
			break;
		case TOKEN_20:
			id = R.drawable.chips_20_on;
			break;
		case TOKEN_25:
			id = R.drawable.chips_25_on;
			break;
		case TOKEN_30:
			id = R.drawable.chips_30_on;
			break;
		case TOKEN_40:
			id = R.drawable.chips_40_on;
			break;
		case TOKEN_50:
			id = R.drawable.chips_50_on;
			break;
		case TOKEN_100:
			id = R.drawable.chips_100_on;
			break;
		case TOKEN_500:
			id = R.drawable.chips_500_on;
			break;
		case TOKEN_1000:
			id = R.drawable.chips_1000_on;
			break;
		case TOKEN_5000:
			id = R.drawable.chips_5000_on;
			break;
		case TOKEN_10000:
			id = R.drawable.chips_10000_on;
			break;
		}
		return id;
	}
}
