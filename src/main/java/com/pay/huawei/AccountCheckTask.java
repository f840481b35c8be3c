package com.pay.huawei;

import app.lifecycle.bridge.AdSdkManager;
import app.config.codec.KeyValueStore;
import app.config.codec.Logger;

import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.game.HuaweiGame;
import com.huawei.hms.support.api.game.PlayerCertificationInfo;
import com.solmetor.e.TZOR;

import ads.core.util.state.AdListener;

import java.util.HashMap;
import java.util.concurrent.Future;

/**
 * 检测华为帐号实名认证信息，直到完成实名认证或者超时
 */
public class AccountCheckTask implements Runnable {
    private String tag = "";

    /**
     * 已经检测的次数
     */
    private int currentTimes = 0;

    /**
     * 是否已经从渠道获取了实名信息
     */
    private boolean channelReceived;
    private boolean requested = false;
    private boolean finished = false;
    private Future future;
    private FinishCallback listener;

    @Override
    public void run() {
        try {
            Logger.logTrace(tag, "run mCurrentTimes = " + currentTimes + " isReceiveMMCChanel = " + channelReceived);
            requestCertification();
            if (channelReceived && currentTimes >= 100 * 1 / 4) {
                finishLogin(false);
            }
            if (currentTimes >= 100 * 3 / 4) {
                Logger.logTrace(tag, "最大超时，根据渠道登录开关进行登录");
                finishLogin(false);
            }
            currentTimes++;
        } catch (Exception e) {
            finishLogin(false);
            Logger.logTrace(tag, "AccountRunnable e =" + e.getMessage());
        }
    }

    private void requestCertification() {
        boolean connected = HuaweiApiHolder.getInstance().isConnected();
        Logger.logTrace(tag, "checkRealName connected = " + connected);
        if (!connected) {
            return;
        }
        if (!requested) {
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
        requested = true;
    }


    /**
     * 处理华为帐号实名信息
     */
    private void handleCertificationInfo(PlayerCertificationInfo result) {
        int hasAdult = result.hasAdault();
        int statusCode = result.getStatus().getStatusCode();
        Logger.logTrace(tag, "PlayerCertificationInfo account hasAdult = " + hasAdult);
        Logger.logTrace(tag, "PlayerCertificationInfo account statusCode = " + statusCode);
        switch (hasAdult) {

            case -1:
                KeyValueStore.putString("huawei_account_adult_status", "-1");
                KeyValueStore.putString("huawei_account_realname_status", "0");
                boolean track = KeyValueStore.getBoolean("huawei_is_track_real_name_event", false);
                if (!track) {
                    KeyValueStore.putBoolean("huawei_is_track_real_name_event", true);
                    Logger.logTrace(tag, "-track app_realname_pop");
                    TZOR.getInstance().event(AdSdkManager.getInstance().getContext(), "app_realname_pop");
                }
                break;
            //如果是未成年帐号
            case 0:
                if (statusCode == 7001) {
                    break;
                }
                KeyValueStore.putString("huawei_account_adult_status", "0");
                KeyValueStore.putString("huawei_account_realname_status", "1");
                int playable = AdListener.isRestricted() ? 0 : 1;
                HashMap<String, String> params = new HashMap<>();
                params.put("playable", String.valueOf(playable));
                Logger.logTrace(tag, "-track app_antiaddiction_pop");
                TZOR.getInstance().event(AdSdkManager.getInstance().getContext(), "app_antiaddiction_pop", params);
                break;

            case 1:
                Logger.logTrace(tag, "是成年账号，直接登录");
                KeyValueStore.putString("huawei_account_adult_status", "1");
                KeyValueStore.putString("huawei_account_realname_status", "1");
                finishLogin(true);
                break;

            default:
                KeyValueStore.putString("huawei_account_adult_status", "-1");
                KeyValueStore.putString("huawei_account_realname_status", "-1");
                break;
        }

        switch (statusCode) {
            case 7001:
                KeyValueStore.putString("huawei_account_adult_status", "-1");
                KeyValueStore.putString("huawei_account_realname_status", "-1");
                break;
        }

    }

    public interface FinishCallback {
        void onFinish(boolean isNextStep);
    }


    public void setListener(FinishCallback listener) {
        this.listener = listener;
    }

    public void setFuture(Future future) {
        this.future = future;
    }


    private void finishLogin(boolean isNextStep) {
        if (finished) {
            return;
        }
        finished = true;
        if (listener != null) {
            listener.onFinish(isNextStep);
        }
        if (future != null) {
            future.cancel(true);
        }

    }



    public void setChannelReceived(boolean channelReceived) {
        this.channelReceived = channelReceived;
    }

}
