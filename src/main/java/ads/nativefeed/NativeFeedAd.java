/*
 * Loads one native ad through AdLoader and accepts it only when its render type equals a decoded
 * value. It then shows the ad by inflating a layout, placing the ad's media view inside it,
 * handing the container to ImageCache and starting AdDisplayActivity. Callers must call loadAd and
 * wait for AdLoadListener.onAdLoaded before calling showAd, because showAd dereferences the stored
 * ad and its media view's first child. Video callbacks, the countdown view, the mute toggle and a
 * broadcast receiver that pauses or resumes playback all act on the same view fields. The mute
 * toggle is backed by a static flag shared by every instance, and release clears the view fields
 * when the close view is tapped.
 */
package ads.nativefeed;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.image.loader.ImageCache;
import app.util.toast.DensityUtil;
import app.image.loader.ImageLoader;
import ad.loader.AdLoader;
import ad.loader.NativeAd;
import app.config.codec.MainThread;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.display.AdDisplayActivity;
import com.countdown.view.CircleCountdownView;
import com.player.VideoPlayerView;
import com.tz.hhpt.huawei.R;

import java.util.List;

public class NativeFeedAd {


    /**
     * Log tag used by every Log.e call in this class and its receiver.
     */
    private String tag;
    private NativeAd ad;
    private FrameLayout container, mediaContainer;
    private AdInteractionListener adListener;
    private ImageView iconView, logoView, voiceView, closeView;
    private TextView titleView, descView, buttonView;
    private VideoPlayerView videoPlayer;
    private CircleCountdownView countdownView;
    /**
     * One extra broadcast action that ScreenStateReceiver treats as a resume trigger, alongside
     * one decoded action.
     */
    private String actionString;
    private Context context;
    private String positionName;
    private String placementId;
    private ScreenStateReceiver screenReceiver;
    /**
     * Set after a successful registration, so registerScreenListener can unregister before
     * registering again.
     */
    private boolean receiverRegistered;
    /**
     * Static, so the mute choice starts true and carries over from one ad instance to the next.
     */
    private static boolean voiceOpen = true;

    private NativeFeedAd() {
        tag = StringDecoder.decode(new byte[]{}, 255);
        actionString = StringDecoder2.decode(new byte[]{}, 74);
    }

    /**
     * The stored context is used to build AdLoader, inflate the layout, load the icon and start
     * AdDisplayActivity.
     */
    public NativeFeedAd(Context context, String placementId) {
        tag = StringDecoder.decode(new byte[]{}, 3);
        actionString = StringDecoder.decode(new byte[]{}, 141);
        this.context = context;
        this.placementId = placementId;
    }

    /**
     * Only stored here; showAd copies it into the ad, so it must be set before showAd to take
     * effect.
     */
    public void setPostionName(String positionName) {
        this.positionName = positionName;
    }

