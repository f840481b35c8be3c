/*
 * Loads one native ad through AdLoader, then shows it as a full-screen interstitial by inflating a
 * layout around the ad's media view and starting AdDisplayActivity. loadAd must complete first,
 * because showInterstitial reads the nativeAd field that the load callback sets. Video events from
 * the ad drive a circular countdown, and the close button takes the countdown's place when the
 * countdown ends or the video finishes or fails to load. A broadcast receiver registered on the
 * video player's context pauses, resumes or tears down the ad depending on the action it receives.
 * releaseViews clears the shared view fields, so callbacks that null-check those fields do nothing
 * once the ad is closed.
 */
package app.ads.interstitial;

import app.image.loader.ImageCache;
import app.util.toast.DensityUtil;
import app.image.loader.ImageLoader;
import ad.loader.AdLoader;
import ad.loader.NativeAd;
import ads.nativefeed.NativeFeedAd.AdInteractionListener;
import app.config.codec.Logger;
import app.config.codec.MainThread;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import com.display.AdDisplayActivity;
import com.countdown.view.CircleCountdownView;
import com.player.VideoPlayerView;

import android.app.Activity;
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

import com.tz.hhpt.huawei.R;

import java.util.List;

public class InterstitialAdHelper {
    /**
     * Callbacks passed to showInterstitial. When a close broadcast arrives, onAdClose is sent if
     * the countdown had finished and onAdError if it had not.
     */
    public interface InteractionListener {//互动监听器
        /**
         * 广告展示时回调
         */
        void onAdShow();

        /**
         * 广告点击时回调
         */
        void onAdClicked();

        /**
         * 广告关闭时回调
         */
        void onAdClose();

        /**
         * 广告展示异常回调
         */
        void onAdError();
    }

    /**
     * onAdLoaded fires from the video-loaded callback, not when the ad list arrives. onAdLoadFail
     * carries either the loader's message or a fixed string from StringDecoder.
     */
    public interface LoadListener {
        /**
         * 广告加载成功回调
         */
        void onAdLoaded();

        /**
         * 广告加载失败回调
         */
        void onAdLoadFail(String message);
    }

    /**
     * Tears down the current ad: destroys the native ad, stops the player, unregisters the
     * receiver and drops every view reference so later callbacks see nulls.
     */
    private void releaseViews() {//释放资源
        logTag = null;
        if (nativeAd != null) {
            nativeAd.destroyAd(true);
        }
        if (videoPlayer != null) {
            videoPlayer.stop();
        }
        // This must run before videoPlayer is nulled, because unregisterScreenListener returns
        // early without a player and the receiver would stay registered.
        unregisterScreenListener();
        nativeAd = null;
        rootView = null;
        mediaContainer = null;
        videoCallback = null;
        logoView = null;
        titleView = null;
        descView = null;
        buttonView = null;
        iconView = null;
        videoPlayer = null;
        countDownView = null;
    }

    private Context context;
    private String positionName;
    private String adSlotId;
    private VideoPlayerView videoPlayer;
    private FrameLayout mediaContainer;

    private FrameLayout rootView;
    private CircleCountdownView countDownView;
    private ImageView closeButton;
    private ImageView logoView;
    private ImageView iconView;//小logo
    private TextView titleView;
    private TextView descView;
    private TextView buttonView;
    private ImageView voiceButton;

    private NativeAd nativeAd;//信息流广告
    /**
     * Static, so the mute choice is shared by all instances and carries over to the next
     * interstitial.
     */
    private static boolean voiceOn = true;

    /**
     * Pause and start events from the ad's video are forwarded here only when it is non-null.
     */
    private AdInteractionListener videoCallback;//广告交互参数

    private InteractionListener listener;
    /**
     * Reset to false on each show and set to true in onFinishCount. It chooses between onAdClose
     * and onAdError when the close broadcast arrives.
     */
    private boolean countdownFinished;//倒计时是否已结束
    private ScreenReceiver screenReceiver;
    /**
     * Tracks whether screenReceiver is currently registered, so registerScreenListener can
     * unregister before registering again.
     */
    private boolean receiverRegistered;

