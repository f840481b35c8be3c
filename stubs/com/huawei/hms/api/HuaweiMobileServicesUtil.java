/*
 * Stand-in for Huawei Mobile Services' HuaweiMobileServicesUtil (a sign-in and billing service that can't be had
 * here): only the members this project calls.
 */
package com.huawei.hms.api;

import android.app.Application;

public class HuaweiMobileServicesUtil {
    public static Application application;

    public static void setApplication(Application app) {
        application = app;
    }
}
