/*
 * Stand-in for Huawei Mobile Services (HMS Core: sign-in, billing, games), which can't be had here:
 * the buoy (floating window); whether it is shown.
 */
package com.huawei.hms.jos.games.buoy;

public class BuoyClient {
    public static boolean showing;

    public void showFloatWindow() {
        showing = true;
    }

    public void hideFloatWindow() {
        showing = false;
    }
}
