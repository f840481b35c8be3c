/*
 * Stand-in for Huawei Mobile Services (HMS Core: sign-in, billing, games), which can't be had here:
 * the app update service: no store answers here; it keeps the callback of the check, and records the update dialog it is asked to show.
 */
package com.huawei.hms.jos;

import android.app.Activity;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {
    public static CheckUpdateCallBack check;
    public static ApkUpgradeInfo shown;

    public void checkAppUpdate(Activity activity, CheckUpdateCallBack callBack) {
        check = callBack;
    }

    public void showUpdateDialog(Activity activity, ApkUpgradeInfo info, boolean forceUpdate) {
        shown = info;
    }
}
