package com.pay.huawei;

import app.lifecycle.bridge.AdSdkManager;
import app.config.codec.KeyValueStore;
import app.config.codec.Logger;

import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.game.HuaweiGame;
import com.huawei.hms.support.api.game.PlayerCertificationInfo;
import com.solmetor.e.TZOR;

import java.util.concurrent.Future;

/**
 * 华为实名打点的返回结果,定时检测，直到成功或者失败
 */
public class TrackTask implements Runnable {
    private String tag = "";
    private boolean canRequest = true;
    private Future future;
    private int count;

    @Override
    public void run() {
        requestCertification();
        count++;
        if (count >= 300) {
            cancelTask();
        }
    }

    private void cancelTask() {
        if (future != null) {
            future.cancel(true);
        }
    }

    private void requestCertification() {
        boolean connected = HuaweiApiHolder.getInstance().isConnected();
        Logger.logTrace(tag, "checkRealName connected = " + connected);
        if (!connected) {
            return;
        }
        if (canRequest) {
            canRequest = false;
            HuaweiGame.HuaweiGameApi.getPlayerCertificationInfo(HuaweiApiHolder.getInstance().getClient()).setResultCallback(new ResultCallback<PlayerCertificationInfo>() {
                @Override
                public void onResult(PlayerCertificationInfo result) {
                    if (result == null) {
                        return;
                    }
                    if (result.getStatus() == null) {
                        return;
                    }
                    handleCertificationInfo(result);
                }
            });
        }
    }

    /**
     * 处理华为帐号实名信息
     */
    private void handleCertificationInfo(PlayerCertificationInfo result) {
        int hasAdult = result.hasAdault();
        int statusCode = result.getStatus().getStatusCode();
        Logger.logTrace(tag, "TrackRunnable account hasAdult = " + hasAdult);
        Logger.logTrace(tag, "TrackRunnable account statusCode = " + statusCode);
        if (statusCode == 7001 || hasAdult != -1) {
            canRequest = true;

        } else {
            canRequest = false;
            boolean track = KeyValueStore.getBoolean("huawei_is_track_real_name_event", false);
            if (!track) {
                KeyValueStore.putBoolean("huawei_is_track_real_name_event", true);
                Logger.logTrace(tag, "-track app_realname_pop");
                TZOR.getInstance().event(AdSdkManager.getInstance().getContext(), "app_realname_pop");
            }

            cancelTask();
        }
    }

    public void setFuture(Future future) {
        this.future = future;
    }
}
