/*
 * Stand-in for Huawei Mobile Services (HMS Core: sign-in, billing, games), which can't be had here:
 * the player's real-name and adult state (from PlayerCertificationInfo's state).
 */
package com.huawei.hms.jos.games.player;

import com.huawei.hms.support.api.game.PlayerCertificationInfo;

public class PlayerExtraInfo {
    public boolean getIsRealName() {
        return PlayerCertificationInfo.adult != -1;
    }

    public boolean getIsAdult() {
        return PlayerCertificationInfo.adult == 1;
    }

    public String getOpenId() {
        return "open1";
    }

    public int getPlayerDuration() {
        return 0;
    }
}
