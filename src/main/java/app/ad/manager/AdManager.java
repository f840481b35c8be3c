/*
 * Keeps SDK ad objects for full-screen, interstitial, video, native and banner ads in SparseArrays
 * keyed by AdConfig.getId(), between a load call and a later show call, and forwards each SDK
 * callback to that AdConfig. A load method builds the SDK object from the application and
 * params.getPosId() and stores it. The matching show method fetches it by the same id and attaches
 * it to the host Activity or view tree. Banner and native views stay in view maps until
 * destroyBanner or removeAdView detaches them. Splash and template loads go through AdLoader
 * paired with a LikeAdManager.
 */
package app.ad.manager;

import app.core.ads.common.AdConfig;
import ads.core.AdController;
import app.core.ads.common.AdRuntime;
import ads.core.AdViewHost;
import app.lifecycle.bridge.AdSdkManager;
import app.util.toast.ViewUtil;
import ad.loader.AdLoader;
import ad.loader.LikeAdManager;
import ad.loader.MiniVideoView;
import ad.loader.NativeAd;
import banner.ads.view.BannerAdView;
import app.download.ui.adapter.ApkUpdateDialog;
import app.sdk.platform.client.loader.fullscreen.FullScreenAd;
import app.ads.interstitial.InterstitialAdHelper;
import app.ad.nativead.ui.NativeAdLoader;
import ads.nativefeed.NativeFeedAd;
import app.feed.banner.BannerListListener;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tz.hhpt.huawei.R;
import com.xpyrot.obfwin;

/**
 * Each map holds one entry per config id, and SparseArray.put replaces an existing one, so a
 * second load for the same id before its show discards the earlier ad object.
 */
public class AdManager {
    // 统一管理广告UI视图容器
    public SparseArray<FullScreenAd> fullScreenAds = new SparseArray<>();
    /**
     * Interstitial helpers are stored before loadAd starts, so even a failure callback delivered
     * during loadAd finds and removes the entry.
     */
    public SparseArray<InterstitialAdHelper> interstitialAds = new SparseArray<>();
    /**
     * One dialog is reused across native ad clicks until the current Activity changes; see
     * showLikeDialog.
     */
    public ApkUpdateDialog dialog;
    public MiniVideoView holder;
    /**
     * One flag shared by every video show: showVideo clears it, onVideoFinished sets it, and
     * onAdClose reads it to choose between success and error.
     */
    public boolean videoCompleted = false;
    /**
     * Holds the raw native view after a load, and the wrapping FrameLayout after showNative;
     * removeAdView detaches whichever is stored.
     */
    public SparseArray<View> adViews = new SparseArray<View>();
    /**
     * Filled only in onAdLoaded, so a loader whose load failed is never found by showNative.
     */
    public SparseArray<NativeAdLoader> nativeAds = new SparseArray<>();
    /**
     * Banner views already added to a host, kept so destroyBanner can release them by config id.
     */
    public SparseArray<View> bannerViews = new SparseArray<View>();
    public SparseArray<NativeFeedAd> videoAds = new SparseArray<>();

    public void reset() {

    }

    /**
     * A successful load marks the config ready and reports it loaded. A failed load reports the
     * error and drops the stored ad, so a later showFullScreen takes its not-loaded error branch.
     */
    public void loadFullScreen(AdConfig params) {
        FullScreenAd fullScreenAd = new FullScreenAd(AdRuntime.getManager().getApplication(), params.getPosId());
        fullScreenAd.loadAd(new FullScreenAd.AdLoadListener() {
            @Override
            public void onAdLoadFail(String s) {
                Log.i(StringDecoder.decode(new byte[]{}, 142), StringDecoder.decode(new byte[]{}, 239) + s);
                params.onLoadFailed("", s);
                fullScreenAds.remove(params.getId());
            }

            @Override
            public void onAdLoaded() {
                Log.i(StringDecoder.decode(new byte[]{}, 202), StringDecoder.decode(new byte[]{}, 252));
                // markReady runs before onLoaded, so the ready state is already set when the
                // loaded notification is handled.
                params.markReady();
                params.onLoaded();
            }
        });
        fullScreenAds.put(params.getId(), fullScreenAd);
    }

