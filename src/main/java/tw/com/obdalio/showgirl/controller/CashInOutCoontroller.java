/*
 * Broadcasts a cash in/out message under action "cash_in_out", with the text in the extra
 * "cash_in_out_msg".
 */
package tw.com.obdalio.showgirl.controller;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.pelviria.utillibs.logger.Logger;

/**
 * 存提分發Controller
 *
 */

public class CashInOutCoontroller {
    /**
     * 激活存提分
     */
    public static void cashInOut(Context context, String message){
        Intent intentCashInOut = new Intent("cash_in_out");
        intentCashInOut.putExtra("cash_in_out_msg", message);
        intentCashInOut.setPackage(context.getPackageName());
        context.sendBroadcast(intentCashInOut);

        // The same intent goes out twice: as a broadcast limited to this package, and through
        // LocalBroadcastManager to receivers in this process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intentCashInOut);
        Logger.i("Broadcast the cash in or out message " + message);
    }
}
