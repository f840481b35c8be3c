package com.example.iap;

import app.lifecycle.bridge.AdSdkManager;
import app.notice.startup.StartupNotice;
import app.config.codec.KeyValueStore;
import app.config.codec.Logger;
import com.example.iap.PlayerInfo;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import billing.core.api.helper.BillingHelper;
import android.app.Activity;
import android.text.TextUtils;
import com.example.login.AbstractLoginHelper;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.support.api.game.PlayerCertificationInfo;
import com.solmetor.e.TZOR;
import com.appinfo.AppInfo;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiLoginHelper extends AbstractLoginHelper {
    public boolean buoyEnabled;
    public BuoyClient buoyClient;
    public boolean billingReady;

    // True when the current activity is neither the splash activity nor the launcher activity.
    public final boolean isBuoyShowing() {
        String splashActivity = StartupNotice.getInstance().getSplashActivity();
        Activity activity = AdSdkManager.getInstance().getActivity();

        String launcherActivity = findLauncherActivity(activity, activity.getPackageName());
        String currentAcitvity = activity.getClass().getName();
        Logger.log(StringDecoder.decode(new byte[]{}, 32), StringDecoder2.decode(new byte[]{}, 93) + splashActivity + StringDecoder.decode(new byte[]{}, 192) + currentAcitvity + StringDecoder.decode(new byte[]{}, 5) + launcherActivity);
        boolean isGameActivity = splashActivity.equals(currentAcitvity) || launcherActivity.equals(currentAcitvity);
        Logger.log(StringDecoder.decode(new byte[]{}, 51), StringDecoder2.decode(new byte[]{}, 0) + isGameActivity);
        return !isGameActivity;
    }


    public final String buildPlayerJson(PlayerInfo playerInfo) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder2.decode(new byte[]{}, 243), AppInfo.getAppId());
            json.put(StringDecoder.decode(new byte[]{}, 103), playerInfo.getGameId());
            json.put(StringDecoder2.decode(new byte[]{}, 177), playerInfo.getGameName());
            json.put(StringDecoder.decode(new byte[]{}, 28), playerInfo.getGameAuthSign());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.log(StringDecoder.decode(new byte[]{}, 229), StringDecoder2.decode(new byte[]{}, 53) + json);
        return json.toString();
    }

    public final void handleCertificationInfo(PlayerCertificationInfo certificationInfo) {
        int hasAdault = certificationInfo.hasAdault();
        int statusCode = certificationInfo.getStatus().getStatusCode();
        Logger.log(StringDecoder.decode(new byte[]{}, 156), StringDecoder.decode(new byte[]{}, 12) + hasAdault);
        Logger.log(StringDecoder.decode(new byte[]{}, 73), StringDecoder2.decode(new byte[]{}, 229) + statusCode);
        switch (hasAdault) {
            case -1:
                KeyValueStore.putString(StringDecoder.decode(new byte[]{}, 122), StringDecoder2.decode(new byte[]{}, 200));
                KeyValueStore.putString(StringDecoder.decode(new byte[]{}, 145), StringDecoder.decode(new byte[]{}, 37));
                break;
            case 0:
                if (statusCode != 7001) {
                    KeyValueStore.putString(StringDecoder2.decode(new byte[]{}, 73), StringDecoder.decode(new byte[]{}, 201));
                    KeyValueStore.putString(StringDecoder2.decode(new byte[]{}, 153), StringDecoder.decode(new byte[]{}, 242));
                    boolean b = !BillingHelper.isInitialized();
                    HashMap<String, String> map = new HashMap<>();
                    map.put(StringDecoder2.decode(new byte[]{}, 53), String.valueOf(b ? 1 : 0));
                    Logger.log(StringDecoder.decode(new byte[]{}, 21), StringDecoder.decode(new byte[]{}, 225));
                    TZOR.getInstance().event(AdSdkManager.getInstance().getContext(), StringDecoder2.decode(new byte[]{}, 208), map);
                }
                break;
            case 1:
                KeyValueStore.putString(StringDecoder.decode(new byte[]{}, 22), StringDecoder2.decode(new byte[]{}, 0));
                KeyValueStore.putString(StringDecoder.decode(new byte[]{}, 105), StringDecoder.decode(new byte[]{}, 48));
                break;
            default:
                KeyValueStore.putString(StringDecoder2.decode(new byte[]{}, 161), StringDecoder.decode(new byte[]{}, 15));
                KeyValueStore.putString(StringDecoder.decode(new byte[]{}, 100), StringDecoder.decode(new byte[]{}, 32));
                break;
        }
        if (statusCode == 7001) {
            KeyValueStore.putString(StringDecoder2.decode(new byte[]{}, 156), StringDecoder2.decode(new byte[]{}, 26));
            KeyValueStore.putString(StringDecoder2.decode(new byte[]{}, 13), StringDecoder.decode(new byte[]{}, 18));
        } else {
            reportUserInfo();
        }
    }

    public final PlayerInfo parsePlayerInfo(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(jsonStr);
            PlayerInfo playerInfo = new PlayerInfo();
            String gameName = json.getString(StringDecoder.decode(new byte[]{}, 67));
            String gameId = json.getString(StringDecoder.decode(new byte[]{}, 189));
            playerInfo.setGameName(gameName);
            playerInfo.setGameId(gameId);
            JSONObject cert = new JSONObject(json.getString(StringDecoder.decode(new byte[]{}, 145)));
            int status = cert.getInt(StringDecoder.decode(new byte[]{}, 97));
            playerInfo.setStatus(status);
            String gameAuthSign = cert.getString(StringDecoder.decode(new byte[]{}, 111));
            playerInfo.setGameAuthSign(gameAuthSign);
            Logger.log(StringDecoder2.decode(new byte[]{}, 25), StringDecoder.decode(new byte[]{}, 221) + gameAuthSign + StringDecoder2.decode(new byte[]{}, 251) + gameId + StringDecoder.decode(new byte[]{}, 102) + gameName + StringDecoder2.decode(new byte[]{}, 191) + status);
            return playerInfo;
        } catch (JSONException e) {
            Logger.log(StringDecoder.decode(new byte[]{}, 163), StringDecoder.decode(new byte[]{}, 136) + e.toString());
        }
        return null;
    }
}
