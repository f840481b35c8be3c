/*
 * Tracks native ad banners and the views that show them, each kept in a sparse array keyed by ad
 * id, and picks a view class for each ad from its show type, open type and ad type.
 * dispatchNativeAd, openEmbeddedAd and showNatSplash all end in show. show registers the view,
 * attaches a close listener and displays the view in a host. When a view closes, the listener
 * drops its view and data entries, except for id -1, where it only clears the single splash
 * reference. closeNativeAD finds ads by position id by scanning the data array, so it only sees
 * banners stored earlier through putNativeData.
 */
package ads.nativead.view;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.config.codec.Logger;
import app.lifecycle.bridge.AdSdkManager;
import app.core.ads.common.AdConfig;
import app.core.ads.common.AdRuntime;
import ads.core.AdViewHost;
import app.banner.ui.Banner;
import app.banner.ui.BannerView;
import ads.nativead.layout.BannerAdView;
import ads.nativead.layout.NativeMessageAdView;
import app.sdk.ads.nativead.layout.PlainNativeAdView;
import ads.nativead.layout.NativeCardView;
import ads.nativead.layout.NativeGifAdLayout;
import app.sdk.ads.nativead.layout.NativeAdView;
import ads.nativead.layout.SplashAdView;
import ads.nativead.layout.NativeAdLayout;
import ads.banner.widget.NativeAdActions;
import ads.banner.widget.CloseListener;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

public class NativeAdManager {
    public String TAG = StringDecoder2.decode(new byte[] {}, 94);
    /**
     * Banners keyed by ad id. putNativeData keeps the first banner stored for an id and ignores
     * later ones.
     */
    private SparseArray<Banner> nativeDataArray;
    /**
     * Views keyed by ad id, filled by show and emptied by the close listener. The put and remove
     * helpers ignore negative ids.
     */
    private SparseArray<NativeAdActions> nativeViewArray;
    /**
     * The one splash view that showNatSplash manages. It is closed before being replaced.
     */
    private SplashAdView nativeSplashView;

    public NativeAdManager() {
        nativeDataArray = new SparseArray<>();
        nativeViewArray = new SparseArray<>();
    }

    /**
     * Chooses a view from the open type, and for two of the open types also from the ad type. For
     * example, ad type 6, 7 or 8 in the third branch gives NativeGifAdLayout, 5 gives
     * PlainNativeAdView, and any other value gives NativeAdView. In the last branch, 16 to 18 give
     * the layout-package BannerView and anything else gives SplashAdView. An open type matching
     * none of the four constants returns null, which dispatchNativeAd reports as an error.
     */
    private NativeAdActions getMsgViewByOpentype(Context mContext, AdConfig adInfo, BannerView adView) {
        NativeAdActions tmpMsgView = null;
        String openType = adInfo.getOpenType();
        int adType = adInfo.getAdType();
        if (openType.equals(StringDecoder2.decode(new byte[]{}, 124))) {
            tmpMsgView = new NativeCardView(mContext, adView);

        } else if (openType.equals(StringDecoder2.decode(new byte[]{},  119))) {
            tmpMsgView = new NativeMessageAdView(mContext, adView);

        } else if (openType.equals(StringDecoder2.decode(new byte[]{}, 136))) {
            switch (adType) {
                case 5:
                    tmpMsgView = new PlainNativeAdView(mContext, adView);
                    break;
                case 6:
                case 7:
                case 8:
                    tmpMsgView = new NativeGifAdLayout(mContext, adView);
                    break;
                default:
                    tmpMsgView = new NativeAdView(mContext, adView);
                    break;
            }

        } else if (openType.equals(StringDecoder.decode(new byte[]{},  81))) {
            switch (adType) {
                case 16:
                case 17:
                case 18:
                    tmpMsgView = new ads.nativead.layout.BannerView(mContext, adView);
                    break;
                default:
                    tmpMsgView = new SplashAdView(mContext, adView);
                    break;
            }
        }
        return tmpMsgView;
    }

