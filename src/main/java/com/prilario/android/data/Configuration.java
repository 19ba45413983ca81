/*
 * Wraps a private SharedPreferences file named by configName, gives subclasses the context and the
 * preferences, and lets callers wipe every stored key.
 */
package com.prilario.android.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The configuration which store data with {@link SharedPreferences}.
 *
 */
public class Configuration {

	private Context mContext;
	private SharedPreferences mConfig;

	public Configuration(Context context, String configName) {
		mContext = context;
		mConfig = context.getSharedPreferences(configName, Context.MODE_PRIVATE);
	}

	protected final Context getContext() {
		return mContext;
	}

	protected final SharedPreferences getConfiguration() {
		return mConfig;
	}

	public void clearData() {
		SharedPreferences.Editor editor = getConfiguration().edit();
		editor.clear();
		// commit writes synchronously on the calling thread, unlike apply.
		editor.commit();
	}

}
