/*
 * Posted to the container when video playback starts; it runs on the container's UI thread, makes
 * the loader's cover view visible if one exists, and otherwise does nothing.
 */
package app.ad.nativead.ui;

import android.view.View;

public class ShowCoverRunnable implements Runnable {
    public final VideoEventListenerImpl videoListener;

    public ShowCoverRunnable(VideoEventListenerImpl videoListener) {
        this.videoListener = videoListener;
    }

    @Override
    public void run() {
        if (NativeAdLoader.getCoverView(this.videoListener.callback.loader) != null) {
            NativeAdLoader.getCoverView(this.videoListener.callback.loader).setVisibility(View.VISIBLE);
        }
    }
}