    /**
     * Registers the view under the ad id, then shows it. A negative id such as the splash id -1 is
     * shown but never stored in nativeViewArray. Without a caller host, a host is created from the
     * ad config.
     */
    private void show(AdConfig adInfo, AdViewHost baseHost, NativeAdActions baseAdView) {
        baseAdView.setListener(new CloseListener() {
            @Override
            public void onClose() {
                // id 为 -1 时是开屏视图
                if (adInfo.getId() != -1) {
                    // Clearing both entries means later lookups by this id find nothing, and a
                    // later putNativeData for the same id can store a new banner.
                    removeBaseNativeView(adInfo.getId());
                    removeNativeData(adInfo.getId());
                } else {
                    nativeSplashView = null;
                }
            }
        });
        putBaseNativeView(adInfo.getId(), baseAdView);
        if (baseHost != null) {
            baseAdView.show(baseHost);
        } else {
            baseAdView.show(AdRuntime.getManager().createAdViewHost(adInfo));
        }
    }

    /**
     * 关闭嵌入式广告
     */
    public boolean closeEmbeddedAd(AdConfig adInfo) {
        // Copies the caller's config onto the runtime's stored session for the same id, then
        // closes the view. Returns true only when both the session and a registered view exist.
        AdConfig currentSession = AdRuntime.getManager().getAdInfoById(adInfo.getId());
        if (currentSession != null) {
            currentSession.updateFrom(adInfo);
            NativeAdActions viewCard = nativeViewArray.get(adInfo.getId());
            if (viewCard != null) {
                viewCard.close();
                return true;
            }
        }
        return false;
    }

