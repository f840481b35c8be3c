/*
 * Drives the video branch of a load. When the video is ready, it builds the container's layout;
 * when the video fails, it falls back to the ad's icon image. onVideoLoaded adds a hidden cover
 * and the ad's media view, records the video size, reports the container and registers it.
 * onVideoPlayStart later posts ShowCoverRunnable to reveal the cover. All state lives on the
 * shared NativeAdLoader and is reached through its static accessors.
 */
package app.ad.nativead.ui;

import app.util.toast.DensityUtil;
import app.image.loader.ImageLoader;
import ad.loader.AdLoader;
import ad.loader.MiniVideoView;
import app.strings.StringDecoder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class VideoEventListenerImpl implements AdLoader.VideoListener {
    public final NativeLoadCallback callback;

    public VideoEventListenerImpl(NativeLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onVideoLoadFailed(String errorMsg) {
        // Falls back to VideoIconLoadCallback, which shows the icon as a static ad; with no icon
        // URL, the video's own error message is reported.
        if (NativeAdLoader.getNativeAd(this.callback.loader).getIconUrl() != null) {
            new ImageLoader(NativeAdLoader.getContext(this.callback.loader))
                    .load(NativeAdLoader.getNativeAd(this.callback.loader).getIconUrl(), new VideoIconLoadCallback(this));
        } else {
            this.callback.listener.onAdLoadFail(errorMsg);
        }
    }

    @Override
    public void onVideoPlayError(String errorMsg) {
    }

    @Override
    public void onVideoPlayFinish() {
    }

    @Override
    public void onVideoPlayStart() {
        // Posting queues the visibility change on the container's UI thread instead of changing
        // the view inside this callback.
        NativeAdLoader.getContainer(this.callback.loader).post(new ShowCoverRunnable(this));
    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void onVideoLoaded() {
        // The cover is added first with FrameLayout's default full-size params, and the media view
        // is added after it with 2dp margins. The video therefore draws above the cover, which
        // shows only as a 2dp frame once it is made visible at playback start.
        NativeAdLoader.setCoverView(this.callback.loader, new View(NativeAdLoader.getContext(this.callback.loader)));
        NativeAdLoader.getCoverView(this.callback.loader).setVisibility(View.GONE);
        NativeAdLoader.getCoverView(this.callback.loader).setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 9)));
        NativeAdLoader.getContainer(this.callback.loader).addView(NativeAdLoader.getCoverView(this.callback.loader));
        FrameLayout.LayoutParams adViewParm = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        adViewParm.topMargin = DensityUtil.dpToPx(NativeAdLoader.getContext(this.callback.loader), 2f);
        adViewParm.bottomMargin = DensityUtil.dpToPx(NativeAdLoader.getContext(this.callback.loader), 2f);
        adViewParm.leftMargin = DensityUtil.dpToPx(NativeAdLoader.getContext(this.callback.loader), 2f);
        adViewParm.rightMargin = DensityUtil.dpToPx(NativeAdLoader.getContext(this.callback.loader), 2f);
        // A view can have only one parent, and addView throws IllegalStateException otherwise, so
        // the media view is first detached from any earlier container.
        if (NativeAdLoader.getNativeAd(this.callback.loader).getMediaView().getParent() != null) {
            ((ViewGroup) NativeAdLoader.getNativeAd(this.callback.loader).getMediaView().getParent()).removeView(NativeAdLoader.getNativeAd(this.callback.loader).getMediaView());
        }

        MiniVideoView miniVideoView = NativeAdLoader.getNativeAd(this.callback.loader).getMediaView();
        // The video's reported size replaces any icon size, so getIconWidth and getIconHeight
        // describe the creative shown last.
        NativeAdLoader.setIconWidth(this.callback.loader, miniVideoView.getMiniVideoWidth());
        NativeAdLoader.setIconHeight(this.callback.loader, miniVideoView.getMiniVideoHeight());
        NativeAdLoader.getContainer(this.callback.loader).addView(miniVideoView, adViewParm);
        NativeAdLoader.getContainer(this.callback.loader).setTag(miniVideoView);
        // Uses the listener stored by loadAd rather than callback.listener; both are the same
        // object for a load started by loadAd, but a later loadAd call replaces the stored one.
        NativeAdLoader.getLoadListener(this.callback.loader).onAdLoaded(NativeAdLoader.getContainer(this.callback.loader));
        NativeAdLoader.registerAdViewOf(this.callback.loader, NativeAdLoader.getLoadListener(this.callback.loader));
    }

    /**
     * Parses the cover colour, a hidden string that this copy can't read (app.strings): one that
     * android.graphics.Color can't parse gives plain black, so the video ad still shows.
     */
    private static final class Color {
        /**
         * For example, "#FF0000" returns opaque red, while text the platform rejects returns BLACK
         * instead of propagating the exception.
         */
        static int parseColor(String color) {
            try {
                return android.graphics.Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                return android.graphics.Color.BLACK;
            }
        }
    }
}
