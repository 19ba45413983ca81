/*
 * Wraps java.util.logging so that subclasses supply the folder, the file name, the size limit and
 * a debug switch. create must run first. It builds the path, attaches one FileHandler with the
 * custom formatter, and sets mEnable. logI, logD and logE write only while isRecording holds.
 * delete removes the file, and disableLog detaches the handlers.
 */
package tw.com.obdalio.util;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * 記錄器主程式
 */
public abstract class LogUtil {
	/** 記錄器 */
	private Logger mLogger;
	/** 記錄檔的路徑 */
	private String mPath;
	/** 預設檔案名稱 */
	protected static final String DEFAULT_NAME = "log.txt";
	/** 預設最大的檔案空間 */
	protected static final int DEFAULT_MAX_SIZE = 5 * 1024 * 1024;
	/** LOG使否開啟 */
	private boolean mEnable = false;

	/**
	 * 結束紀錄
	 */
	protected void disableLog() {
		// Removing every handler stops file output even though the same named Logger keeps
		// existing. Clearing mEnable lets a later create attach a fresh handler.
		if (mLogger != null) {
			mEnable = false;
			Handler[] handlers = mLogger.getHandlers();
			for (Handler handler : handlers) {
				mLogger.removeHandler(handler);
			}
		}
	}
	
	/**
	 * 建立檔案，要是檔案已經開啟過就不會建立了
	 * 
	 * @return 是否有建立檔案
	 */
	protected boolean create() {
		boolean done = false;
		// The guard stops a second create from adding a duplicate handler to the shared named
		// Logger, which would write each record twice.
		if (!mEnable) {
			done = true;
			mLogger = Logger.getLogger(DEFAULT_NAME);
			// 建造檔案路徑
			final String folder = buildFolder();
			File dir = new File(folder);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			String fileName = getFileName();
			if (fileName == null) {
				fileName = DEFAULT_NAME;
			}
			mPath = dir.getAbsolutePath() + File.separatorChar + fileName;
			int size = getMaxLimitedLog();
			// Zero or negative limits fall back to 5 MiB, so the size is always positive after
			// this point.
			if (size <= 0) {
				size = DEFAULT_MAX_SIZE;
			}
			FileHandler fileHandler;
			try {
				if (size == 0) {
					fileHandler = new FileHandler(mPath, true);
				} else {
					// The arguments set a limit of size bytes, a count of 1 and append mode.
					// Together they mean a single log file that keeps its earlier contents when
					// reopened.
					fileHandler = new FileHandler(mPath, size, 1, true);
				}
				fileHandler.setFormatter(new LogFomatter());
				fileHandler.setEncoding("UTF-8");
				mLogger.addHandler(fileHandler);
			} catch (SecurityException e) {
				e.printStackTrace();
				// mEnable is still false in this branch, so done becomes false and the failure is
				// reported to the caller.
				done = mEnable;
			} catch (IOException e) {
				e.printStackTrace();
				done = mEnable;
			}
			mEnable = done;
		}
		return done;
	}

	private String buildFolder() {
		String folder = getFolder();
		if (folder == null) {
		    // With no folder, the relative path "./log.txt" is used as a directory, and the file
		    // is created inside it.
		    folder = "." + File.separatorChar + DEFAULT_NAME;
		}
		return folder;
	}

	/**
	 * 刪除記錄檔
	 */
	protected boolean delete() {
		boolean done = false;
		// Nothing is deleted before create has succeeded. A file that is already missing counts as
		// a successful delete.
		if (mEnable) {
			File file = new File(mPath);
			if (!file.exists()) {
				done = true;
			} else {
				done = file.delete();
			}
		}
		return done;
	}

	/**
	 * 訊息
	 * 
	 * @param message
	 */
	protected void logI(String message) {
		if (isRecording()) {
			// The newline is appended here because LogFomatter adds no line break of its own.
			mLogger.log(Level.INFO, (message + "\n"));
		}
	}

	/**
	 * 警告
	 * 
	 * @param message
	 */
	protected void logD(String message) {
		if (isRecording()) {
			mLogger.log(Level.WARNING, (message + "\n"));
		}
	}

	/**
	 * 錯誤
	 * 
	 * @param message
	 */
	protected void logE(String message) {
		if (isRecording()) {
			mLogger.log(Level.SEVERE, (message + "\n"));
		}
	}

	/**
	 * 是否可以進行紀錄
	 */
	private boolean isRecording() {
		return isDebugging() && mEnable;
	}
	
	/**
	 * 是否在Debug模式
	 */
	protected abstract boolean isDebugging();

	/**
	 * 要儲存的資料夾
	 */
	protected abstract String getFolder();

	/**
	 * 紀錄檔的名子
	 */
	protected abstract String getFileName();

	/**
	 * 最大的限制紀錄
	 */
	protected abstract int getMaxLimitedLog();

	/**
	 * 處理 Logger 的輸出格式
	 */
	private class LogFomatter extends Formatter {
		/** 日期 */
		private String FORMAT_DATE = "yyyy-MM-dd hh:mm:ss";
		/** 格式：[時間]<訊息等級>訊息 */
		private String FORMAT = "[%s]<%s>%s";

		@Override
		public String format(LogRecord record) {
			Level level = record.getLevel();
			DateFormat format = new SimpleDateFormat(FORMAT_DATE, Locale.getDefault());
			String date = format.format(new Date());
			String message = record.getMessage();
			// The output takes the form [time]<LEVEL>message, with the level printed by name, such
			// as INFO or SEVERE.
			String log = String.format(FORMAT, date, level, message);
			return log;
		}
	}
}
