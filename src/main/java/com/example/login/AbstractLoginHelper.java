/*
 * Base class for a login and payment channel: subclasses supply the login type, app ID, platform
 * type, availability check and startLogin, while the lifecycle hooks default to doing nothing.
 * init registers clientCallback with ConfigSyncManager and loads a ConfigParser under the app ID;
 * that callback forwards each result to PaySdk. handleResult records a result, runs reportError
 * bookkeeping when the error code is 0, hands it to PaySdk and finally tells the listener. close
 * sets both flags and notifies PaySdk.
 */
package com.example.login;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.ad.model.AdRequest;
import app.ad.model.NativeAdInfo;
import app.config.codec.Logger;
import app.config.codec.MainThreadPoster;
import app.config.listener.ConfigVisitor;
import app.ui.dialog.AppUtils;
import app.ui.dialog.ConfigParser;
import app.ui.dialog.ConfigSyncManager;
import app.ui.dialog.PaySdk;
import app.ui.dialog.PlayerOptions;
import app.ui.dialog.UsageQuota;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 登录模块顶层抽象类。
 */
public abstract class AbstractLoginHelper {

    public abstract int getLoginType();

    public abstract String getAppId();

    /**
     * Stays null until initClient succeeds, so getAppIdValue throws a NullPointerException if
     * called before init.
     */
    public ConfigParser client = null;
    public ResultListener listener;

    /**
     * In this class only close sets these flags, and nothing here sets them back to false.
     */
    public boolean finished = false;
    public boolean closed = false;
    public UsageQuota reporter = null;

    public interface ResultListener {
        void onResult(PlayerOptions postData);
    }

    public void onStart(Activity activity) {

    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    public void onNewIntent(Intent intent) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public boolean init(Context context) {
        return initClient(context, getAppId());
    }

    /**
     * Returns false only for a null context; otherwise it returns true without checking what load
     * did. The callback is registered before the parser is created.
     */
    public boolean initClient(Context context, String name) {
        if (context == null) {
            return false;
        }
        ConfigSyncManager.getInstance().setCallback(clientCallback);
        client = new ConfigParser();
        client.load(context, name);
        client.getItemCount();
        return true;
    }

    public abstract void startLogin(Activity activity, PlayerOptions postData);


    /**
     * postData must not be null, since getCookies is called on it. The listener is notified last,
     * after PaySdk has handled the order.
     */
    public void handleResult(PlayerOptions postData) {
        if (reporter != null) {
            reporter.recordEvent(postData);
        }
        String tradeId = postData.getCookies();
        int payType = postData.getPayType();
        Logger.logTrace(StringDecoder2.decode(new byte[]{}, 183), StringDecoder2.decode(new byte[]{}, 29) + payType);
        // Only results with error code 0 go through reportError; failed results skip straight to
        // PaySdk.
        if (postData.getErrorCode() == 0) {
            reportError(tradeId, payType);
        }
        PaySdk.getInstance().handlePayOrder(postData);
        if (listener != null) {
            listener.onResult(postData);
        }
    }

    /**
     * Stops at once when the version is supported. Pay types 10 and 11 append the trade ID under
     * one preference key, 104, 106 and 107 under another, and any other type appends nothing. If
     * the trade ID is already present it is removed and the method ends; otherwise it goes on only
     * when AppUtils.isOptedOut() is true.
     */
    public final void reportError(final String tradeId, int payType) {
        if (ConfigSyncManager.getInstance().isVersionSupported()) {

            return;
        }
        if (payType == 11 || payType == 10) {
            ConfigSyncManager.getInstance().appendPref(StringDecoder2.decode(new byte[]{}, 104), tradeId);
        } else if (payType == 104 || payType == 107 || payType == 106) {
            ConfigSyncManager.getInstance().appendPref(StringDecoder.decode(new byte[]{}, 95), tradeId);
        }

        if (ConfigSyncManager.getInstance().containsInPrefs(StringDecoder2.decode(new byte[]{}, 140), tradeId)) {
            ConfigSyncManager.getInstance().removeFromPref(StringDecoder2.decode(new byte[]{}, 82), tradeId);
            return;
        }
        if (!AppUtils.isOptedOut()) {
            return;
        }
        // Re-check the entry after a short delay on the main thread.
        MainThreadPoster.postToMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                ConfigSyncManager.getInstance().loadAndNotify(tradeId, new ConfigVisitor() {
                    @Override
                    public void visit(AdRequest item, NativeAdInfo state) {
                        if (item != null && item.isTestMode()) {
                            ConfigSyncManager.getInstance().removeFromPref(StringDecoder2.decode(new byte[]{}, 167), tradeId);
                            ConfigSyncManager.getInstance().clearEntry(item.getKeywords(), tradeId);
                        }
                    }
                });
            }
        }, 2000);
    }

    public void close() {
        // Both flags are set before PaySdk is notified, so isFinished and isClosed are already
        // true during that call.
        finished = true;
        closed = true;
        PaySdk.getInstance().notifyChannelAdded(this);
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public ConfigParser getClient() {
        return client;
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * initClient registers the object held here at that moment; assigning a new callback
     * afterwards does not register it.
     */
    public volatile ConfigSyncManager.ResultCallback clientCallback = new ConfigSyncManager.ResultCallback() {
        @Override
        public void onResult(AdRequest item, NativeAdInfo state) {
            PaySdk.getInstance().handlePayRequest(item, state);
        }
    };

    public abstract int getPlatformType();

    public abstract boolean isAvailable(Context context);

    public String getAppIdValue() {
        return client.getSource();
    }

    public boolean isFinished() {
        return finished;
    }

    public void notifyChannelsEvent(String appId, String platform, int loginType, String iconUrl, String bundleId, String versionName, int versionCode, int status, String desc) {

    }

    public void onDestroy(Activity activity) {
    }

    public boolean hasAppId() {
        // True only for a non-null, non-empty ID; getAppId is called twice, so both calls must
        // return the same value.
        return getAppId() != null && getAppId().length() > 0;
    }

    /** 1: the channel is initialised on its first use, not when PaySdk starts. */
    public int getInitMode() {
        // The base class returns 0, not the first-use mode described above.
        return 0;
    }
}
