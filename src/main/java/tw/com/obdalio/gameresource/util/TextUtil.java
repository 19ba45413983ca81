/*
 * Loads Arial regular and bold typefaces from the app's asset folder, creating a new Typeface
 * object on every call.
 */
package tw.com.obdalio.gameresource.util;

import android.content.Context;
import android.graphics.Typeface;

public class TextUtil {
    public static final Typeface getArial(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "arial.ttf");
    }

    public static final Typeface getArialBold(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "arialbd.ttf");
    }
}
