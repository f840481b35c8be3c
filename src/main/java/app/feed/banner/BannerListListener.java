/*
 * Turns a successful native-ad list load into a BannerView. The first non-null ad fills the view's
 * text, images and optional media view. Its video and download callbacks are forwarded to whatever
 * listeners the view holds at that moment. A BannerLayoutListener ties later view registration
 * back to this object, whose manager and likeAdManager BannerAdActionListener reads on show and
 * click. The banner goes to adConfig only after every listener and the dismiss hook are in place.
 */
package app.feed.banner;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import ad.loader.AdLoader;
import ad.loader.LikeAdManager;
import ad.loader.NativeAd;
import app.core.ads.common.AdConfig;
import app.core.ads.common.AdRuntime;
import app.ad.manager.AdManager;
import app.banner.ui.BannerView;

import android.text.TextUtils;
import android.util.Log;

import java.util.List;

/** Builds a banner from the first loaded native ad and hands it to the ad config. */
public class BannerListListener implements AdLoader.AdListListener {
    /**
     * BannerAdActionListener reads these fields through BannerLayoutListener: manager receives the
     * media view on show and opens the like dialog, and likeAdManager is handed to that dialog.
     */
    public final AdManager manager;
    public final AdConfig adConfig;
    public final LikeAdManager likeAdManager;

    public BannerListListener(AdManager manager, AdConfig adConfig, LikeAdManager likeAdManager) {
        this.manager = manager;
        this.adConfig = adConfig;
        this.likeAdManager = likeAdManager;
    }

