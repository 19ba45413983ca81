package tw.com.obdalio.gameresource.streaming;

import android.util.Log;

/**
 * Debug-gated logging for the streaming code. Every level funnels into i, which writes to
 * Android's info log under the RTMPHandShakeClient class name only after enableDebug(true). The
 * Throwable variants print the stack trace whatever the flag.
 */
public class L {
	private static final String TAG = RTMPHandShakeClient.class.getSimpleName();
	private static boolean isDeugEnabled = false;
	
	public static boolean isDebugEnabled() {
		return isDeugEnabled;
	}
	
	public static void enableDebug(boolean enable) {
		isDeugEnabled = enable;
	}
	
	public static void t(String message) {
		i(message);
	}
	
	public static void d(String message) {
		i(message);
	}
	
	public static void i(String message) {
		if(isDeugEnabled) {
			Log.i(TAG, message);
		}
	}
	
	public static void w(String message) {
		i(message);
	}
	
	public static void w(String message, Throwable t) {
		i(message);
		t.printStackTrace();
	}
	
	public static void e(String message) {
		i(message);
	}
	
	public static void e(String message, Throwable t) {
		i(message);
		t.printStackTrace();
	}
}
