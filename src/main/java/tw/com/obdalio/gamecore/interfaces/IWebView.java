package tw.com.obdalio.gamecore.interfaces;

import android.content.Context;
import android.content.Intent;

public interface IWebView {
	
	/**
	 * Builds an Intent that shows the page at url in the session sessionId (a cookie string).
	 */
	Intent generateIntent(Context context,String sessionId,String url);
}