    /**
     * Requests a single ad. Success is reported only once the ad's video has loaded, not when the
     * list arrives. Failure is reported on a loader error, an empty result, a rejected render type
     * or a video load failure.
     */
    public void loadAd(final AdLoadListener listener) {
        AdLoader adLoader = new AdLoader(context, placementId);
        adLoader.loadAd(1, new AdLoader.AdListListener() {
            @Override
            public void loadFailed(String errorMsg) {
                listener.onAdLoadFail(errorMsg);
            }

            @Override
            public void loadSuccess(List<NativeAd> list) {

                // Guards against a null list, an empty list or a null first element; any of these
                // reports a decoded failure message.
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    ad = list.get(0);
                    // The ad is stored before the render type check, so a rejected ad still
                    // replaces the field.
                    if (ad.getRenderType().equals(StringDecoder.decode(new byte[]{}, 249))) {
                        ad.setVideoListener(new AdLoader.VideoListener() {
                            @Override
                            public void onVideoLoaded() {
                                listener.onAdLoaded();

                            }

                            @Override
                            public void onVideoLoadFailed(String errorMessage) {
                                listener.onAdLoadFail(errorMessage);
                            }

                            // The reset is posted to the countdown view so it runs on that view's
                            // thread. Each time playback starts, it takes the length from the
                            // player's duration, seeks to 0 and starts counting from 0, so the
                            // video and the countdown restart together.
                            @Override
                            public void onVideoPlayStart() {
                                if (adListener != null) {
                                    adListener.onVideoStart();
                                }
                                if (countdownView != null && videoPlayer != null) {
                                    countdownView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            countdownView.setTimeLength(videoPlayer.getDuration());
                                            videoPlayer.seekTo(0);
                                            countdownView.start(0L);
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onVideoPlayFinish() {
                                // The close view becomes visible only when the countdown view is
                                // still set, matching the countdown's own finish path.
                                if (countdownView != null) {
                                    countdownView.stop();
                                    countdownView.setEndText(StringDecoder2.decode(new byte[]{}, 231));
                                    countdownView.setVisibility(View.GONE);
                                    closeView.setVisibility(View.VISIBLE);
                                }
                                // Replaces the player with an ImageView showing its decoded frame.
                                // The image is added before the player is removed, so the media
                                // area is not left empty. When no frame decodes, the player is
                                // left in place.
                                if (videoPlayer != null) {
                                    Bitmap bitmap = videoPlayer.decodeFrame();
                                    if (bitmap != null) {
                                        Log.e(tag, StringDecoder2.decode(new byte[]{}, 81));
                                        ImageView imageView = new ImageView(context);
                                        imageView.setImageBitmap(bitmap);
                                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                        mediaContainer.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                                        mediaContainer.removeView(videoPlayer);
                                        videoPlayer.pause();
                                    }
                                }

                                if (adListener != null) {
                                    adListener.onVideoFinished();
                                }
                            }

                            // Pausing only stops the countdown; ScreenStateReceiver later restarts
                            // it from the player's current progress.
                            @Override
                            public void onVideoPause() {
                                if (countdownView != null) {
                                    countdownView.stop();
                                }
                                if (adListener != null) {
                                    adListener.onVideoPause();
                                }
                            }

                            // A playback error restarts the player instead of reaching any
                            // listener.
                            @Override
                            public void onVideoPlayError(String errorMsg) {
                                if (videoPlayer != null) {
                                    videoPlayer.start();
                                }
                            }
                        });
                    } else {
                        listener.onAdLoadFail(StringDecoder.decode(new byte[]{}, 171));
                    }
                } else {
                    listener.onAdLoadFail(StringDecoder2.decode(new byte[]{}, 131));
                }
            }
        });
    }


    /**
     * Requires a non-null ad from a successful loadAd. The media view must be prepared and added
     * before its child 0 is cast to VideoPlayerView, and that player's duration seeds the
     * countdown.
     */
    public void showAd(final AdInteractionListener listener) {


        ad.getMediaView().prepare();
        this.adListener = listener;
        container = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.g__, null);
        mediaContainer = container.findViewById(R.id.pd_);
        countdownView = container.findViewById(R.id.l6h);
        iconView = container.findViewById(R.id.q6z);
        logoView = container.findViewById(R.id.u2a);
        titleView = container.findViewById(R.id.tv_tittle);
        descView = container.findViewById(R.id.tv_desc);
        buttonView = container.findViewById(R.id.tv_btn);
        voiceView = container.findViewById(R.id.qkx);
        closeView = container.findViewById(R.id.lxo);
        mediaContainer.addView(ad.getMediaView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        videoPlayer = (VideoPlayerView) ad.getMediaView().getChildAt(0);
        countdownView.setTimeLength(videoPlayer.getDuration());
        // The receiver is created once per instance. Registration needs videoPlayer, so this must
        // stay after the player is taken from the media view.
        if (screenReceiver == null) {

            screenReceiver = new ScreenStateReceiver();
            registerScreenListener();
        }
        // Applies the static flag at once to both the icon and the media view's sound.
        if (voiceOpen) {
            voiceView.setImageResource(R.drawable.xn2);
            ad.getMediaView().setVoiceOpen(true);
        } else {
            voiceView.setImageResource(R.drawable.vup);
            ad.getMediaView().setVoiceOpen(false);

        }


        // Reapplies the static flag 1000 ms later, so the icon and the sound match whatever the
        // flag holds at that moment.
        voiceView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isVoiceOpen()) {
                    voiceView.setImageResource(R.drawable.xn2);
                    ad.getMediaView().setVoiceOpen(true);

                } else {
                    voiceView.setImageResource(R.drawable.vup);
                    ad.getMediaView().setVoiceOpen(false);

                }

            }
        }, 1000);
        // Flips the shared static flag, so every later ad starts with the same sound choice.
        voiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVoiceOpen(!isVoiceOpen());

                if (isVoiceOpen()) {

                    voiceView.setImageResource(R.drawable.xn2);

                    ad.getMediaView().setVoiceOpen(true);


                } else {

                    voiceView.setImageResource(R.drawable.vup);
                    ad.getMediaView().setVoiceOpen(false);
                }

            }
        });
        countdownView.setCountDownTimerListener(new CircleCountdownView.CountdownListener() {
            @Override
            public void onStartCount() {

            }

            // Reaches the same end state as onVideoPlayFinish: countdown hidden, close view shown.
            @Override
            public void onFinishCount() {
                if (countdownView != null) {
                    countdownView.setEndText(StringDecoder.decode(new byte[]{}, 71));
                    countdownView.setVisibility(View.GONE);
                    closeView.setVisibility(View.VISIBLE);
                }
            }
        });
        // Forwards the ad's show, error and click events straight to the caller's listener.
        ad.registerView(container, new AdLoader.AdActionListener() {
            @Override
            public void onShow() {
                listener.onVideoShow();
            }

            @Override
            public void onError() {
                listener.onVideoError();
            }

            @Override
            public void onClick() {
                listener.onAdClicked();
            }
        });
        // The container is handed to ImageCache before AdDisplayActivity is started.
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it.
        ImageCache.setContainer(container);
        Intent intent = new Intent(context, AdDisplayActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);


        // The logo bitmap is the icon's fallback both when there is no icon URL and when the icon
        // fails to load.
        if (ad.getIconUrl() != null) {
            ImageLoader imageLoader = new ImageLoader(context);
            imageLoader.load(ad.getIconUrl(), new ImageLoader.ImageLoadListener() {
                @Override
                public void onLoaded(Bitmap bitmap) {
                    iconView.setImageBitmap(bitmap);
                }

                @Override
                public void onFail() {
                    iconView.setImageBitmap(ad.getLogo());
                }
            });
        } else {
            iconView.setImageBitmap(ad.getLogo());
        }
        logoView.setImageBitmap(ad.getLogo());
        // A null title or description hides its view instead of showing empty text.
        if (ad.getTittle() != null) {
            titleView.setText(ad.getTittle());
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (ad.getDesc() != null) {
            descView.setText(ad.getDesc());
        } else {
            descView.setVisibility(View.GONE);
        }

        // Keeps only the last two characters of the button text. For example, "Install" (length 7)
        // becomes substring(5), which is "ll". Math.max keeps a one-character text whole. A null
        // text falls back to a decoded default.
        buttonView.setText(ad.getButtonDesc() != null ? ad.getButtonDesc().substring(Math.max(0, ad.getButtonDesc().length() - 2)) : StringDecoder2.decode(new byte[]{}, 27));
        // 20 dp is converted to pixels and set in COMPLEX_UNIT_PX, so the size is not scaled a
        // second time.
        buttonView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dpToPx(context, 20));

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Releases first, then notifies the caller, then sends ImageCache's refresh
                // broadcast using the stored context, which release leaves set.
                release();
                listener.onAdClose();
                ImageCache.sendRefreshBroadcast(context);
            }
        });

        ad.setPostionName(positionName);
        // Download callbacks may arrive off the main thread, so each button update is posted
        // through MainThread.runOnMainThread. For example, progress 45 shows as "45" plus a
        // decoded suffix.
        ad.setDownLoadListener(new AdLoader.DownloadListener2() {
            @Override
            public void onDownloadStart(String url) {


            }

            @Override
            public void onDownloading(final int progress, String url) {
                MainThread.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        buttonView.setText(progress + StringDecoder.decode(new byte[]{}, 211));
                    }
                });


            }

            @Override
            public void onDownloadFailed(String url, String description) {

                MainThread.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        buttonView.setText(StringDecoder.decode(new byte[]{}, 233));
                    }
                });


            }

            @Override
            public void onDownloadFinish(String url) {

                MainThread.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        buttonView.setText(StringDecoder2.decode(new byte[]{}, 4));
                    }
                });


            }

            @Override
            public void onInstalled(String url, String identity) {
                MainThread.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        buttonView.setText(StringDecoder.decode(new byte[]{}, 72));
                    }
                });

            }
        });


    }

    /**
     * Does nothing until both the receiver and the player exist. It registers on the player's
     * context rather than the stored one, and RECEIVER_NOT_EXPORTED keeps broadcasts from other
     * apps out.
     */
    public void registerScreenListener() {

        if (screenReceiver != null && videoPlayer != null) {
            if (receiverRegistered) {
                unregisterScreenListener();
                receiverRegistered = false;
            }
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(StringDecoder2.decode(new byte[]{}, 81));
            intentFilter.addAction(StringDecoder2.decode(new byte[]{}, 112));
            intentFilter.addAction(StringDecoder2.decode(new byte[]{}, 246));
            intentFilter.addAction(actionString);
            ContextCompat.registerReceiver(videoPlayer.getContext(), screenReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
            receiverRegistered = true;

        }
    }

    /**
     * Unregisters from the same player context used for registration. It is skipped once
     * videoPlayer is null, so release calls it before clearing the player.
     */
    public void unregisterScreenListener() {
        if (screenReceiver != null && videoPlayer != null) {
            videoPlayer.getContext().unregisterReceiver(screenReceiver);
        }


    }

    /**
     * Order matters. The player is stopped and the receiver unregistered while videoPlayer is
     * still set, then the ad is destroyed and the references dropped. After this, showAd needs a
     * new loadAd.
     */
    private void release() {
        Log.e(tag, StringDecoder.decode(new byte[]{}, 62));
        if (videoPlayer != null) {
            videoPlayer.stop();
        }
        unregisterScreenListener();

        if (ad != null) {
            ad.destroyAd(true);
        }
        ad = null;
        container = null;
        mediaContainer = null;
        adListener = null;
        iconView = null;
        titleView = null;
        descView = null;
        buttonView = null;
        logoView = null;
        videoPlayer = null;
        countdownView = null;


    }


    public static boolean isVoiceOpen() {
        return voiceOpen;
    }

    /**
     * Returns the value passed in, which is also the new shared state.
     */
    public static boolean setVoiceOpen(boolean voiceOpen) {
        NativeFeedAd.voiceOpen = voiceOpen;
        return voiceOpen;
    }

    /**
     * Show, error and click come from ad.registerView. Start, pause and finish come from the video
     * listener. Close comes from the close view.
     */
    public interface AdInteractionListener {
        void onAdClicked();

        void onAdClose();

        void onVideoError();

        void onVideoShow();

        void onVideoPause();

        void onVideoStart();

        void onVideoFinished();

    }

    /**
     * onAdLoaded fires only after the ad's video has loaded, not when the ad list arrives.
     */
    public interface AdLoadListener {
        void onAdLoaded();

        void onAdLoadFail(String message);
    }

    /**
     * An inner class, so it reads the current videoPlayer and countdownView of the instance that
     * created it.
     */
    public class ScreenStateReceiver extends BroadcastReceiver {

        private String lastAction;

        @Override
        public void onReceive(Context context, Intent intent) {

            lastAction = intent.getAction();


            // The first decoded action only logs.
            if (StringDecoder2.decode(new byte[]{}, 175).equals(lastAction)) {

                Log.e(tag, StringDecoder.decode(new byte[]{}, 169));

            } else if (StringDecoder.decode(new byte[]{}, 255).equals(lastAction)) {

                Log.e(tag, StringDecoder.decode(new byte[]{}, 216));

                // The second decoded action pauses the player and stops the countdown, but only
                // while a player exists.
                if (videoPlayer != null) {
                    videoPlayer.pause();
                    if (countdownView != null) {
                        countdownView.stop();
                    }

                }
            } else if (StringDecoder.decode(new byte[]{}, 80).equals(lastAction) || actionString.equals(lastAction)) {
                // Resumes only when the player reports isShow. The countdown restarts from the
                // player's current progress, so it stays in step with the video.
                Log.e(tag, StringDecoder.decode(new byte[]{}, 224));
                if (videoPlayer != null && videoPlayer.isShow()) {
                    videoPlayer.start();
                    if (countdownView != null) {
                        countdownView.start(videoPlayer.getCurrentProgress());
                    }

                }

            }


        }
    }
}
