/*
 * Stand-in for Huawei Mobile Services (HMS Core: sign-in, billing, games), which can't be had here:
 * billing. Nothing is paid here: a purchase comes back unpaid (60000) and nothing is owned, unless a test's own call gives the purchase data of a paid one.
 */
package com.huawei.hms.iap;

import android.app.Activity;

public class Iap {
    /** Set only by a test's own call: the purchase data with which the next purchase comes back paid (and owned). */
    public static String paidPurchase;

    public static IapClient getIapClient(Activity activity) {
        return new IapClient();
    }
}
