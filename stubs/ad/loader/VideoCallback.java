/*
 * Stand-in for the house ad network's video callback (ad.loader.VideoCallback), which can't be had: what the
 * project's VideoPlayerView reports about a video ad.
 */
package ad.loader;

public interface VideoCallback {
    void onVideoPrepared();

    void onVideoStartPlay();

    void onVideoPause();

    void onVideoFinish();

    void onVideoError(String message);
}
