package app.core.ads.common;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import ads.core.AdViewHost;
import ads.core.NativeAdDispatcher;
import app.banner.ui.Banner;
import app.ad.manager.AdManager;
import app.lifecycle.bridge.AdSdkManager;
import app.util.toast.ViewUtil;

/**
 * The ad runtime the game asks for ads through: the application, the one ad controller (app.ad.manager.AdManager,
 * which loads and shows each format through the house ad network) and the host that puts shown ads on the game's
 * current screen.
 */
public class AdRuntime {
    private static final AdRuntime manager = new AdRuntime();
    private AdManager ads;

    public static AdRuntime getManager() {
        return manager;
    }

    public Application getApplication() {
        return AdSdkManager.getInstance().getApplication();
    }

    public synchronized AdManager getAds() {
        if (ads == null) {
            ads = new AdManager();
        }
        return ads;
    }

    /** The host for a session: the game's current activity, whose content view gets the ad views. */
    public AdViewHost createAdViewHost(AdConfig session) {
        return new AdViewHost() {
            @Override
            public Activity getActivity() {
                return AdSdkManager.getInstance().getCurrentActivity();
            }

            @Override
            public void addADView(View view, String key) {
                addAdView(view, key);
            }
        };
    }

    /** Adds an ad view (by its key: the host's place name) to the current activity's content. */
    public void addAdView(View view, String key) {
        Activity activity = AdSdkManager.getInstance().getCurrentActivity();
        ViewUtil.removeFromParent(view);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
    }

    /** Starts like a new process: forgets the controller (tests). */
    public void reset() {
        ads = null;
    }

    /** The native-ad data loaded for a session (native template ads). */
    public Banner getBanner(AdConfig session) {
        return session.getBanner();
    }

    /** The session of a native ad that the dispatcher holds the data of, by its id. */
    public AdConfig getAdInfoById(int id) {
        Banner banner = (Banner) NativeAdDispatcher.getInstance().getNativeData(id);
        return banner != null ? banner.getSession() : null;
    }

    /** A container of the game's current screen, by its tag (the name the game gave it), or null. */
    public ViewGroup getContainer(String name) {
        Activity activity = AdSdkManager.getInstance().getCurrentActivity();
        return activity != null ? activity.getWindow().getDecorView().findViewWithTag(name) : null;
    }
}
