/*
 * String checks: null or empty, and whether text starts with a scheme followed by "://".
 */
package com.pelviria.utillibs;

import android.text.TextUtils;

public class StringUtil {
    private StringUtil() {
    }

    public static boolean isEmptyString(String text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isUrlString(String text) {
        return text.toLowerCase().matches("^\\w+://.*");
    }
}
