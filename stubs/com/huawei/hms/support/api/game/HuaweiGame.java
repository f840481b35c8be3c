/*
 * Stand-in for Huawei Mobile Services (HMS Core: sign-in, billing, games), which can't be had here:
 * the old HuaweiGame API: the player's certification answers from PlayerCertificationInfo's state.
 */
package com.huawei.hms.support.api.game;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;

public class HuaweiGame {
    public static final Object GAME_API = new Object();

    public static class HuaweiGameApi {
        public static PendingResult<PlayerCertificationInfo> getPlayerCertificationInfo(HuaweiApiClient client) {
            return new PendingResult<>(new PlayerCertificationInfo());
        }
    }
}