    @Override
    public void loadSuccess(List<NativeAd> nativeAds) {
        // This call comes before the size check, so the config is told the list arrived even when
        // the list is empty or its first entry is null, in which case nothing else happens; any
        // ads after the first are ignored.
        adConfig.onListLoaded();
        if (nativeAds.size() > 0 && nativeAds.get(0) != null) {
            Log.i(StringDecoder.decode(new byte[]{}, 211), StringDecoder.decode(new byte[]{}, 193));
            NativeAd nativeAd = nativeAds.get(0);
            // The view is declared final so that the anonymous video, download and dismiss
            // listeners below can capture it.
            final BannerView versions1 = new BannerView(AdRuntime.getManager().getApplication(), adConfig);
            versions1.setPayload(nativeAd);
            versions1.setLink(nativeAd.getIconUrl());
            versions1.setBitmap(nativeAd.getLogo());
            // The fields are mapped as written: the ad's title goes to the footer, and its
            // description goes to the title.
            versions1.setFooter(nativeAd.getTittle());
            versions1.setTitle(nativeAd.getDesc());
            versions1.setCaption(nativeAd.getButtonDesc());
            // This is the default key; it is replaced just below when the ad has a media view.
            versions1.setKey(StringDecoder.decode(new byte[]{}, 144));
            if (nativeAd.getMediaView() != null) {
                Log.i(StringDecoder2.decode(new byte[]{}, 222), StringDecoder.decode(new byte[]{}, 80));
                versions1.setKey(StringDecoder.decode(new byte[]{}, 187));
                // Each callback forwards to the view's current listener only if one is set,
                // because none may be attached yet when the ad reports an event. Both load and
                // play errors are passed on with code 0 and the error text.
                nativeAd.setVideoListener(new AdLoader.VideoListener() {
                    @Override
                    public void onVideoLoaded() {
                        Log.i(StringDecoder.decode(new byte[]{}, 48), StringDecoder2.decode(new byte[]{}, 194));
                        if (versions1.getListener() != null) {
                            versions1.getListener().onLoaded();
                        }
                    }

                    @Override
                    public void onVideoLoadFailed(String error) {
                        Log.i(StringDecoder.decode(new byte[]{}, 208), StringDecoder.decode(new byte[]{}, 134) + error);
                        if (versions1.getListener() != null) {
                            versions1.getListener().onError(0, error);
                        }
                    }

                    @Override
                    public void onVideoPlayStart() {
                        Log.i(StringDecoder.decode(new byte[]{}, 142), StringDecoder.decode(new byte[]{}, 230));
                        if (versions1.getListener() != null) {
                            versions1.getListener().onStart();
                        }
                    }

                    @Override
                    public void onVideoPause() {
                        if (versions1.getListener() != null) {
                            versions1.getListener().onPause();
                        }
                    }

                    @Override
                    public void onVideoPlayFinish() {
                        Log.i(StringDecoder2.decode(new byte[]{}, 0), StringDecoder2.decode(new byte[]{}, 254));
                        if (versions1.getListener() != null) {
                            versions1.getListener().onComplete();
                        }
                    }

                    @Override
                    public void onVideoPlayError(String error) {
                        Log.i(StringDecoder.decode(new byte[]{}, 115), StringDecoder2.decode(new byte[]{}, 1) + error);
                        if (versions1.getListener() != null) {
                            versions1.getListener().onError(0, error);
                        }
                    }
                });
                versions1.setView(nativeAd.getMediaView());
            }
            // The image list is added whether or not the ad has a media view.
            versions1.addItems(nativeAd.getImgList());
            nativeAd.setDownLoadListener(new AdLoader.DownloadListener2() {
                @Override
                public void onDownloadStart(String packageName) {
                    Log.i(StringDecoder2.decode(new byte[]{}, 50), StringDecoder.decode(new byte[]{}, 162));
                }

                @Override
                public void onDownloading(int percent, String packageName) {
                    // The percent is passed through unchanged; as with the video callbacks, events
                    // arriving while no progress listener is set are dropped.
                    if (versions1.getProgressListener() != null) {
                        versions1.getProgressListener().onProgress(percent);
                    }
                }

                @Override
                public void onDownloadFailed(String packageName, String error) {
                    Log.i(StringDecoder2.decode(new byte[]{}, 250), StringDecoder.decode(new byte[]{}, 193) + packageName);
                    if (versions1.getProgressListener() != null) {
                        // The progress listener gets code 0 and the package name, not the error
                        // text; the error text is not forwarded at all.
                        versions1.getProgressListener().onFailed(0, packageName);
                    }
                }

                @Override
                public void onInstalled(String packageName, String appName) {
                }

                @Override
                public void onDownloadFinish(String packageName) {
                    Log.i(StringDecoder2.decode(new byte[]{}, 255), StringDecoder2.decode(new byte[]{}, 22));
                    if (versions1.getProgressListener() != null) {
                        versions1.getProgressListener().onFinish();
                    }
                }
            });
            // The view is registered later through this layout listener, and that registration is
            // what connects show and click events to adConfig, manager and likeAdManager.
            versions1.setLayoutListener(new BannerLayoutListener(this, nativeAd));
            adConfig.setDismissListener(new AdConfig.DismissListener() {
                @Override
                public void onDismiss() {
                    // The ad is destroyed on dismiss only when its title is non-empty, and false
                    // is passed through as given.
                    Log.i(StringDecoder.decode(new byte[]{}, 206), StringDecoder.decode(new byte[]{}, 149) + nativeAd.getTittle());
                    if (!TextUtils.isEmpty(nativeAd.getTittle())) {
                        nativeAd.destroyAd(false);
                    }
                }
            });
            // The banner is added last, so by the time the config receives it every listener is
            // already attached.
            adConfig.addBanner(versions1);
            Log.i(StringDecoder.decode(new byte[]{}, 123), StringDecoder.decode(new byte[]{}, 119));
        }
    }

    @Override
    public void loadFailed(String error) {
        // A failed load only logs the error, and onListLoaded is not called on this path.
        Log.e(StringDecoder.decode(new byte[]{}, 228), StringDecoder2.decode(new byte[]{}, 198) + error);
    }
}