    /**
     * The entry is removed before the host is checked, so any show attempt consumes the loaded ad,
     * even one that fails for lack of an Activity, and the caller must load again.
     */
    public void showFullScreen(AdConfig params, AdViewHost host) {
        Log.i(StringDecoder2.decode(new byte[]{}, 33), StringDecoder2.decode(new byte[]{}, 205));
        FullScreenAd fullScreenAd = fullScreenAds.get(params.getId());
        fullScreenAds.remove(params.getId());
        if (host != null && host.getActivity() != null) {
            if (fullScreenAd != null) {
                fullScreenAd.setPostionName(params.getPositionName());
                fullScreenAd.showAd(host.getActivity(), new FullScreenAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        params.reportClick();
                        Log.i(StringDecoder.decode(new byte[]{}, 46), StringDecoder2.decode(new byte[]{}, 213));
                    }

                    @Override
                    public void onAdClose() {
                        // A close counts as a completed show: success is reported first, then the
                        // config is dismissed.
                        params.notifySuccess();
                        params.dismiss();
                        Log.i(StringDecoder.decode(new byte[]{}, 60), StringDecoder.decode(new byte[]{}, 203));
                    }

                    @Override
                    public void onAdError() {
                        params.onError("", "");
                        Log.i(StringDecoder2.decode(new byte[]{}, 46), StringDecoder.decode(new byte[]{}, 23));
                    }

                    @Override
                    public void onAdShow() {
                        params.reportShow();
                        Log.i(StringDecoder.decode(new byte[]{}, 116), StringDecoder.decode(new byte[]{}, 32));
                    }
                });
            } else {
                // No stored ad for this id, because it was never loaded, its load failed, or it
                // was already consumed by an earlier show.
                params.onError("", StringDecoder2.decode(new byte[]{}, 24));
            }
        } else {
            Log.i(StringDecoder.decode(new byte[]{}, 196), StringDecoder.decode(new byte[]{}, 213));
            params.onError("", StringDecoder.decode(new byte[]{}, 224));
        }
    }


    /**
     * Works like loadFullScreen, except that the helper is stored before the load starts.
     */
    public void loadInterstitial(AdConfig params) {
        InterstitialAdHelper interstitialAd = new InterstitialAdHelper(AdRuntime.getManager().getApplication(), params.getPosId());
        interstitialAds.put(params.getId(), interstitialAd);
        interstitialAd.loadAd(new InterstitialAdHelper.LoadListener() {
            @Override
            public void onAdLoadFail(String s) {
                Log.i(StringDecoder.decode(new byte[]{}, 244), StringDecoder.decode(new byte[]{}, 175) + s);
                params.onLoadFailed("", s);
                interstitialAds.remove(params.getId());
            }

            @Override
            public void onAdLoaded() {
                Log.i(StringDecoder2.decode(new byte[]{}, 33), StringDecoder.decode(new byte[]{}, 233));
                params.markReady();
                params.onLoaded();
            }
        });
    }

    public void showInterstitial(AdConfig params, AdViewHost host) {
        InterstitialAdHelper interstitialAd = interstitialAds.get(params.getId());
        // Removal makes every show consume the helper, whether or not a host is present.
        interstitialAds.remove(params.getId());
        if (interstitialAd != null) {
            // The position name is set as soon as a helper exists, before the host check.
            interstitialAd.setPostionName(params.getPositionName());
        }
        if (host != null && host.getActivity() != null) {
            if (interstitialAd != null) {
                interstitialAd.showInterstitial(new InterstitialAdHelper.InteractionListener() {
                    @Override
                    public void onAdClicked() {
                        Log.i(StringDecoder2.decode(new byte[]{}, 98), StringDecoder2.decode(new byte[]{}, 202));
                        params.reportClick();
                    }

                    @Override
                    public void onAdClose() {
                        Log.i(StringDecoder2.decode(new byte[]{}, 41), StringDecoder.decode(new byte[]{}, 78));
                        params.notifySuccess();
                        params.dismiss();
                    }

                    @Override
                    public void onAdError() {
                        Log.i(StringDecoder.decode(new byte[]{}, 214), StringDecoder.decode(new byte[]{}, 79));
                        // Unlike the full-screen error path, an interstitial error also dismisses
                        // the config after reporting the error.
                        params.onError(StringDecoder.decode(new byte[]{}, 93), StringDecoder2.decode(new byte[]{}, 71));
                        params.dismiss();
                    }

                    @Override
                    public void onAdShow() {
                        Log.i(StringDecoder2.decode(new byte[]{}, 144), StringDecoder2.decode(new byte[]{}, 147));
                        params.reportShow();
                    }
                });
            } else {
                params.onError("", StringDecoder2.decode(new byte[]{}, 24));
            }
        } else {
            Log.i(StringDecoder2.decode(new byte[]{}, 112), StringDecoder2.decode(new byte[]{}, 85));
            params.onError("", StringDecoder2.decode(new byte[]{}, 11));
        }
    }


    /**
     * Stores the ad before loading, drops it on failure, and reports success through onLoaded
     * alone.
     */
    public void loadVideo(AdConfig params) {
        NativeFeedAd videoAd = new NativeFeedAd(AdRuntime.getManager().getApplication(), params.getPosId());
        videoAds.put(params.getId(), videoAd);
        videoAd.loadAd(new NativeFeedAd.AdLoadListener() {
            @Override
            public void onAdLoadFail(String s) {
                params.onLoadFailed("", s);
                Log.i(StringDecoder2.decode(new byte[]{}, 196), StringDecoder2.decode(new byte[]{}, 217) + s);
                videoAds.remove(params.getId());
            }

            @Override
            public void onAdLoaded() {
                Log.i(StringDecoder.decode(new byte[]{}, 60), StringDecoder2.decode(new byte[]{}, 91));
                params.onLoaded();
            }
        });
    }

    /**
     * No host or Activity is checked here, because NativeFeedAd.showAd takes only a listener; a
     * missing stored ad is the only error reported up front.
     */
    public void showVideo(AdConfig params, AdViewHost host) {
        NativeFeedAd videoAd = videoAds.get(params.getId());
        videoAds.remove(params.getId());
        // Cleared so that a finish reported by an earlier video cannot make this one count as
        // watched.
        videoCompleted = false;
        if (videoAd != null) {
            videoAd.setPostionName(params.getPositionName());
            videoAd.showAd(new NativeFeedAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    Log.i(StringDecoder2.decode(new byte[]{}, 240), StringDecoder2.decode(new byte[]{}, 112));
                    params.reportClick();
                }

                @Override
                public void onAdClose() {
                    Log.i(StringDecoder2.decode(new byte[]{}, 182), StringDecoder.decode(new byte[]{}, 76));
                    // If the user closes before onVideoFinished fires, the close reports an error;
                    // if they close after it, success is reported. Either way the config is
                    // dismissed afterwards.
                    if (videoCompleted) {
                        params.notifySuccess();
                    } else {
                        params.onError("", StringDecoder2.decode(new byte[]{}, 141));
                    }
                    params.dismiss();
                }

                @Override
                public void onVideoError() {
                    // A playback error is only logged; the outcome is still decided later in
                    // onAdClose through videoCompleted.
                    Log.i(StringDecoder2.decode(new byte[]{}, 214), StringDecoder2.decode(new byte[]{}, 136));
                }

                @Override
                public void onVideoFinished() {
                    Log.i(StringDecoder2.decode(new byte[]{}, 81), StringDecoder.decode(new byte[]{}, 132));
                    videoCompleted = true;
                    // Sets the flag before reporting the finish, so a close that follows sees the
                    // video as watched.
                    params.reportVideoFinish();
                }

                @Override
                public void onVideoPause() {

                }

                @Override
                public void onVideoShow() {
                    Log.i(StringDecoder2.decode(new byte[]{}, 123), StringDecoder2.decode(new byte[]{}, 90));
                    params.reportShow();
                }

                @Override
                public void onVideoStart() {
                    Log.i(StringDecoder.decode(new byte[]{}, 156), StringDecoder2.decode(new byte[]{}, 122));
                }
            });
        } else {
            params.onError("", StringDecoder2.decode(new byte[]{}, 24));
        }
    }

    /**
     * Needs a live Activity before any SDK work starts. Unlike the other types, nothing is stored
     * until the banner view arrives, and the view is then added to the host directly.
     */
    public void loadBanner(AdConfig params, AdViewHost host) {
        if (host == null || host.getActivity() == null) {
            Log.i(StringDecoder.decode(new byte[]{}, 10), StringDecoder2.decode(new byte[]{}, 183));
            params.onError("", StringDecoder2.decode(new byte[]{}, 132));
            return;
        }
        BannerAdView bannerAdLoader = new BannerAdView(AdRuntime.getManager().getApplication(), params.getPosId());
        bannerAdLoader.setPostionName(params.getPositionName());
        bannerAdLoader.loadAd(new BannerAdView.BannerListener() {
            @Override
            public void onBannerClicked() {
                params.reportClick();
                Log.i(StringDecoder.decode(new byte[]{}, 113), StringDecoder.decode(new byte[]{}, 101));
            }

            @Override
            public void onBannerClose() {
                // A close from the SDK runs the same teardown as an external destroyBanner call.
                destroyBanner(params);
                Log.i(StringDecoder.decode(new byte[]{}, 50), StringDecoder.decode(new byte[]{}, 208));
            }

            @Override
            public void onBannerLoadFail(String s) {
                params.onError("", s);
                Log.i(StringDecoder.decode(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 138) + s);
            }

            @Override
            public void onBannerLoaded(View bannerAd) {
                // The banner may arrive after the config was closed or expired. In that case the
                // view is never attached and an error is reported instead, so no stale banner
                // appears.
                if (params.getLoadState() == AdConfig.STATE_CLOSED || params.getLoadState() == AdConfig.STATE_EXPIRED) {
                    params.onError("", "");
                } else {
                    host.addADView(bannerAd, StringDecoder.decode(new byte[]{}, 121));
                    params.notifySuccess();
                    // Every banner gets the same fixed view id before it is stored.
                    bannerAd.setId(R.id.gt0);
                    // Stored under the config id so that destroyBanner can find and release this
                    // view later.
                    bannerViews.put(params.getId(), bannerAd);
                    Log.i(StringDecoder.decode(new byte[]{}, 64), StringDecoder2.decode(new byte[]{}, 14));
                }
            }

            @Override
            public void onBannerShow() {
                params.reportShow();
                // Success is reported both when the view is attached and again when the SDK
                // reports it shown.
                params.notifySuccess();
                Log.i(StringDecoder2.decode(new byte[]{}, 88), StringDecoder.decode(new byte[]{}, 228));
            }
        });
    }


    /**
     * Dismisses the config first, then releases and forgets the stored view. get returns null when
     * no banner was stored for this id, and that value is passed to ViewUtil.release as it is.
     */
    public void destroyBanner(AdConfig params) {
        Log.i(StringDecoder2.decode(new byte[]{}, 64), StringDecoder2.decode(new byte[]{}, 144));
        params.dismiss();
        ViewUtil.release(bannerViews.get(params.getId()));
        bannerViews.remove(params.getId());
    }

    /**
     * The loader and its view enter the maps together in onAdLoaded and leave together on load
     * failure, which is the pairing showNative relies on.
     */
    public void loadNative(AdConfig params) {
        Log.i(StringDecoder2.decode(new byte[]{}, 99), StringDecoder.decode(new byte[]{}, 54) + params.getName() + StringDecoder2.decode(new byte[]{}, 193) + params.getId() + StringDecoder.decode(new byte[]{}, 213) + params.getPositionName());
        NativeAdLoader nativeAdLoader = new NativeAdLoader(AdRuntime.getManager().getApplication(), params.getPosId());
        nativeAdLoader.loadAd(new NativeAdLoader.NativeAdLoadListener() {
            @Override
            public void onAdClicked(NativeAd ad) {
                params.reportClick();
                // A click opens the like dialog only when the render type equals the decoded
                // constant and getType() is 1. Every other click is just reported.
                if (ad.getRenderType().equals(StringDecoder2.decode(new byte[]{}, 20)) && ad.getType() == 1) {
                    showLikeDialog(ad, nativeAdLoader.getLikeAdManager());
                }
                Log.i(StringDecoder.decode(new byte[]{}, 178), params.getName() + StringDecoder2.decode(new byte[]{}, 223) + params.getId());
            }

            @Override
            public void onAdError() {
                // An ad error is only logged; the config's state is left unchanged.
                Log.i(StringDecoder2.decode(new byte[]{}, 84), params.getName() + StringDecoder.decode(new byte[]{}, 127) + params.getId());
            }

            @Override
            public void onAdLoadFail(String errorMessage) {
                params.onLoadFailed("", errorMessage);
                nativeAds.remove(params.getId());
                adViews.remove(params.getId());
                Log.i(StringDecoder2.decode(new byte[]{}, 232), params.getName() + StringDecoder.decode(new byte[]{}, 112) + errorMessage);
            }

            @Override
            public void onAdLoaded(View nativeAdView) {
                params.onLoaded();
                nativeAds.put(params.getId(), nativeAdLoader);
                adViews.put(params.getId(), nativeAdView);
                Log.i(StringDecoder2.decode(new byte[]{}, 156), params.getName() + StringDecoder.decode(new byte[]{}, 72) + params.getId());
            }

            @Override
            public void onAdShow() {
                // For native ads, the SDK's show event, not showNative itself, is the first point
                // where success is reported.
                params.notifySuccess();
                Log.i(StringDecoder.decode(new byte[]{}, 158), params.getName() + StringDecoder2.decode(new byte[]{}, 217) + params.getId());
            }
        });
    }

    /**
     * Leaves the loader in nativeAds and replaces the raw view in adViews with a FrameLayout
     * wrapper that is attached to the host.
     */
    public void showNative(AdConfig params, AdViewHost host) {
        NativeAdLoader nativeAdLoader = nativeAds.get(params.getId());
        if (nativeAdLoader != null) {
            nativeAdLoader.setPostionName(params.getPositionName());
        }
        Log.i(StringDecoder.decode(new byte[]{}, 75), StringDecoder.decode(new byte[]{}, 103) + params.getName() + StringDecoder.decode(new byte[]{}, 105) + params.getId());
        if (host != null && host.getActivity() != null) {
            View nativeAdView = adViews.get(params.getId());
            if (nativeAdView != null) {
                // A video-capable native view carries its MiniVideoView as the view tag. The video
                // is prepared and muted before attaching, and muted again after the view is added.
                MiniVideoView videoView = (MiniVideoView) nativeAdView.getTag();
                if (videoView != null) {
                    videoView.prepare();
                    videoView.setVoiceOpen(false);
                }
                // Size and position come from the ad config; empty values fall back to -2
                String widthText = params.getExtra(StringDecoder.decode(new byte[]{}, 51));
                // Examples: an extra of "300" gives width 300, and an empty extra gives -2, which
                // is ViewGroup.LayoutParams.WRAP_CONTENT. A non-numeric value makes
                // Integer.parseInt throw NumberFormatException out of showNative.
                int width = widthText.length() > 0 ? Integer.parseInt(widthText) : -2;
                String heightText = params.getExtra(StringDecoder2.decode(new byte[]{}, 236));
                int height = heightText.length() > 0 ? Integer.parseInt(heightText) : -2;
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
                String leftText = params.getExtra(StringDecoder2.decode(new byte[]{}, 176));
                int left = leftText.length() > 0 ? Integer.parseInt(leftText) : -2;
                String topText = params.getExtra(StringDecoder.decode(new byte[]{}, 125));
                int top = topText.length() > 0 ? Integer.parseInt(topText) : -2;
                // Only the left and top margins come from the config; the right and bottom margins
                // are always -1.
                layoutParams.setMargins(left, top, -1, -1);
                Log.i(StringDecoder2.decode(new byte[]{}, 137), StringDecoder2.decode(new byte[]{}, 34) + params.getName() + StringDecoder2.decode(new byte[]{}, 206) + left + StringDecoder2.decode(new byte[]{}, 91) + top + StringDecoder2.decode(new byte[]{}, 81) + width + StringDecoder2.decode(new byte[]{}, 232) + height);
                FrameLayout container = new FrameLayout(AdRuntime.getManager().getApplication());
                // An optional view-type value read from the config's extra data picks a fixed view
                // id for the native view.
                String viewType = obfwin.getValue(params.getExtraData(), StringDecoder2.decode(new byte[]{}, 242));
                if (!TextUtils.isEmpty(viewType)) {
                    if (StringDecoder2.decode(new byte[]{}, 224).equals(viewType)) {
                        // Only two values map to ids; any other non-empty value leaves the view's
                        // id as it was.
                        nativeAdView.setId(R.id.j62);
                    } else if (StringDecoder2.decode(new byte[]{}, 153).equals(viewType)) {
                        nativeAdView.setId(R.id.os3);
                    }
                }
                // Wrapping in a new FrameLayout lets the width, height and margins apply no matter
                // what layout the host uses.
                container.addView(nativeAdView, layoutParams);
                // Storing the container rather than the raw view means removeAdView later detaches
                // the whole wrapper from the host.
                adViews.put(params.getId(), container);
                host.addADView(container, StringDecoder2.decode(new byte[]{}, 60));
                params.notifySuccess();
                if (videoView != null) {
                    videoView.setVoiceOpen(false);
                }
            } else {
                Log.i(StringDecoder.decode(new byte[]{}, 234), StringDecoder2.decode(new byte[]{}, 104) + params.getName() + StringDecoder2.decode(new byte[]{}, 16) + params.getName() + StringDecoder.decode(new byte[]{}, 225) + params.getId());
                // The view is missing because the load failed, never finished, or was already
                // removed by removeAdView.
                params.onError("", params.getName() + StringDecoder2.decode(new byte[]{}, 69));
            }
        } else {
            Log.i(StringDecoder2.decode(new byte[]{}, 70), params.getName() + StringDecoder.decode(new byte[]{}, 172));
            params.onError("", StringDecoder.decode(new byte[]{}, 250));
        }
    }

    /**
     * The LikeAdManager receives the loader before the load starts, and AdLoadCallback carries
     * both the config and that manager so a loaded ad can be passed through it.
     */
    public void loadSplash(AdConfig params) {
        AdLoader adLoader = new AdLoader(AdRuntime.getManager().getApplication(), params.getPosId());
        LikeAdManager likeAdManager = new LikeAdManager();
        likeAdManager.loadAd(adLoader);
        adLoader.loadAd(1, new AdLoadCallback(params, likeAdManager));
    }

    /**
     * Same setup as loadSplash, but results go to BannerListListener, which is given this manager
     * as well.
     */
    public void loadTemplate(AdConfig params) {
        AdLoader adLoader = new AdLoader(AdRuntime.getManager().getApplication(), params.getPosId());
        LikeAdManager likeAdManager = new LikeAdManager();
        likeAdManager.loadAd(adLoader);
        adLoader.loadAd(1, new BannerListListener(this, params, likeAdManager));
    }

    public void closeAd(AdConfig params) {
        Log.i(StringDecoder.decode(new byte[]{}, 190), StringDecoder2.decode(new byte[]{}, 45));
        params.dismiss();
    }

    /**
     * Refuses a show by reporting an error; stored ads and views are left untouched.
     */
    public void rejectShow(AdConfig params, AdViewHost host) {
        Log.i(StringDecoder.decode(new byte[]{}, 66), StringDecoder2.decode(new byte[]{}, 220));
        params.onError("", StringDecoder2.decode(new byte[]{}, 214));
    }

    /**
     * Reports the config as loaded without touching any map.
     */
    public void notifyLoaded(AdConfig params) {
        params.onLoaded();
    }

    /**
     * Shows the like dialog over the current Activity and keeps AdController's showing flag in
     * step with it, true while it is open and false once it is dismissed.
     */
    public void showLikeDialog(NativeAd ad, LikeAdManager likeAdManager) {
        Activity activity = AdSdkManager.getActivityHolder().getCurrentActivity();
        // Example: clicks within one Activity reuse the same dialog; after the user moves to
        // another Activity, the next click builds a new dialog owned by that one.
        if (dialog == null || dialog.getOwnerActivity() != activity) {
            dialog = new ApkUpdateDialog(activity, R.style.hs2);
            dialog.setOwnerActivity(activity);
        }
        // The dismiss listener is replaced on every call, so it always clears the flag on the
        // LikeAdManager of the latest click.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                likeAdManager.setLoadLike(false);
                AdController.getInstance().setLikeShowing(false);
            }
        });
        dialog.show();
        // The data is set after show(); the showing flag is raised only after both steps.
        dialog.setData(ad, likeAdManager.getLikeDataList(), false);
        AdController.getInstance().setLikeShowing(true);
    }

    /**
     * Detaches the stored native view or container from its parent, if it has one. The config is
     * dismissed even when nothing was stored.
     */
    public void removeAdView(AdConfig params) {
        Log.i(StringDecoder2.decode(new byte[]{}, 109), StringDecoder2.decode(new byte[]{}, 13) + params.getName() + StringDecoder.decode(new byte[]{}, 106) + params.getId());
        View adViewTemp = adViews.get(params.getId());
        if (adViewTemp != null) {
            adViews.remove(params.getId());
            if (adViewTemp.getParent() != null) {
                ((ViewGroup) adViewTemp.getParent()).removeView(adViewTemp);
            }
        }
        params.dismiss();
    }

    /**
     * Bridges AdLoader splash callbacks to the config. A loaded ad is passed through
     * LikeAdManager.handleSplashAdReady first, and onLoaded is reported only if that second stage
     * succeeds.
     */
    class AdLoadCallback implements AdLoader.NativeSplashLoadListener {
        final AdConfig params;
        final LikeAdManager likeAdManager;

        public AdLoadCallback(AdConfig params, LikeAdManager likeAdManager) {
            this.params = params;
            this.likeAdManager = likeAdManager;
        }

        @Override
        public void onLoadFail(String errorMsg) {
            params.onLoadFailed("", errorMsg);
        }


        @Override
        public void onLoadSuccess(AdLoader loader, NativeAd ad) {
            likeAdManager.handleSplashAdReady(params, loader, ad, new LikeAdManager.LoadListener() {
                @Override
                public void onLoadFail(String errorMsg) {
                    // A failure in the LikeAdManager stage goes through the same load-failure path
                    // as a failed SDK load.
                    AdLoadCallback.this.onLoadFail(errorMsg);
                }

                @Override
                public void onLoadSuccess() {
                    params.onLoaded();
                }
            });
        }

        @Override
        public void onLoadTimeOut() {
            // A timeout is reported as an ordinary load failure.
            params.onLoadFailed("", StringDecoder2.decode(new byte[]{}, -130));
        }


        @Override
        public void onRenderSuccess(View adView) {
            // A render callback counts as success only when it delivers a non-null view.
            if (adView != null) {
                params.notifySuccess();
            }
        }


    }


}