    /// 关闭嵌入式的广告
    public void closeNativeAD(String normalAdId) {
        try {
            // Walks the stored banners in key order, comparing each session's position id with the
            // argument. Banners with no registered view are skipped. Any exception during the scan
            // is logged and swallowed.
            for (int i = 0; i < nativeDataArray.size(); i++) {
                AdConfig nativeAdInfo = nativeDataArray.valueAt(i).getSession();
                Logger.logTrace(StringDecoder.decode(new byte[]{}, 237), StringDecoder2.decode(new byte[]{}, 48) + nativeAdInfo.getPosId());

                if (TextUtils.equals(nativeAdInfo.getPosId(), normalAdId)) {
                    NativeAdActions adCardView = nativeViewArray.get(nativeAdInfo.getId());
                    if (adCardView != null) {
                        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 219),
                                StringDecoder.decode(new byte[]{}, 208) + nativeAdInfo.getId());
                        // The break right after means at most one ad is closed per call, even if
                        // several banners share the position id.
                        closeNativeAdById(nativeAdInfo.getId());
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Logger.logDebugWithThrowable(StringDecoder.decode(new byte[]{}, 87), StringDecoder.decode(new byte[]{}, 165), e);
        }
    }

    /// 关闭嵌入式广告

    public void closeNativeAdById(int nativeAdId) {
        // getBaseNativeViewById returns null for negative ids, so this call does nothing for them.
        NativeAdActions baserNativeView = getBaseNativeViewById(nativeAdId);
        if (baserNativeView != null) {
            baserNativeView.close();
        }
    }

    /**
     * 分发嵌入式广告
     */
    public boolean dispatchNativeAd(AdConfig adInfo, AdViewHost baseHost) {
        Logger.logNote(TAG, StringDecoder2.decode(new byte[]{}, 196) + adInfo.getId());

        // The show type picks one of three top-level branches. getMsgViewByOpentype later reads
        // the separate open type.
        String openType = adInfo.getShowType();

        Banner banner = AdRuntime.getManager().getBanner(adInfo);
        Application mContext = AdSdkManager.getInstance().getApplication();
        BannerView adView = (BannerView) banner;
        String sourceName = adInfo.getName();

        if (banner == null) {
            Logger.logNote(TAG,
                    StringDecoder.decode(new byte[]{}, 134));
            return false;
        }

        NativeAdActions baseAdView = null;

        if (openType.equals(StringDecoder.decode(new byte[]{}, 12))) {
            baseAdView = new BannerAdView(mContext, adView);
            // In the banner branch, one extra is copied from another key and a second extra is set
            // to a fixed decoded value before the view is shown.
            adInfo.putExtra(StringDecoder.decode(new byte[]{}, 43), adInfo.getExtra(StringDecoder2.decode(new byte[]{}, 95)));
            adInfo.putExtra(StringDecoder2.decode(new byte[]{},  5),
                    StringDecoder2.decode(new byte[]{}, 21));

        } else if (openType.equals(StringDecoder.decode(new byte[]{},  24))) {
            baseAdView = new SplashAdView(mContext, adView);

        } else if (openType.equals(StringDecoder.decode(new byte[]{}, 197))) {
            baseAdView = getMsgViewByOpentype(mContext, adInfo, adView);

        } else {
            // An unknown show type reports an error on the config, drops any stored banner for the
            // id and returns false without creating a view.
            adInfo.onError(StringDecoder.decode(new byte[]{},  242),
                    StringDecoder2.decode(new byte[]{},  75) + sourceName);

            Logger.logNote(TAG,
                    StringDecoder2.decode(new byte[]{},  20) + sourceName);

            removeNativeData(adInfo.getId());
            return false;
        }

        // Reached when getMsgViewByOpentype matched no open type. The cleanup mirrors the unknown
        // show type branch.
        if (baseAdView == null) {
            adInfo.onError(StringDecoder.decode(new byte[]{},  25),
                    StringDecoder.decode(new byte[]{},  56));
            Logger.logNote(TAG, StringDecoder2.decode(new byte[]{},  156));
            removeNativeData(adInfo.getId());
            return false;
        }
        show(adInfo, baseHost, baseAdView);
        return true;
    }

    /**
     * 事件回调，type 为 1 时触发点击
     */
    public void eventCallBack(int adId, int type, Object data) {
        // Other event types are ignored, and so are ids with no registered view.
        NativeAdActions adViewCard = nativeViewArray.get(adId);
        if (type == 1 && adViewCard != null) {
            adViewCard.onClick();
        }
    }

    public NativeAdActions getBaseNativeViewById(int nativeAdId) {
        if (nativeAdId >= 0) {
            return nativeViewArray.get(nativeAdId);
        }
        return null;
    }

    public Object getNativeDataById(int nativeAdId) {
        if (nativeAdId >= 0) {
            return nativeDataArray.get(nativeAdId);
        }
        return null;
    }

    /**
     * 嵌入式广告
     *
     * @param banner 广告banner
     **/
    public boolean openEmbeddedAd(Banner banner, AdViewHost host) {
        // Any Throwable is caught, printed and turned into false, including a failed cast of the
        // banner to BannerView.
        try {
            AdConfig adInfo = banner.getSession();
            NativeAdLayout adCard;
            adCard = new NativeAdLayout(AdSdkManager.getInstance().getApplication(), (BannerView) banner);
            show(adInfo, host, adCard);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public void putBaseNativeView(int nativeAdId, NativeAdActions baseAdView) {
        if (nativeAdId >= 0) {
            nativeViewArray.put(nativeAdId, baseAdView);
        }
    }

    public void putNativeData(int nativeAdId, Object data) {
        if (nativeAdId >= 0) {
            // The first write wins: an existing banner for the id is kept and data is discarded. A
            // non-null data that is not a Banner throws ClassCastException here.
            Banner existBanner = (Banner) getNativeDataById(nativeAdId);
            if (existBanner == null) {
                existBanner = (Banner) data;
                nativeDataArray.put(nativeAdId, existBanner);
            }
        }
    }

    public void removeBaseNativeView(int nativeAdId) {
        if (nativeAdId >= 0) {
            nativeViewArray.remove(nativeAdId);
        }
    }

    /**
     * Unlike the other helpers, this method has no negative-id check. A missing id only produces a
     * trace log.
     */
    public void removeNativeData(int nativeAdId) {
        Logger.logTrace(TAG,
                StringDecoder2.decode(new byte[]{},  182));
        if (nativeDataArray.get(nativeAdId) != null) {
            Logger.logTrace(TAG,
                    StringDecoder2.decode(new byte[]{},  34)
                            + nativeAdId + StringDecoder.decode(new byte[]{},  166) + nativeDataArray.size());
            nativeDataArray.remove(nativeAdId);
            Logger.logTrace(TAG,
                    StringDecoder2.decode(new byte[]{},  243)
                            + nativeDataArray.size());
        } else {
            Logger.logTrace(TAG,
                    StringDecoder2.decode(new byte[]{},  135) + nativeAdId);
        }
    }

    /**
     * 制造启动banner
     */
    public void showNatSplash(Banner splashBanner) {
        // Closes any previous splash view before the reference is overwritten, so the old view is
        // not left open with no reference to it.
        if (nativeSplashView != null) {
            nativeSplashView.close();
        }
        AdConfig adInfo = splashBanner.getSession();
        nativeSplashView = new SplashAdView(AdSdkManager.getInstance().getApplication(), (BannerView) splashBanner);
        // A fresh host is always created from the session; the caller cannot pass one in, unlike
        // dispatchNativeAd and openEmbeddedAd.
        AdViewHost host = AdRuntime.getManager().createAdViewHost(adInfo);
        show(adInfo, host, nativeSplashView);
    }
}
