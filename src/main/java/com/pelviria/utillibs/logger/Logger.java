/*
 * Static fan-out point for log messages: i and e append a newline and pass the text to every
 * registered listener. i and e don't check the enabled flag. LoggerController checks it itself,
 * while adapters such as AndroidLogAdapter receive messages even while disabled.
 */
package com.pelviria.utillibs.logger;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class Logger {

    public static final String LOG = "http://logs.example/MobileRequestServlet.do";
    public static String LOGGER_TAG = "JDB";

    /**
     * Copy-on-write set: adding the same listener twice keeps one entry, and listeners may be
     * added or removed while i or e is iterating.
     */
    private static Set<LoggerListener> mListenerList = new CopyOnWriteArraySet<>();
    private static boolean mEnable = false;
    private static String mLogServerUrl = null;

    public static boolean hasLogServer() {
        return mLogServerUrl != null;
    }

    public static String getLogServerUrl() {
        return mLogServerUrl;
    }

    public static void addListener(LoggerListener l) {
        mListenerList.add(l);
    }

    public static void removeListener(LoggerListener l) {
        mListenerList.remove(l);
    }

    public static void enable() {
        mEnable = true;
    }

    public static void disable() {
        mEnable = false;
    }

    public static boolean isEnabled() {
        return mEnable;
    }

    /**
     * Registers and starts the file logger. It returns false, having added nothing, when external
     * storage isn't mounted.
     */
    public static boolean enableLocalFile(Context context) {
        LocalFileLogger localFileLogger = LocalFileLogger.getInstance();
        if (localFileLogger != null) {
            Logger.addListener(localFileLogger);
            localFileLogger.startWriteLog(context);
        }
        return localFileLogger != null;
    }

    public static void i(String msg) {
        for (LoggerListener listener : mListenerList) {
            listener.onInfo(msg + "\n");
        }
    }

    public static void e(String msg) {
        for (LoggerListener listener : mListenerList) {
            listener.onError(msg + "\n");
        }
    }

    public interface LoggerListener {
        void onInfo(String msg);

        void onError(String msg);
    }
}
