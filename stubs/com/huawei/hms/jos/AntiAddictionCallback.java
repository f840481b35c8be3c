/*
 * Stand-in for Huawei Mobile Services (HMS Core: sign-in, billing, games), which can't be had here:
 * the anti-addiction callback (the player must leave).
 */
package com.huawei.hms.jos;

public interface AntiAddictionCallback {
    void onExit();
}
