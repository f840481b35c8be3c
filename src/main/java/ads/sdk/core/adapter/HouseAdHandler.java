package ads.sdk.core.adapter;

import android.app.Activity;

import ads.core.AdViewHost;
import app.ad.manager.AdManager;
import app.bridge.core.AdInitAgent;
import app.bridge.core.BannerAdAgent;
import app.bridge.core.InterstitialAdAgent;
import app.bridge.core.MsgAdAgent;
import app.bridge.core.RewardVideoAdAgent;
import app.bridge.core.SplashAdAgent;
import app.config.codec.Logger;
import app.core.ads.common.AdConfig;
import app.core.ads.common.AdRuntime;

/**
 * The channel adapter of the house ad network: its five agents hand each request on to the ad controller
 * (app.ad.manager.AdManager, through AdRuntime); the network is connected once the adapter is initialised.
 */
public class HouseAdHandler extends AdHandler {
    public HouseAdHandler() {
        baseInitAgent = new AdInitAgent() {
            @Override
            public void dispatch(AdConfig request, Listener listener) {
                connected = true;
            }
        };
        baseMsgAgent = new MsgAdAgent() {
            public void onData(AdConfig info) { ads().loadNative(info); }
            public void onBegin(AdConfig info) { ads().showNative(info, host(info)); }
            public void onCancel(AdConfig info) { ads().closeAd(info); }
            public void onEnd(AdConfig info) { ads().loadFullScreen(info); }
            public void onUpdate(AdConfig info) { ads().showFullScreen(info, host(info)); }
            public void fail(int errCode) { Logger.log(TAG, "native ad failed " + errCode); }
        };
        baseIntersitialAgent = new InterstitialAdAgent() {
            public void onComplete(AdConfig info) { ads().loadInterstitial(info); }
            public void onResume(AdConfig info) { ads().loadInterstitial(info); }
            public void onAttach(AdConfig info) { ads().closeAd(info); }
            public void onDetach(AdConfig info) { ads().closeAd(info); }
            public void onSuccess(AdConfig info) { ads().showInterstitial(info, host(info)); }
            public void onPause(AdConfig info) { ads().showInterstitial(info, host(info)); }
            public void fail(int errCode) { Logger.log(TAG, "interstitial failed " + errCode); }
        };
        baseBannerAgent = new BannerAdAgent() {
            public void onMessage(AdConfig info) { ads().loadBanner(info, host(info)); }
            public void onOpen(AdConfig info) { ads().destroyBanner(info); }
            public void show(AdConfig info, AdConfig.Listener listener) { ads().loadBanner(info, host(info)); }
            public void fail(int errCode) { Logger.log(TAG, "banner failed " + errCode); }
        };
        baseRewardVideoAgent = new RewardVideoAdAgent() {
            public void onReady(AdConfig info) { ads().loadVideo(info); }
            public void onClose(AdConfig info) { ads().closeAd(info); }
            public void onStop(AdConfig info) { ads().showVideo(info, host(info)); }
            public void fail(int errCode) { Logger.log(TAG, "reward video failed " + errCode); }
        };
        baseSplashAgent = new SplashAdAgent() {
            public void prepare(AdConfig info) { ads().loadSplash(info); }
            public void execute() { }
            public void chain(AdConfig info, AdConfig.Listener listener) { ads().loadSplash(info); }
            public void register(String appId, String unitId, String orientation, String bizParam) {
                ads().loadSplash(new AdConfig(-1, getName(), unitId, bizParam, null, new AdConfig.Listener() { }));
            }
            public void fail(int errCode) { Logger.log(TAG, "splash failed " + errCode); }
        };
    }

    static AdManager ads() {
        return AdRuntime.getManager().getAds();
    }

    static AdViewHost host(AdConfig info) {
        return AdRuntime.getManager().createAdViewHost(info);
    }

    @Override
    public String getName() {
        return "house";
    }

    @Override
    public void checkAD(AdConfig obj) {
        loadAD(obj);
    }

    /** Connects the network: loads asked for before this wait for it. */
    @Override
    public boolean init(Activity activity) {
        baseInitAgent.dispatch(null, new AdInitAgent.Listener() {
        });
        return true;
    }
}
