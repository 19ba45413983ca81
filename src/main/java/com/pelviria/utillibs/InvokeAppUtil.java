/*
 * Both helpers build an implicit Intent and start it through start.
 */
package com.pelviria.utillibs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands a job to another app: the dialer, the browser.
 */
public class InvokeAppUtil {

    public static void callCustomerService(Context context, String phone) {
        // ACTION_DIAL only fills the number in.
        start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    public static void downloadApp(Context context, String url) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private static void start(Context context, Intent intent) {
        // Needed so a non-Activity Context, such as the application, can start an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
