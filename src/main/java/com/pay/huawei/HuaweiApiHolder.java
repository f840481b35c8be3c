package com.pay.huawei;

import app.config.codec.Logger;

import android.app.Activity;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.game.HuaweiGame;

/**
 * 此类用来保存和获取登陆和支持服务的API
 */
public class HuaweiApiHolder {

    private static HuaweiApiHolder instance = new HuaweiApiHolder();

    private HuaweiApiHolder() {

    }

    public static HuaweiApiHolder getInstance() {
        return instance;
    }

    private HuaweiApiClient client;

    public void connect(Activity activity) {
        if (activity == null) {
            return;
        }

        // 创建HuaweiApiClient实例，指定应用上下文,设置登录回调，失败回调
        client = new HuaweiApiClient.Builder(activity.getApplicationContext())
                .addApi(HuaweiGame.GAME_API)
                .addConnectionCallbacks(connectionCallbacks)
                .addOnConnectionFailedListener(connectionFailedListener).build();
        client.connect(activity);
    }



    /**
     * 连接状态改变回调
     */
    private HuaweiApiClient.ConnectionCallbacks connectionCallbacks = new HuaweiApiClient.ConnectionCallbacks() {
        @Override
        public void onConnected() {
            //连接华为服务器成功
            Logger.logTrace("", "huawei client connected");

        }

        @Override
        public void onConnectionSuspended(int broken) {
            Logger.logTrace("", "huawei client onConnectionSuspended broken = " + broken);
        }
    };


    private HuaweiApiClient.OnConnectionFailedListener connectionFailedListener = new HuaweiApiClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(ConnectionResult result) {
            if (result == null) {
                return;
            }
            Logger.logTrace("", "huawei client onConnectionFailed code = " + result.getErrorCode() + "  msg =" + result.getErrorMessage());
        }
    };

    public boolean isConnected() {
        if (client == null) {
            Logger.logTrace("", client + "");
            return false;
        }
        return client.isConnected();
    }

    public HuaweiApiClient getClient() {
        return client;
    }
}
