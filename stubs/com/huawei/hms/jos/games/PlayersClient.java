/*
 * Stand-in for Huawei Mobile Services (HMS Core: sign-in, billing, games), which can't be had here:
 * the players client: the signed-in account's player, and its extra info from the certification state.
 */
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.Status;

public class PlayersClient {
    public Task<Player> getGamePlayer(boolean isRequirePlayerId) {
        if (AccountAuthService.signedIn == null) {
            return Task.failure(new ApiException(new Status(7018, "not signed in", false)));
        }
        return Task.success(new Player());
    }

    public Task<PlayerExtraInfo> getPlayerExtraInfo(String transactionId) {
        return Task.success(new PlayerExtraInfo());
    }
}
