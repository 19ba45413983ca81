package tw.com.obdalio.baccarat.streaming.util;

import android.content.Context;
import android.util.TypedValue;

public class ResourceUtils {

    /**
     * The number a dimension resource is written with, in its own unit: 18sp gives 18, whatever
     * the screen density.
     */
    public static int getXmlDef(Context context, int dimenId) {
        TypedValue value = new TypedValue();
        context.getResources().getValue(dimenId, value, true);
        return Math.round(TypedValue.complexToFloat(value.data));
    }
}
