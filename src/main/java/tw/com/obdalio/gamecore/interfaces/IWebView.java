package tw.com.obdalio.gamecore.interfaces;

import android.content.Context;
import android.content.Intent;

public interface IWebView {
	
	/**
	 * Builds an Intent that shows the page at path under the given title.
	 */
	Intent generateIntent(Context context,String path,String title);
}
