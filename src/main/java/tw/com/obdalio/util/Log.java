/*
 * Configures LogUtil as a singleton that writes to a Log folder on external storage. The static
 * methods i and e forward to the shared instance.
 */
package tw.com.obdalio.util;

import android.os.Environment;

import java.io.File;

/**
 * 記錄器
 */
public class Log extends LogUtil {
	/** 記錄器的實體 */
	private static final Log mLog = new Log();

	static {
		// Runs once when the class loads, so the log file is opened before the first i or e call.
		mLog.create();		// 將記錄檔案記錄在記憶卡內
	}

	// 呼叫 info
	public static void i(String log) {
		mLog.logI(log);
	}

	// 呼叫 error
	public static void e(String log) {
		mLog.logE(log);
	}

	@Override
	protected int getMaxLimitedLog() {
		// The cap is 3 MiB, which create passes to the FileHandler as its byte limit.
		return 3 * 1024 * 1024;
	}

	/** 是否處於Debug模式 */
	@Override
	protected boolean isDebugging() {
		// Because this returns false, isRecording is never true, and i and e write nothing.
		return false;
	}

	@Override
	protected String getFolder() {
		String folder = null;
		// When storage is not mounted this returns null, and buildFolder in LogUtil then supplies
		// its relative fallback path.
		if (checkExternalStorage()) {
			folder = Environment.getExternalStorageDirectory().toString() + File.separatorChar + "Log";
		}
		return folder;
	}

	@Override
	protected String getFileName() {
		return "log.txt";
	}

    private boolean checkExternalStorage() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
