/*
 * Plays a video URL with an IjkMediaPlayer drawn onto a TextureView that fills this frame, and
 * reports start, pause, prepared, error and finish events to a VideoCallback. A caller first calls
 * prepare() to set the source, then start(), which adds a completion listener and begins polling;
 * visibility and attach changes call start() and pause() automatically. State is kept in flags:
 * initialized, prepared, playing, completed and attached. The Handler polls progress to detect the
 * first frame and, for one mode, to restart playback that has stalled. stop() releases the player
 * and removes the view, and the next start() builds both again from the stored url, callback and
 * mode.
 */
package com.player;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import ad.loader.VideoCallback;
import app.config.codec.Logger;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoPlayerView extends FrameLayout {
    private IjkMediaPlayer player;

    private Surface surface;

    private TextureView textureView;

    private VideoCallback callback;

    /**
     * Chooses behaviour by comparing against fixed strings: looping, immediate prepared
     * notification, auto-start, stall watchdog and how start() is done.
     */
    private String mode;

    private String url;

    private boolean prepared;//是否准备完成

    /**
     * Counts consecutive one-second checks in which the position did not change; lastProgress
     * holds the position last seen as changed.
     */
    private int stallCount;

    private long lastProgress;

    private String tag = StringDecoder2.decode(new byte[]{}, 206);
    private boolean initialized = false;
    private boolean attached = false;
    private boolean playing = false;
    private boolean completed = false;

    /**
     * Created with the no-argument Handler constructor, so it runs on the Looper of the thread
     * that constructs the view. Message 1 detects the first frame and message 2 is the stall
     * watchdog.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Polls every 10 ms until the position is above 0, because getCurrentProgress
                // returns 0 both before playback and when there is no player.
                case 1:
                    handler.removeMessages(1);
                    final long currentProgress = getCurrentProgress();
                    Logger.logNote(tag, StringDecoder2.decode(new byte[]{}, 153) + currentProgress);
                    if (currentProgress > 0) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                // Start is reported only while the view is attached or shown; for
                                // one mode the stall watchdog is armed here.
                                if (attached || isShown()) {
                                    if (callback != null) {
                                        callback.onVideoStartPlay();
                                    }
                                    Log.i(tag, StringDecoder.decode(new byte[]{}, 127));
                                    if (!TextUtils.isEmpty(mode) && mode.equals(StringDecoder2.decode(new byte[]{}, 41))) {
                                        handler.sendEmptyMessage(2);
                                    }
                                }
                            }
                        });
                    } else {
                        handler.sendEmptyMessageDelayed(1, 10);
                    }
                    break;
                // Example: positions 5000, 5000, 5000, 5000 over four checks give stallCount 0, 1,
                // 2, 3, so the fourth check restarts playback. If the view is not shown, the count
                // keeps growing and checks continue each second.
                case 2:
                    handler.removeMessages(2);
                    final long progress = getCurrentProgress();
                    if (progress == lastProgress) {
                        stallCount++;
                    } else {
                        stallCount = 0;
                        lastProgress = progress;
                    }
                    // 连续3秒进度没推进才判定为卡死
                    if (stallCount >= 3 && isShown()) {
                        // The restart branch does not re-arm message 2; start() sends message 1
                        // again, which can arm it once progress resumes.
                        restart();
                        stallCount = 0;
                        lastProgress = 0;
                    } else {
                        handler.sendEmptyMessageDelayed(2, 1000);
                    }
                    Logger.logNote(tag, StringDecoder.decode(new byte[]{}, 30) + progress);
                    break;
            }
        }
    };

    private TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            Log.i(tag, StringDecoder.decode(new byte[]{}, 131));
            // The Surface is handed to the player if one exists; prepare() also attaches it, so
            // the order in which the surface and the player become ready does not matter.
            surface = new Surface(surfaceTexture);
            if (player != null) {
                player.setSurface(surface);
            }
        }

        //surface被销毁的回调方法
        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            Log.i(tag, StringDecoder2.decode(new byte[]{}, 193));
            // Returning true lets the TextureView release the SurfaceTexture itself.
            return true;
        }

        //SurfaceTexture的大小发生改变的回调方法
        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            Log.i(tag, StringDecoder2.decode(new byte[]{}, 159));
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };


    public VideoPlayerView(Context context) {
        this(context, null);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The player and TextureView are built at once, so prepare() can be called right after
        // construction.
        initPlayer();
    }

    /**
     * Runs only when initialized is false, which holds at construction and after stop().
     */
    private void initPlayer() {
        if (!initialized) {
            initialized = true;
            prepared = false;
            if (player != null) {
                stop();
            }
            // init player
            player = new IjkMediaPlayer();
            player.setLogEnabled(true);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);//视频声音时用
            textureView = new TextureView(getContext());
            // The listener is set after adding the view; surface creation waits until the view is
            // attached and laid out.
            addView(textureView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            textureView.setSurfaceTextureListener(surfaceListener);
        }
    }

    /**
     * Returns a copy of the frame currently shown by the TextureView.
     */
    public Bitmap decodeFrame() {
        return textureView.getBitmap();
    }

    public long getCurrentProgress() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    /**
     * Unlike isShown(), this also requires the attached flag set by attach and visibility
     * callbacks.
     */
    public boolean isShow() {
        return attached && isShown();
    }

    /**
     * completed blocks any further start until stop() clears it, and playing prevents a second
     * start while one is running.
     */
    public boolean canStart() {
        return !TextUtils.isEmpty(mode) && !playing && !completed;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.i(tag, StringDecoder2.decode(new byte[]{}, 70) + url);
        attached = true;
        // The delayed auto-start runs only on API 22 and below, and only when mode is set and is
        // neither of two excluded values.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if (mode != null && !mode.equals(StringDecoder2.decode(new byte[]{}, 7)) && !mode.equals(StringDecoder.decode(new byte[]{}, 161))) {
                        start();
                    }
                }
            }
        }, 100);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.i(tag, StringDecoder2.decode(new byte[]{}, 173) + url);
        attached = false;
    }

    /**
     * Called when the visibility of the view or an ancestor of the view is changed.
     *
     * @param changedView The view whose visibility changed. Could be 'this' or
     *                    an ancestor view.
     * @param visibility  The new visibility of changedView: { VISIBLE, INVISIBLE, GONE}.
     */
    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // This is called for changes on this view or any ancestor; VISIBLE restarts playback,
        // while INVISIBLE and GONE fall through to pause().
        if (visibility == View.INVISIBLE) {
            Log.i(tag, StringDecoder.decode(new byte[]{}, 165));
        } else if (visibility == View.VISIBLE) {
            Log.i(tag, StringDecoder2.decode(new byte[]{}, 188));
            attached = true;
            start();
            return;
        } else {
            Log.i(tag, StringDecoder2.decode(new byte[]{}, 161));
        }
        pause();

    }

    /**
     * The callback is told of a pause even if the player was not playing; clearing playing lets
     * canStart allow a later start.
     */
    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
        if (callback != null) {
            callback.onVideoPause();
        }
        playing = false;
    }

    //设置url
    public void prepare(final String url, VideoCallback callback, final String mode) {
        // Once the player has reported prepared, further calls do nothing until stop() clears the
        // flag.
        if (!prepared) { //未准备完成
            this.callback = callback;
            this.mode = mode;
            this.url = url;
            try {
                // reset and setDisplay(null) clear any earlier source before the new URL and
                // listeners are set.
                player.reset();
                player.setDisplay(null);
                if (!TextUtils.isEmpty(mode) && (mode.equals(StringDecoder2.decode(new byte[]{}, 204)) || mode.equals(StringDecoder2.decode(new byte[]{}, 172)))) {
                    player.setLooping(true);
                } else {
                    player.setLooping(false);
                }
                player.setDataSource(url);
                player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(IMediaPlayer mp) {
                        Log.i(tag, StringDecoder2.decode(new byte[]{}, 41) + player.getDuration());
                        prepared = true;
                        // For every mode but one the callback decides what to do next; for that
                        // one the player starts itself only if start() was already called and set
                        // playing.
                        if (!TextUtils.isEmpty(mode) && !mode.equals(StringDecoder.decode(new byte[]{}, 65))) {
                            if (VideoPlayerView.this.callback != null) {
                                VideoPlayerView.this.callback.onVideoPrepared();
                            }
                        } else if (playing) {
                            player.start();
                        }
                    }
                });
                player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(IMediaPlayer mp, int what, int extra) {
                        if (VideoPlayerView.this.callback != null) {
                            try {
                                VideoPlayerView.this.callback.onVideoError(StringDecoder2.decode(new byte[]{}, 37) + what + StringDecoder2.decode(new byte[]{}, 231) + extra);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Logger.logNote(tag, StringDecoder.decode(new byte[]{}, 63) + e.getMessage());
                            }
                        }
                        Logger.logNote(tag, StringDecoder.decode(new byte[]{}, 3) + what + StringDecoder.decode(new byte[]{}, 206) + extra);
                        // Returning false reports the error as not handled to the player.
                        return false;
                    }
                });
                if (surface != null) {
                    player.setSurface(surface);
                }
                // For one mode the callback hears of preparation at once and prepareAsync is not
                // called here.
                if (!TextUtils.isEmpty(mode) && mode.equals(StringDecoder2.decode(new byte[]{}, 97))) {
                    this.callback.onVideoPrepared();
                } else {
                    // With no callback, the method returns before prepareAsync, so the source is
                    // set but not prepared; exceptions from prepareAsync are dropped.
                    if (this.callback == null) {
                        return;
                    }
                    try {
                        player.prepareAsync();
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
                // prepared stays false after a setup failure, so prepare() can be called again to
                // retry.
                if (this.callback != null) {
                    try {
                        this.callback.onVideoError(StringDecoder2.decode(new byte[]{}, 150));
                    } catch (Exception e2) {
                    }
                }
                Logger.logTrace(tag, StringDecoder.decode(new byte[]{}, 179) + e);
            }
        }
    }

    /**
     * playing is cleared first because start() refuses to run while it is true.
     */
    public void restart() {
        if (!completed) {
            playing = false;
            start();
        }
    }

    public void seekTo(long msec) {
        if (player != null) {
            player.seekTo(msec);
        }
    }

    //设置声量发出的权重  可以用于设置视频静音  播放语音类的音量
    public void setVolume(float leftVolume, float rightVolume) {
        if (player != null) {
            player.setVolume(leftVolume, rightVolume);
        }
    }

    public void start() {
        Logger.logNote(tag, StringDecoder2.decode(new byte[]{}, 103) + surface);
        Logger.logNote(tag, StringDecoder.decode(new byte[]{}, 5) + player);
        Logger.logNote(tag, StringDecoder2.decode(new byte[]{}, 230) + mode);
        Logger.logNote(tag, StringDecoder.decode(new byte[]{}, 2) + playing);
        Logger.logNote(tag, StringDecoder2.decode(new byte[]{}, 48) + completed);
        // Returns early when mode is empty, playback is already running, or the video has
        // completed.
        if (!canStart()) {
            return;
        }
        // After stop() the player and TextureView are rebuilt and the stored url, callback and
        // mode prepared again.
        if (!initialized) {
            initPlayer();
            prepare(url, callback, mode);
        }
        if (player != null) {
            // On completion the watchdog stops and completed is set, so visibility changes no
            // longer restart the video.
            player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer iMediaPlayer) {
                    Logger.logDebug(tag, StringDecoder.decode(new byte[]{}, 103));
                    handler.removeMessages(2);
                    if (callback != null) {
                        callback.onVideoFinish();
                    }
                    playing = false;
                    completed = true;
                }
            });
            // playing is set before any start call, so the onPrepared listener can see that start
            // was requested.
            handler.sendEmptyMessageDelayed(1, 10);
            playing = true;
            if (!TextUtils.isEmpty(mode) && mode.equals(StringDecoder2.decode(new byte[]{}, 251))) {
                // In this mode an unprepared player is only asked to prepare here; a prepared one
                // starts only once a surface exists.
                if (!prepared && initialized) {
                    try {
                        player.prepareAsync();
                    } catch (Exception e) {
                    }
                } else {
                    if (surface != null) {
                        player.start();
                    }
                }
            } else {
                // Other modes call start directly, whatever the preparation state.
                player.start();
            }
            Log.i(tag, StringDecoder.decode(new byte[]{}, 163));
        }
    }

    //释放player  置空  textureview null
    public void stop() {
        // Runs only when a player exists, so a second call does nothing.
        if (player != null) {
            Logger.logDebug(tag, StringDecoder.decode(new byte[]{}, 236));
            // Both polling messages are removed before release so neither handler case runs
            // against a released player.
            handler.removeMessages(1);
            handler.removeMessages(2);
            player.stop();
            player.release();
            player = null;
            if (textureView != null) {
                textureView.setSurfaceTextureListener(null);
                textureView.destroyDrawingCache();
                removeView(textureView);
                textureView = null;
            }
            if (surface != null) {
                surface = null;
            }
            // All flags are reset, so the next start() goes through initPlayer and prepare again.
            initialized = false;
            playing = false;
            completed = false;
            prepared = false;
            destroyDrawingCache();
        }
    }
}
