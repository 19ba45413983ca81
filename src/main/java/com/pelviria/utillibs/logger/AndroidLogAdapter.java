/*
 * Lazily created single listener that forwards Logger messages to logcat under Logger.LOGGER_TAG,
 * at info or error level. The file logger's logcat filter keeps that tag.
 */
package com.pelviria.utillibs.logger;

import android.util.Log;

public class AndroidLogAdapter implements Logger.LoggerListener {

    private static AndroidLogAdapter mLogger;

    public static AndroidLogAdapter getInstance() {
        if (mLogger == null)
            mLogger = new AndroidLogAdapter();

        return mLogger;
    }

    @Override
    public void onInfo(String msg) {
        Log.i(Logger.LOGGER_TAG, msg);
    }

    @Override
    public void onError(String msg) {
        Log.e(Logger.LOGGER_TAG, msg);
    }
}
