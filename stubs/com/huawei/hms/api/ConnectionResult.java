/*
 * Stand-in for Huawei Mobile Services (HMS Core: sign-in, billing, games), which can't be had here:
 * a failed connection's result.
 */
package com.huawei.hms.api;

public class ConnectionResult {
    public int getErrorCode() {
        return 0;
    }

    public String getErrorMessage() {
        return "";
    }
}
