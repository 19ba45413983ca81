/*
 * Persists user and server settings through Android SharedPreferences: the chip list, table name
 * and per-table bet ranges go into one private preference file, the host address into another.
 * Each save method opens its file, writes one string and commits it. Each load method reads the
 * same key back and returns a default when nothing was saved: an empty string for user values, a
 * built-in address for the host.
 */
package tw.com.obdalio.baccarat.streaming.service;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

public class ServiceSharedPref {
	private static final String DEFAULT_SERVER_ADDRESS = "192.168.131.25";

	private static final String USER_PREF = "UserPref";
	private static final String SERVER_PREF = "ServerPref";

	private static final String USER_TOKEN_LIST = "UserTokenList";
	private static final String USER_TABLE_NAME = "UserTableName";
	private static final String TABLE_BET_LIMIT = "Table_Bet_Limit";
	private static final String HOST_ADDRESS = "HostAddress";

	/**
	 * Public so code reading a stored range can split it on the same separator.
	 */
	public static final String BET_LIMIT_RANGE_SEPERATOR = "~";

	public static void saveUserTokenList(Context mContext,
			List<Integer> mTokenList) {
		SharedPreferences mSharedPref = mContext.getSharedPreferences(
				USER_PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor mEdit = mSharedPref.edit();
		StringBuilder mSBToken = new StringBuilder();
		int tokenSize = mTokenList.size();

		// Joins the values with commas and no trailing separator, e.g. [10, 50, 100] becomes
		// "10,50,100"; an empty list stores an empty string, which loadUserTokenList cannot tell
		// apart from nothing saved.
		for (int i = 0; i < tokenSize; i++) {
			mSBToken.append(mTokenList.get(i));
			if (i < (tokenSize - 1))
				mSBToken.append(",");
		}
		mEdit.putString(USER_TOKEN_LIST, mSBToken.toString());
		// commit writes before returning, unlike apply; its boolean result is not checked.
		mEdit.commit();
	}

	public static void saveUserTableName(Context mContext, String tableName) {
		SharedPreferences mSharedPref = mContext.getSharedPreferences(
				USER_PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor mEdit = mSharedPref.edit();
		mEdit.putString(USER_TABLE_NAME, tableName);
		mEdit.commit();
	}

	public static void saveUserBetLimitRange(Context mContext, int tableID,
			long minBetLimit, long maxBetLimit) {
		SharedPreferences mSharedPref = mContext.getSharedPreferences(
				USER_PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor mEdit = mSharedPref.edit();

		// Stored as min, separator, max, e.g. 500 and 5000 give "500~5000"; the key has the table
		// id appended, e.g. Table_Bet_Limit3 for table 3, so each table keeps its own range.
		String tableBetLimitRange = minBetLimit + BET_LIMIT_RANGE_SEPERATOR
				+ maxBetLimit;
		mEdit.putString(TABLE_BET_LIMIT + tableID, tableBetLimitRange);
		mEdit.commit();
	}

	public static void saveHostAddress(Context context, String hostAddress) {
		SharedPreferences sharedPref = context.getSharedPreferences(SERVER_PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString(HOST_ADDRESS, hostAddress);
		editor.commit();
	}

	public static String loadUserTokenList(Context mContext) {
		SharedPreferences mPrefs = mContext.getSharedPreferences(USER_PREF,
				Context.MODE_PRIVATE);
		// Returns the raw comma-joined text; turning it back into numbers is up to the caller.
		String tmpTokenList = mPrefs.getString(USER_TOKEN_LIST, "");
		return tmpTokenList;
	}

	public static String loadUserTableName(Context mContext) {
		SharedPreferences mPrefs = mContext.getSharedPreferences(USER_PREF,
				Context.MODE_PRIVATE);
		String userTableName = mPrefs.getString(USER_TABLE_NAME, "");
		return userTableName;
	}

	/**
	 * Return table's bet limit range.
	 * 
	 * @param mContext
	 * @param tableID
	 * @return e.g. "500~5000"
	 */
	public static String loadUserBetLimitRange(Context mContext, int tableID) {
		SharedPreferences mSharedPref = mContext.getSharedPreferences(
				USER_PREF, Context.MODE_PRIVATE);
		// Empty string when no range was saved for this table id.
		String tmpUserBetLimitRange = mSharedPref.getString(TABLE_BET_LIMIT
				+ tableID, "");
		return tmpUserBetLimitRange;
	}

	public static String loadHostAddress(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences(SERVER_PREF, Context.MODE_PRIVATE);
		// Falls back to the built-in default when no address has been saved.
		String hostAddress = sharedPref.getString(HOST_ADDRESS, DEFAULT_SERVER_ADDRESS);
		return hostAddress;
	}
}
