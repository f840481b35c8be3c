/*
 * Loads a native ad for one ad unit, renders it into a FrameLayout this loader owns, and reports
 * progress through a NativeAdLoadListener. loadAd starts an AdLoader whose results reach
 * NativeLoadCallback. That callback and its helpers read and write this loader's fields through
 * the static accessors, then either show the ad's icon bitmap with showBitmapAd or lay out the
 * ad's video view. Both paths pass the container to onAdLoaded and then register it with the ad,
 * so clicks, errors and impressions reach the listener. destroyAd empties the container; a
 * complete destroy also drops the ad, the unit id and the container.
 */
package app.ad.nativead.ui;

import app.util.toast.DensityUtil;
import app.image.loader.ImageCache;
import ad.loader.AdLoader;
import ad.loader.LikeAdManager;
import ad.loader.NativeAd;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.List;
import java.util.Map;

public class NativeAdLoader {
    private Context context;
    private String adUnitId;
    /** 容器代码*/
    private FrameLayout container;
    /**
     * Set by loadAd and read back by the video path through getLoadListener; the icon path passes
     * its listener along explicitly instead.
     */
    private NativeAdLoadListener loadListener;
    /**
     * The full list from the last successful load; nativeAd is its first element.
     */
    private List<NativeAd> nativeDataList;
    private LikeAdManager likeAdManager;
    private NativeAd nativeAd;

    /**
     * Number of ads requested per loadAd call; only the first returned ad is rendered.
     */
    private int adCount = 1;
    /**
     * Created when a video ad's video has loaded and made visible once playback starts; null until
     * then.
     */
    private View coverView;

    /**
     * Size of the rendered creative: the bitmap's pixel size for icon ads, or the media view's
     * reported size for video ads; 0 until an ad is shown.
     */
    private int iconWidth;
    private int iconHeight;
    private String positionName;
    private NativeAdLoader(){
    }
    /**
     * The container is built here so it exists before any load. Its subclass calls
     * destroyAd(false) when the container leaves the window, which empties it and passes false to
     * the ad's destroyAd but keeps the ad, unit id and container for reuse.
     */
    public NativeAdLoader(Context context, String adUnitId){
        this.context = context;
        this.adUnitId = adUnitId;
        container = new FrameLayout(this.context){
            @Override
            public void onAttachedToWindow() {
                super.onAttachedToWindow();
            }

            @Override
            public void onDetachedFromWindow() {
                super.onDetachedFromWindow();
                destroyAd(false);
            }
        };
    }

    // Accessors used by the load and video callbacks of this package
    public static int setIconWidth(NativeAdLoader loader, int iconWidth) {
        loader.iconWidth = iconWidth;
        return iconWidth;
    }

    public static NativeAd setNativeAd(NativeAdLoader loader, NativeAd nativeAd) {
        loader.nativeAd = nativeAd;
        return nativeAd;
    }

    public static View setCoverView(NativeAdLoader loader, View coverView) {
        loader.coverView = coverView;
        return coverView;
    }

    public static List getNativeDataListOf(NativeAdLoader loader) {
        return loader.nativeDataList;
    }

    public static List setNativeDataList(NativeAdLoader loader, List nativeDataList) {
        loader.nativeDataList = nativeDataList;
        return nativeDataList;
    }

    public static void registerAdViewOf(NativeAdLoader loader, NativeAdLoadListener listener) {
        loader.registerAdView(listener);
    }

    public static void showBitmapAdOf(NativeAdLoader loader, Bitmap bitmap, NativeAdLoadListener listener) {
        loader.showBitmapAd(bitmap, listener);
    }

    public static int setIconHeight(NativeAdLoader loader, int iconHeight) {
        loader.iconHeight = iconHeight;
        return iconHeight;
    }

    public static NativeAd getNativeAd(NativeAdLoader loader) {
        return loader.nativeAd;
    }

    public static String getPositionName(NativeAdLoader loader) {
        return loader.positionName;
    }

    public static View getCoverView(NativeAdLoader loader) {
        return loader.coverView;
    }

    public static Context getContext(NativeAdLoader loader) {
        return loader.context;
    }

    public static FrameLayout getContainer(NativeAdLoader loader) {
        return loader.container;
    }

    public static NativeAdLoadListener getLoadListener(NativeAdLoader loader) {
        return loader.loadListener;
    }

    public LikeAdManager getLikeAdManager(){
        return likeAdManager;
    }

