package com.example.iap;

import app.config.codec.KeyValueStore;
import app.config.codec.Logger;
import app.config.login.ChannelConfig;
import app.lifecycle.bridge.AdSdkManager;
import app.ui.dialog.PlayerOptions;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import android.app.Activity;
import android.content.Intent;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.result.AuthAccount;
import com.example.login.AbstractLoginHelper;
import com.solmetor.e.TZOR;
import java.util.HashMap;

/**
 * 华为登录方案
 */
public class HuaweiLoginHelper extends AbstractLoginHelper {
    public boolean paymentInProgress;
    public boolean autoLogin;
    public boolean buoyEnabled;

    public boolean purchaseEnabled = false;
    public BuoyClient buoyClient;
    public PlayerOptions currentProduct = null;

    public Callback callback;
    public boolean buoyReady = false;

    /**
     * 功能描述：处理登录返回
     */
    public final void handleSignInResult(Activity activity, Intent data) {
        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 0xb5), StringDecoder2.decode(new byte[]{}, 0xff));
        if (data == null) {
            Logger.logDebug(StringDecoder2.decode(new byte[]{}, 0x2a), StringDecoder.decode(new byte[]{}, 0x1c));
            return;
        }
        try {
            Task<AuthAccount> authAccountTask = AccountAuthManager.parseAuthResultFromIntent(data);
            if (authAccountTask.isSuccessful()) {
                AuthAccount authAccount = authAccountTask.getResult();
                Logger.logNote(StringDecoder2.decode(new byte[]{}, 0xbe), StringDecoder.decode(new byte[]{}, 0x6a));
                Logger.logDebug(StringDecoder2.decode(new byte[]{}, 0x97), StringDecoder2.decode(new byte[]{}, 0x63));
                Logger.logDebug(StringDecoder2.decode(new byte[]{}, 0xfa), StringDecoder2.decode(new byte[]{}, 0xd2));
                if (!buoyEnabled) {
                    buoyEnabled = true;
                    Logger.logDebug(StringDecoder.decode(new byte[]{}, 0xcc), StringDecoder2.decode(new byte[]{}, 0xed));
                    TZOR.getInstance().event(AdSdkManager.getInstance().getAppContext(), StringDecoder2.decode(new byte[]{}, 0x1a));
                }

                queryOwnedPurchases(activity, true);
                hideBuoyWindow();
                onLoginSuccess(activity, authAccount);
                finishLogin();
                return;
            } else {
                // 华为登录失败
                int errCode = ((ApiException) authAccountTask.getException()).getStatusCode();
                Logger.logDebug(StringDecoder.decode(new byte[]{}, 0x10), StringDecoder2.decode(new byte[]{}, 0xad) + errCode);
                if (ChannelConfig.isForceLogin()) {
                    purchaseEnabled = false;
                    if (errCode == 7021 && ChannelConfig.shouldExitOnError()) {
                        clearAccountState();
                        showExitDialog(StringDecoder.decode(new byte[]{}, 0x4c));
                    } else if (errCode == 7400) {
                        initAntiAddiction(AdSdkManager.getInstance().getActivity());
                    } else if (errCode == 7401) {
                        clearAccountState();
                        handleRelogin(AdSdkManager.getInstance().getActivity());
                    } else {
                        clearAccountState();
                        showErrorDialog(activity, StringDecoder.decode(new byte[]{}, 0x4c));
                    }
                } else {
                    hideBuoyWindow();
                    if (callback != null && currentProduct != null) {
                        currentProduct.setErrorCode(1);
                        currentProduct.setErrorMessage(StringDecoder.decode(new byte[]{}, 0x16));
                        currentProduct.setExtraTag(errCode +"");
                        privilegeType(currentProduct);
                        currentProduct = null;
                    }
                }
            }
        } catch (Exception e){
            Logger.logDebug(StringDecoder2.decode(new byte[]{}, 0x38), StringDecoder2.decode(new byte[]{}, 0x57));
            if (ChannelConfig.isForceLogin()) {
                purchaseEnabled = false;
                clearAccountState();
                showErrorDialog(activity, StringDecoder2.decode(new byte[]{}, 0x77));
            } else {
                hideBuoyWindow();
                if (callback != null && currentProduct != null) {
                    currentProduct.setErrorCode(1);
                    currentProduct.setErrorMessage(StringDecoder2.decode(new byte[]{}, 0xc8));
                    currentProduct.setExtraTag("");
                    privilegeType(currentProduct);
                    currentProduct = null;
                }
            }
        }
        finishLogin();
    }

    public final void showBuoyWindow() {
        String message = StringDecoder2.decode(new byte[]{}, 0xb9)+ buoyClient + StringDecoder.decode(new byte[]{}, 0x17)+ buoyReady + StringDecoder.decode(new byte[]{}, 0x19)+ autoLogin;
        Logger.logTrace(StringDecoder2.decode(new byte[]{}, 0x4b), message);
        if (isBuoyShowing()) {
            return;
        }
        if (buoyReady && buoyClient != null) {
            Logger.logTrace(StringDecoder2.decode(new byte[]{}, 0xde), StringDecoder.decode(new byte[]{}, 0xfe));
            autoLogin = true;
            buoyClient.showFloatWindow();
        }
    }

    /**
     * 功能描述：发送登录请求
     */
    public final void signIn(Activity activity) {
        Logger.logNote(StringDecoder.decode(new byte[]{}, 0xc9), StringDecoder.decode(new byte[]{}, 0x02));
        doSignIn(activity);
    }

    /**
     * 功能描述：上报用户信息
     */
    public final void reportUserInfo() {
        String gameUid = KeyValueStore.getString(StringDecoder2.decode(new byte[]{}, 0x3d), StringDecoder.decode(new byte[]{}, 0xf3));
        String playerName = KeyValueStore.getString(StringDecoder.decode(new byte[]{}, 0xe9), StringDecoder2.decode(new byte[]{}, 0xaa));
        HashMap<String, String> map = new HashMap<>();
        map.put(StringDecoder.decode(new byte[]{}, 0x1d), playerName);
        map.put(StringDecoder.decode(new byte[]{}, 0x30), gameUid);
        map.put(StringDecoder.decode(new byte[]{}, 0xef), StringDecoder.decode(new byte[]{}, 0xd2));
        Logger.logTrace(StringDecoder2.decode(new byte[]{}, 0x5f), StringDecoder.decode(new byte[]{}, 0x03));
        TZOR.getInstance().event(AdSdkManager.getInstance().getAppContext(), StringDecoder.decode(new byte[]{}, 0x3a), map);
    }
}
