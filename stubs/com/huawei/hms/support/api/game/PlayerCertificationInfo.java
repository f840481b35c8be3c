/*
 * Stand-in for Huawei Mobile Services (HMS Core: sign-in, billing, games), which can't be had here:
 * the player's real-name state: -1 not real-named (the state until a test sets it), 0 minor, 1 adult; status 0 or 7001 (not signed in).
 */
package com.huawei.hms.support.api.game;

import com.huawei.hms.support.api.client.Status;

public class PlayerCertificationInfo {
    public static int adult = -1;
    public static int statusCode = 0;

    public int hasAdault() {
        return adult;
    }

    public Status getStatus() {
        return new Status(statusCode, "", false);
    }
}
