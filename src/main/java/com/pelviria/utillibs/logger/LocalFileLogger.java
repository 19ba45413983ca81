/*
 * Captures log output to a timestamped file in the app's external cache by running a logcat
 * process; its own listener methods do nothing. getInstance returns null while external storage
 * isn't mounted. startWriteLog starts capture only when no file is set. stopWriteLog clears the
 * file, kills the process and allows a new start.
 */
package com.pelviria.utillibs.logger;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LocalFileLogger implements Logger.LoggerListener {

	private static LocalFileLogger mInstance;
	private File mLogFile;
	private Process mLogcatProcess;

	public static LocalFileLogger getInstance() {
		if (mInstance == null && isExternalStorageWritable()) {
			mInstance = new LocalFileLogger();
		}
		return mInstance;
	}

	private LocalFileLogger() {
	}

	public void startWriteLog(Context context) {
		if (mLogFile == null) {
			DateFormat dateFormat = new SimpleDateFormat("yyyy:MM:dd-HH:mm");
			mLogFile = new File(context.getExternalCacheDir(), "Log-"
					+ dateFormat.format(new Date()) + ".txt");
			try {
				// Clears the logcat buffer first, so the file starts with output from this point
				// on.
				Runtime.getRuntime().exec("logcat -c");
				// The filter keeps LOGGER_TAG at verbose and AndroidRuntime at error, and silences
				// every other tag. AndroidLogAdapter output reaches the file this way.
				mLogcatProcess = Runtime.getRuntime().exec(
						"logcat -f " + mLogFile.getAbsolutePath() + " -v time "
								+ Logger.LOGGER_TAG + ":V AndroidRuntime:E *:S");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void stopWriteLog() {
		mLogFile = null;
		if (mLogcatProcess != null) {
			mLogcatProcess.destroy();
			mLogcatProcess = null;
		}
		try {
			// Clearing the buffer again means a later start won't copy old lines.
			Runtime.getRuntime().exec("logcat -c");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static boolean isExternalStorageWritable() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		}
		return false;
	}

	@Override
	public void onInfo(String msg) {
	}

	@Override
	public void onError(String msg) {
	}
}
