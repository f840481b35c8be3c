/*
 * Stand-in for Huawei Mobile Services (HMS Core: sign-in, billing, games), which can't be had here:
 * the owned purchases (their purchase data).
 */
package com.huawei.hms.iap.entity;


import java.util.List;

public class OwnedPurchasesResult {
    private final int returnCode;
    private final List<String> inAppPurchaseDataList;

    public OwnedPurchasesResult(int returnCode, List<String> inAppPurchaseDataList) {
        this.returnCode = returnCode;
        this.inAppPurchaseDataList = inAppPurchaseDataList;
    }

    public List<String> getInAppPurchaseDataList() {
        return inAppPurchaseDataList;
    }

    public int getReturnCode() {
        return returnCode;
    }
}
