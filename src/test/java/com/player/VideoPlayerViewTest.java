/*
 * Checks that a VideoPlayerView that is prepared, stopped and started again ends up with a single
 * new TextureView carrying a surface listener.
 */
package com.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.TextureView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import ad.loader.VideoCallback;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerViewTest {

    @Test
    public void startAfterStopBuildsAViewThatGetsItsSurface() {
        String url = "http://127.0.0.1:9/video.mp4";
        // Registers a 3000 ms duration and a 10 ms preparation delay for the URL with
        // ShadowMediaPlayer, so prepare works without reaching the unreachable local port.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 10));
        VideoPlayerView player = new VideoPlayerView(RuntimeEnvironment.getApplication());
        // The callbacks do nothing; the test checks only the view tree.
        player.prepare(url, new VideoCallback() {
            public void onVideoPrepared() { }
            public void onVideoStartPlay() { }
            public void onVideoPause() { }
            public void onVideoFinish() { }
            public void onVideoError(String message) { }
        }, "reward");
        player.stop();
        player.start();
        assertEquals(1, player.getChildCount());  // the stopped player's old view is gone
        TextureView view = (TextureView) player.getChildAt(player.getChildCount() - 1);
        assertNotNull(view.getSurfaceTextureListener());
        // decodeFrame is called after the restart only to check that it runs without throwing.
        player.decodeFrame();
    }
}
