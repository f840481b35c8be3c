/*
 * Stand-in for Huawei Mobile Services (HMS Core: sign-in, billing, games), which can't be had here:
 * the signed-in player.
 */
package com.huawei.hms.jos.games.player;

public class Player {
    public String getPlayerId() {
        return "player1";
    }

    public String getOpenId() {
        return "open1";
    }

    public String getSignTs() {
        return "1";
    }

    public String getPlayerSign() {
        return "sign+1";
    }

    public int getLevel() {
        return 1;
    }

    @Override
    public String toString() {
        return "Player{playerId=player1}";
    }
}
