/*
 * Static helpers that place a customer-service call through InvokeAppUtil, either to a number the
 * caller supplies or to one of three fixed regional numbers.
 */
package tw.com.obdalio.showgirl.controller;

import android.content.Context;

import com.pelviria.utillibs.InvokeAppUtil;

public class PhoneCallController {

    /**
     * Fixed numbers dialled by the region-specific methods below.
     */
    private static final String PHONE_CN     = "5550100001";
    private static final String PHONE_THAI   = "5550100002";
    private static final String PHONE_STAR_VEGAS = "5550100003";

    public static void callOutByPhoneNum(Context c, String phoneNum) {
        InvokeAppUtil.callCustomerService(c, phoneNum);
    }

    public static void callOutCn(Context c) {
        InvokeAppUtil.callCustomerService(c, PHONE_CN);
    }

    public static void callOutThai(Context c) {
        InvokeAppUtil.callCustomerService(c, PHONE_THAI);
    }

    public static void callOutStarVegas(Context c) {
        InvokeAppUtil.callCustomerService(c, PHONE_STAR_VEGAS);
    }

}
