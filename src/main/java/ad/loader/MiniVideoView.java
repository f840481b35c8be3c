/*
 * Wraps a single VideoPlayerView that fills this FrameLayout and forwards playback calls to it.
 * prepare(url, listener, position) only records the URL, callback and tag, fires onVideoPrepared
 * at once and mutes the player. Nothing reaches the player until the no-argument prepare() runs.
 * That method uses the recorded URL, or falls back to the one from setVideoUrl. If both are empty,
 * it retries once after 1.5 seconds. The expected order is therefore prepare(url, listener,
 * position), then prepare(), then startVideo().
 */
package ad.loader;

import app.config.codec.Logger;
import app.config.codec.MainThreadPoster;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.player.VideoPlayerView;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class MiniVideoView extends FrameLayout{

    /**
     * URL set by the three-argument prepare; videoUrl below is the fallback set through
     * setVideoUrl.
     */
    private String currentUrl;
    private String videoUrl;
    private VideoCallback listener;
    private String tag;

    private VideoPlayerView player;

    public MiniVideoView(Context context) {
        this(context,null);
    }

    public MiniVideoView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MiniVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor chains into this one, so the player exists once construction finishes.
        initPlayer(context);
    }

    private void initPlayer(Context context) {
        player = new VideoPlayerView(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(player,lp);
    }

    public void release(){
        if(player != null){
            player.stop();
        }
        destroyDrawingCache();
    }

    /**
     * Decodes a frame from the player on each call and returns its height, or 0 when no frame is
     * available. The width getter below works the same way.
     */
    public int getMiniVideoHeight(){
        if(player != null){
            Bitmap bmp =player.decodeFrame();
            if(bmp != null){
                return bmp.getHeight();
            }
        }
        return 0;
    }

    public int getMiniVideoWidth(){
        if(player != null){
            Bitmap bmp = player.decodeFrame();
            if(bmp != null){
                return bmp.getWidth();
            }
        }
        return 0;
    }


    public void prepare() {
        String playMessage = StringDecoder.decode(new byte[]{}, 110) + this.currentUrl;
        Logger.log(StringDecoder.decode(new byte[]{}, 79),playMessage);
        // An empty or null current URL falls back to videoUrl.
        if (TextUtils.isEmpty(this.currentUrl)) {
            this.currentUrl = this.videoUrl;
            playMessage = StringDecoder2.decode(new byte[]{}, 34) + this.currentUrl;
            Logger.log(StringDecoder2.decode(new byte[]{}, 233),playMessage);
            if (TextUtils.isEmpty(this.currentUrl)) {
                // When both URLs are empty, this waits 1500 ms on the main thread, repeats the
                // fallback, and then calls prepare on the player even if the URL is still empty.
                MainThreadPoster.postToMainThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(MiniVideoView.this.currentUrl)) {
                            MiniVideoView.this.currentUrl = MiniVideoView.this.videoUrl;
                        }
                        MiniVideoView.this.player.prepare(MiniVideoView.this.currentUrl, MiniVideoView.this.listener, MiniVideoView.this.tag);
                    }
                }, 1500L);
                // Returning here keeps the immediate player.prepare below from being called with
                // an empty URL.
                return;
            }
        }
        this.player.prepare(this.currentUrl, this.listener, this.tag);
    }

    public void prepare(String url, VideoCallback listener, String position) {
        this.currentUrl = url;
        Logger.log(StringDecoder2.decode(new byte[]{}, 217), StringDecoder.decode(new byte[]{}, 32) + url);
        this.listener = listener;
        this.tag = position;
        // The callback fires before the player has been given the URL. A null listener throws
        // here, after the URL and tag have already been stored.
        listener.onVideoPrepared();
        // Playback starts muted; setVoiceOpen(true) restores full volume on both channels.
        this.player.setVolume(0.0f, 0.0f);
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        String videoMessage = StringDecoder.decode(new byte[]{}, 229) + this.videoUrl;
        Logger.log(StringDecoder.decode(new byte[]{}, 108),videoMessage);
    }

    public void setVoiceOpen(boolean voiceOpen) {
        if (voiceOpen) {
            this.player.setVolume(1.0f, 1.0f);
        } else {
            this.player.setVolume(0.0f, 0.0f);
        }
    }

    /**
     * The player is made visible before start so that the first frames are shown.
     */
    public void startVideo(){
        player.setVisibility(VISIBLE);
        player.start();
    }

}