    /**
     * With complete false, only the ad's destroyAd(false) runs and the container is emptied. With
     * complete true, the ad, unit id and container are also set to null, so later calls find them
     * null.
     */
    public void destroyAd(boolean complete){
        if(nativeAd != null){
            nativeAd.destroyAd(complete);
            if(complete){
                nativeAd = null;
            }
        }
        // A previous complete destroy leaves container null, so a second destroy must not
        // dereference it.
        if(container != null){
            container.removeAllViews();
        }
        if(complete){
            adUnitId = null;
            container = null;
        }
    }

    /**
     * Creates a LikeAdManager only when none was given through setLikeAdManager. Each call then
     * builds a new AdLoader for adCount ads, with a NativeLoadCallback bound to this loader, and
     * hands it to the manager. Repeated calls start separate loads that all write into this
     * loader's fields.
     */
    public void loadAd(NativeAdLoadListener listener) {
        loadListener = listener;
        if(likeAdManager == null) {
            likeAdManager = new LikeAdManager();
        }
        AdLoader adLoader = new AdLoader(context, adUnitId);
        adLoader.loadAd(adCount, new NativeLoadCallback(this,loadListener));
        likeAdManager.loadAd(adLoader);
    }

    public void setAdListener(AdEventListener listener){
        // Keyed by the container's hash code written in decimal, so a container with hash 1234 is
        // stored under "1234".
        ImageCache.adEventListeners.put(String.valueOf(container.hashCode()), listener);
    }

    public static interface AdEventListener {
        void openAd(String adName);

        void openMsgAd(String adName, FrameLayout arOpenView);

        void closeAd(String adName);

        boolean isAdReady();
        void onEvent(String eventType, Map<String, String> eventParams);
        void onDrawClose();
    }

    public void setLikeAdManager(LikeAdManager likeAdManager){
        this.likeAdManager = likeAdManager;
    }

    /**
     * Only stored here; the value is passed to the ad each time a registered view fires onShow.
     */
    public void setPostionName(String postionName){
        this.positionName = postionName;
    }

    /**
     * The ad must already be set, which loadSuccess ensures before either render path gets here.
     * The callbacks read the nativeAd field when they fire, not when they are registered, so a
     * later load changes which ad they report.
     */
    private void registerAdView(final NativeAdLoadListener listener) {
        nativeAd.registerView(container, new AdLoader.AdActionListener() {
            @Override
            public void onClick() {
                listener.onAdClicked(nativeAd);
            }

            @Override
            public void onError() {
                listener.onAdError();
            }

            @Override
            public void onShow() {
                // Set at show time, so a setPostionName call made after the load still reaches the
                // ad.
                nativeAd.setPostionName(positionName);
                listener.onAdShow();
            }
        });
    }
    /**
     * Records the bitmap's pixel size; for example, a 300x250 bitmap sets iconWidth 300 and
     * iconHeight 250. It then fills the container with one ImageView stretched by FIT_XY inside a
     * 4dp margin on each side. onAdLoaded runs before registration, so no show or click event from
     * this registration can precede it.
     */
    private void showBitmapAd(Bitmap bitmap, NativeAdLoadListener listener) {
        iconWidth = bitmap.getWidth();
        iconHeight = bitmap.getHeight();

        ImageView imageView = new ImageView(context);
        imageView.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        param.topMargin = DensityUtil.dpToPx(context, 4f);
        param.bottomMargin = DensityUtil.dpToPx(context, 4f);
        param.leftMargin = DensityUtil.dpToPx(context, 4f);
        param.rightMargin = DensityUtil.dpToPx(context, 4f);
        // Clears any earlier image, video or cover so only the new image remains.
        container.removeAllViews();
        if (imageView.getParent() != null) {
            ((ViewGroup)imageView.getParent()).removeView(imageView);
        }
        container.addView(imageView, param);
        listener.onAdLoaded(container);
        registerAdView(listener);
    }
    /**
     * onAdLoadFail carries the message of whichever step failed; onAdLoaded passes the filled
     * container, and the remaining methods fire only after registerAdView.
     */
    public static interface NativeAdLoadListener {
        void onAdLoadFail(String msg);
        void onAdLoaded(View adView);
        void onAdShow();
        void onAdClicked(NativeAd ad);
        void onAdError();
    }

    /**
     * 0 until an ad has been shown.
     */
    public int getIconHeight() {
        return iconHeight;
    }

    public int getIconWidth() {
        return iconWidth;
    }
    public List<NativeAd> getNativeDataList(){
        return nativeDataList;
    }
}
