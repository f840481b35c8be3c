package ads.sdk.core.media;

import android.view.View;

import ad.loader.MiniVideoView;

/** A media view added to an ad: a video view gets ready to play, muted. */
public class MediaViewUtils {
    public static void onViewAdded(View view) {
        if (view instanceof MiniVideoView) {
            ((MiniVideoView) view).prepare();
            ((MiniVideoView) view).setVoiceOpen(false);
        }
    }
}