    private String logTag;
    /**
     * resumeAction and closeAction are added to the receiver's filter and compared against
     * incoming actions in ScreenReceiver.
     */
    private String resumeAction;
    private String closeAction;

    private InterstitialAdHelper() {
        logTag = StringDecoder.decode(new byte[]{}, 129);
        resumeAction = StringDecoder.decode(new byte[]{}, 30);
        closeAction = StringDecoder.decode(new byte[]{}, 103);
    }

    /**
     * The context is used to create the loader, inflate the layout, load images and start
     * AdDisplayActivity.
     */
    public InterstitialAdHelper(Context context, String adSlotId) {
        logTag = StringDecoder.decode(new byte[]{}, 38);
        resumeAction = StringDecoder2.decode(new byte[]{}, 159);
        closeAction = StringDecoder.decode(new byte[]{}, 12);
        this.context = context;
        this.adSlotId = adSlotId;
    }

    /**
     * Requests ads for the slot and keeps only the first one. For the accepted render type,
     * success is reported only after the ad's video has loaded, so the LoadListener hears about
     * failure from either the list stage or the video stage.
     */
    public void loadAd(final LoadListener loadListener) {
        Log.e(logTag, StringDecoder.decode(new byte[]{}, 140));
        AdLoader adLoader = new AdLoader(context, this.adSlotId);//加载广告
        adLoader.loadAd(1, new AdLoader.AdListListener() {
            @Override
            public void loadFailed(String s) {
                loadListener.onAdLoadFail(s);
            }

            @Override
            public void loadSuccess(List<NativeAd> list) {
                // An empty list, a null list or a null first element skips this block and reports
                // the fixed failure string below.
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    nativeAd = list.get(0);//取第一个广告
                    // Any other render type is reported as a failure, even though nativeAd has
                    // already been assigned.
                    if (nativeAd.getRenderType().equals(StringDecoder2.decode(new byte[]{}, 14))) {
                        nativeAd.setVideoListener(new AdLoader.VideoListener() {
                            @Override
                            public void onVideoLoadFailed(String s) {
                                // A load failure after the ad is on screen also stops the
                                // countdown and shows the close button, so the user can still
                                // leave.
                                loadListener.onAdLoadFail(s);
                                if (countDownView != null) {
                                    countDownView.stop();
                                    countDownView.setEndText(StringDecoder2.decode(new byte[]{}, 52));
                                    countDownView.setVisibility(View.GONE);
                                    closeButton.setVisibility(View.VISIBLE);
                                }

                            }

                            @Override
                            public void onVideoLoaded() {
                                loadListener.onAdLoaded();
                            }

                            @Override
                            public void onVideoPlayError(String s) {

                            }

                            @Override
                            public void onVideoPause() {
                                // Stopping the countdown on pause keeps it from running ahead of
                                // the paused video.
                                if (countDownView != null) {
                                    countDownView.stop();
                                }
                                if (videoCallback != null) {
                                    videoCallback.onVideoPause();
                                }
                            }

                            @Override
                            public void onVideoPlayStart() {
                                if (videoCallback != null) {
                                    videoCallback.onVideoStart();
                                }
                                if (countDownView != null && videoPlayer != null) {
                                    // Posted to the countdown view's queue. Rewinding the video
                                    // and starting the countdown at 0 together keeps the two
                                    // aligned from the start.
                                    countDownView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            //视频和倒计时都从头开始
                                            videoPlayer.seekTo(0L);
                                            countDownView.start(0L);
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onVideoPlayFinish() {
                                // When the video ends, the countdown is swapped for the close
                                // button whether or not the 5000 ms had elapsed.
                                if (countDownView != null) {
                                    countDownView.stop();
                                    countDownView.setEndText(StringDecoder2.decode(new byte[]{}, 177));
                                    countDownView.setVisibility(View.GONE);
                                    closeButton.setVisibility(View.VISIBLE);
                                }
                                if (videoPlayer != null) {
                                    // Grabs a still frame from the player. If decodeFrame returns
                                    // null, the player stays in the container.
                                    Bitmap bitmap = videoPlayer.decodeFrame();
                                    if (bitmap != null) {
                                        Log.e(logTag, StringDecoder2.decode(new byte[]{}, 163));
                                        ImageView imageView = new ImageView(context);
                                        imageView.setImageBitmap(bitmap);
                                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                        videoPlayer.pause();
                                        // The frame image is added over the container before the
                                        // player is removed, so the container ends up showing the
                                        // still image.
                                        mediaContainer.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                                        mediaContainer.removeView(videoPlayer);
                                    }
                                }
                            }

                        });
                    } else {
                        loadListener.onAdLoadFail(StringDecoder.decode(new byte[]{}, 248));
                    }

                    return;
                }
                loadListener.onAdLoadFail(StringDecoder2.decode(new byte[]{}, 204));
            }
        });
    }


    /**
     * 注册广播接收器，按收到的广播暂停、恢复视频或关闭广告
     */
    public void registerScreenListener() {
        // Needs both the receiver and the player. showInterstitial creates the receiver and sets
        // videoPlayer before it calls this.
        if (screenReceiver == null) {
            return;
        }
        if (videoPlayer == null) {
            return;
        }
        // If already registered, unregister first so the same receiver is not registered twice.
        if (receiverRegistered) {
            unregisterScreenListener();
            receiverRegistered = false;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(new byte[]{}, 148));
        filter.addAction(StringDecoder.decode(new byte[]{}, 93));
        filter.addAction(StringDecoder2.decode(new byte[]{}, 175));
        filter.addAction(resumeAction);
        filter.addAction(closeAction);
        // The receiver is registered on the player's context rather than the stored context, and
        // with RECEIVER_NOT_EXPORTED, so broadcasts from other apps are not delivered to it.
        ContextCompat.registerReceiver(videoPlayer.getContext(), screenReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        receiverRegistered = true;
    }

    /**
     * 根据收到的广播暂停视频、恢复视频或关闭广告
     */
    public class ScreenReceiver extends BroadcastReceiver {
        /**
         * Holds the action of the last broadcast received.
         */
        private String currentAction = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            // The first matching action only logs. The second pauses the video and countdown. The
            // third, or resumeAction, resumes playback. closeAction tears the ad down.
            currentAction = intent.getAction();
            if (StringDecoder2.decode(new byte[]{}, 234).equals(currentAction)) {
                Log.e(logTag, StringDecoder.decode(new byte[]{}, 28));
            } else {
                if (StringDecoder.decode(new byte[]{}, 189).equals(currentAction)) {
                    Log.e(logTag, StringDecoder2.decode(new byte[]{}, 185));
                    if (videoPlayer != null) {
                        videoPlayer.pause();
                        if (countDownView != null) {
                            countDownView.stop();
                        }
                    }
                } else {
                    if (StringDecoder.decode(new byte[]{}, 70).equals(currentAction) || resumeAction.equals(currentAction)) {
                        Log.e(logTag, StringDecoder2.decode(new byte[]{}, 242));
                        // Resumes only when the player reports that it is shown, so a resume
                        // broadcast does nothing once the ad is off screen.
                        if (videoPlayer != null && videoPlayer.isShow()) {
                            videoPlayer.restart();
                            if (countDownView != null) {
                                // The countdown restarts from the player's current progress, so
                                // the time left matches the video position instead of starting
                                // over.
                                countDownView.start(videoPlayer.getCurrentProgress());
                            }
                        }
                    } else if (currentAction.equals(closeAction)) {
                        Log.e(logTag, StringDecoder.decode(new byte[]{}, 38));
                        // Resources are freed before the listener is told. The listener hears
                        // onAdClose or onAdError depending on whether the countdown reached its
                        // end.
                        releaseViews();
                        if (countdownFinished) {
                            if (listener != null) {
                                listener.onAdClose();
                            }
                        } else {
                            if (listener != null) {
                                listener.onAdError();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Stored here and applied to the ad only in onShow, so it must be set before the ad is shown.
     */
    public void setPostionName(String positionName) {
        this.positionName = positionName;
    }

    /**
     * Requires a successful loadAd, since nativeAd is dereferenced right away. Builds and wires
     * the views, starts AdDisplayActivity, then fills in the logo, texts and download button.
     */
    public void showInterstitial(final InteractionListener interactionListener) {
        Log.e(logTag, StringDecoder.decode(new byte[]{}, 5));
        if (nativeAd.getMediaView() != null) {//MediaView（媒体视图）
            nativeAd.getMediaView().prepare();
            // Reset for every show, so a close broadcast before this ad's countdown ends counts as
            // an error.
            countdownFinished = false;
            listener = interactionListener;
            // Inflated without a parent. The root is later handed to ImageCache.setContainer
            // before the activity starts.
            rootView = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.interstitial_ad, null);//插入模版
            mediaContainer = rootView.findViewById(R.id.fl_media);//视频容器
            countDownView = rootView.findViewById(R.id.countdown_view);
            closeButton = rootView.findViewById(R.id.iv_close);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close click frees resources, then notifies the caller, then sends
                    // ImageCache's refresh broadcast.
                    releaseViews();
                    interactionListener.onAdClose();
                    ImageCache.sendRefreshBroadcast(context);
                }
            });
            logoView = rootView.findViewById(R.id.iv_logo);
            iconView = rootView.findViewById(R.id.iv_icon);
            titleView = rootView.findViewById(R.id.tv_tittle);
            descView = rootView.findViewById(R.id.tv_desc);
            buttonView = rootView.findViewById(R.id.tv_btn);
            voiceButton = rootView.findViewById(R.id.iv_voice);
            mediaContainer.addView(nativeAd.getMediaView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));//MediaView（媒体视图）
            if (voiceOn) {
                voiceButton.setImageResource(R.drawable.ic_voice_on);
                nativeAd.getMediaView().setVoiceOpen(true);
            } else {
                voiceButton.setImageResource(R.drawable.ic_voice_off);
                nativeAd.getMediaView().setVoiceOpen(false);
            }
            // Applies the voice state again 1000 ms later. It reads the static flag at that
            // moment, so a toggle made in between is kept.
            voiceButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (voiceOn) {
                        voiceButton.setImageResource(R.drawable.ic_voice_on);
                        nativeAd.getMediaView().setVoiceOpen(true);
                    } else {
                        voiceButton.setImageResource(R.drawable.ic_voice_off);
                        nativeAd.getMediaView().setVoiceOpen(false);
                    }
                }
            }, 1000);
            // Flipping the static flag also sets the starting voice state for every later
            // interstitial.
            voiceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //设置视频广告的声音状态。
                    voiceOn = !voiceOn;
                    if (voiceOn) {
                        voiceButton.setImageResource(R.drawable.ic_voice_on);
                        nativeAd.getMediaView().setVoiceOpen(true);
                    } else {
                        voiceButton.setImageResource(R.drawable.ic_voice_off);
                        nativeAd.getMediaView().setVoiceOpen(false);
                    }
                }
            });
            // Assumes the media view's first child is a VideoPlayerView. The receiver code and the
            // video callbacks use this field.
            videoPlayer = (VideoPlayerView) nativeAd.getMediaView().getChildAt(0);//媒体视图中的视频播放控件
            // The receiver is created once per helper, and registerScreenListener is called here
            // only on that first show.
            if (screenReceiver == null) {
                screenReceiver = new ScreenReceiver();
                registerScreenListener();
            }
            // A 5000 ms countdown. When it finishes, onFinishCount hides it and shows the close
            // button.
            countDownView.setTimeLength(5000);
            countDownView.setCountDownTimerListener(new CircleCountdownView.CountdownListener() {
                @Override
                public void onStartCount() {
                }

                @Override
                public void onFinishCount() {
                    // After releaseViews, countDownView is null, so a late finish is ignored and
                    // countdownFinished stays false.
                    if (countDownView != null) {
                        countdownFinished = true;
                        countDownView.setVisibility(View.GONE);
                        closeButton.setVisibility(View.VISIBLE);
                    }

                }
            });

            //注册原生广告行为。
            nativeAd.registerView(rootView, new AdLoader.AdActionListener() {
                @Override
                public void onShow() {
                    // The position name is applied only once the ad actually shows.
                    nativeAd.setPostionName(positionName);
                    interactionListener.onAdShow();
                }

                @Override
                public void onError() {
                    interactionListener.onAdError();
                }

                @Override
                public void onClick() {
                    interactionListener.onAdClicked();
                }
            });
            ImageCache.setContainer(rootView);
            Intent intent = new Intent(context, AdDisplayActivity.class);
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);

            //ui视图样式
            if (nativeAd.getIconUrl() != null) {
                // The icon URL is loaded asynchronously. On failure, the logo bitmap is used
                // instead, but only if the ad has not been released in the meantime.
                new ImageLoader(context).load(nativeAd.getIconUrl(), new ImageLoader.ImageLoadListener() {
                    @Override
                    public void onLoaded(Bitmap bitmap) {
                        logoView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onFail() {
                        if (nativeAd != null) {
                            logoView.setImageBitmap(nativeAd.getLogo());
                        }
                    }
                });
            } else {
                logoView.setImageBitmap(nativeAd.getLogo());
            }
            // The small icon view always gets the ad's logo bitmap, whatever the icon URL load
            // does.
            iconView.setImageBitmap(nativeAd.getLogo());
            if (nativeAd.getTittle() != null) {
                titleView.setText(nativeAd.getTittle());
            } else {
                titleView.setVisibility(View.GONE);
            }
            if (nativeAd.getDesc() != null) {
                descView.setText(nativeAd.getDesc());
            } else {
                descView.setVisibility(View.GONE);
            }
            String buttonDesc = null;
            if (nativeAd.getButtonDesc() != null) {
                // Keeps the last two characters: "Download now" gives "ow", and a one-character
                // "A" gives max(0, -1) = 0, which keeps "A".
                buttonDesc = nativeAd.getButtonDesc().substring(Math.max(0, nativeAd.getButtonDesc().length() - 2));
            } else {
                buttonDesc = StringDecoder.decode(new byte[]{}, 48);
            }
            buttonView.setText(buttonDesc);
            // 20 dp is converted to pixels and set in px units, so the system font-scale setting
            // does not enlarge the button text.
            buttonView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dpToPx(context, 20));
            //下载监听
            nativeAd.setDownLoadListener(new AdLoader.DownloadListener2() {
                @Override
                public void onDownloadStart(String uri) {
                }

                @Override
                public void onDownloading(final int progress, String uri) {
                    // Download callbacks are posted to the main thread before they touch
                    // buttonView.
                    MainThread.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Shows the progress number followed by a fixed suffix string from
                            // StringDecoder2.
                            buttonView.setText(progress + StringDecoder2.decode(new byte[]{}, 65));
                        }
                    });
                }

                @Override
                public void onDownloadFinish(String uri) {
                    MainThread.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            buttonView.setText(StringDecoder2.decode(new byte[]{}, 241));
                        }
                    });
                }

                @Override
                public void onInstalled(String uri, String packageName) {
                    MainThread.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            buttonView.setText(StringDecoder2.decode(new byte[]{}, 185));
                        }
                    });
                }

                @Override
                public void onDownloadFailed(String uri, String reason) {
                    MainThread.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            buttonView.setText(StringDecoder.decode(new byte[]{}, 196));
                        }
                    });
                }
            });
        } else {
            // With no media view the call only logs. No activity starts and no InteractionListener
            // method is called.
            Logger.logDebug(logTag, StringDecoder2.decode(new byte[]{}, 58));
        }
    }

    /**
     * Same guards as registerScreenListener. It unregisters from the player's context, the same
     * context used to register.
     */
    public void unregisterScreenListener() {
        if (screenReceiver == null) {
            return;
        }
        if (videoPlayer == null) {
            return;
        }
        videoPlayer.getContext().unregisterReceiver(screenReceiver);
        receiverRegistered = false;
    }
}
