/*
 * Routes ad requests to per-format agent objects held in public fields, picking the agent by
 * comparing the ad config's name with strings from StringDecoder and StringDecoder2. loadAD holds
 * back routing while the init agent is present but not connected, or while a load delay is set,
 * and reposts work to the main thread until routing can go ahead. closeAD, openAD and
 * clearTimeOutAd match names in the same way but call other methods on the agents. Names that
 * match no branch are reported through the config's onError. Agent fields start null, so any
 * format whose agent was never assigned is silently skipped.
 */
package ads.sdk.core.adapter;

import app.config.codec.Logger;
import app.config.codec.MainThreadPoster;
import app.bridge.core.AdAgent;
import app.bridge.core.AdInitAgent;
import app.bridge.core.BannerAdAgent;
import app.bridge.core.InterstitialAdAgent;
import app.bridge.core.MsgAdAgent;
import app.bridge.core.RewardVideoAdAgent;
import app.bridge.core.SplashAdAgent;
import app.banner.ui.BannerView;
import app.core.ads.common.AdConfig;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public abstract class AdHandler {
    /**
     * Set while fields are initialised by calling the overridable getLogTag, so a subclass
     * override runs before that subclass's own fields are set and would see their default values.
     */
    public String TAG = getLogTag();
    public MsgAdAgent baseMsgAgent;   //广告消息通知代理
    public InterstitialAdAgent baseIntersitialAgent;   //插屏广告代理
    public BannerAdAgent baseBannerAgent;   //横幅广告代理
    public RewardVideoAdAgent baseRewardVideoAgent;   //激励视频广告代理
    //开屏广告代理
    public SplashAdAgent  baseSplashAgent;

    public abstract String getName();   //名称

    public abstract void checkAD(AdConfig obj);   // 广告检查

    /**
     * Zero means routing is immediate; any non-zero value sends loadAD down the delayed path.
     */
    private int delayLoadAdTime = 0; //延迟加载广告时间，整型，单位秒。


    public void onDestroy() {
    }

    public boolean onBackPressed() {
        return false;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /**
     * Returns "AdHandler" for every subclass unless overridden.
     */
    public String getLogTag() {
        return AdHandler.class.getSimpleName();
    }

    public BannerView getNativeAd(AdConfig adInfo) {
        return null;
    }

    public AdInitAgent baseInitAgent;   //广告初始化代理

    /**
     * Does nothing once the init agent reports connected or when there is no init agent; the
     * listener passed overrides nothing, so the result of dispatch is not acted on here.
     */
    public void loadAdSource(AdConfig request) {
        if (baseInitAgent != null&&!baseInitAgent.connected) {
            baseInitAgent.dispatch(request, new AdInitAgent.Listener() {
            });
        }
    }


    /**
     * Either routes the request at once or defers it, using the name as the routing key for
     * routeAd.
     */
    public void loadAD(final AdConfig adInfo) {
        Logger.logNote(TAG, StringDecoder2.decode(new byte[]{}, 129) + adInfo.getName());
        String source = adInfo.getName();
        // Because && binds tighter than ||, this reads as (init agent present and not connected)
        // or delay non-zero; a null init agent on its own never blocks loading.
        if (baseInitAgent != null&&!baseInitAgent.connected ||this.delayLoadAdTime!=0) {
            Logger.logNote(TAG, adInfo.getPositionName() + StringDecoder2.decode(new byte[]{}, 114) + adInfo.getName());
            // Waiting for connection takes priority over the delay. The retry calls loadAD again
            // every 2000 ms, so the connection and delay checks are re-run each time until the
            // agent connects.
            if (baseInitAgent != null && !baseInitAgent.connected) {
                MainThreadPoster.postToMainThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadAD(adInfo);
                    }
                }, 2000);
            } else {
                // Example: a delay of 3 posts after 3000 ms. It calls routeAd directly rather than
                // loadAD, so the delay is applied once and is not checked again.
                MainThreadPoster.postToMainThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        routeAd(source, adInfo);
                    }
                }, delayLoadAdTime*1000);
            }
        } else {
            routeAd(source,adInfo);
        }
    }

    /**
     * The first matching name wins. If the matched agent field is null the request is dropped with
     * no error; only names that match no branch reach onError.
     */
    private void routeAd(String source, final AdConfig info) {
        if (source.equals(StringDecoder.decode(new byte[]{}, 74))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.onData(info);
            }
        } else if (source.equals(StringDecoder.decode(new byte[]{}, 59))) {
            if (baseBannerAgent != null) {
                baseBannerAgent.onMessage(info);
            }
        } else if (source.equals(StringDecoder2.decode(new byte[]{}, 59))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.onComplete(info);
            }
        } else if (source.equals(StringDecoder2.decode(new byte[]{}, 217))) {
            if (baseSplashAgent != null) {
                baseSplashAgent.prepare(info);
            }
        } else if (source.equals(StringDecoder2.decode(new byte[]{}, 226))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.onBegin(info);
            }
        } else if (source.equals(StringDecoder2.decode(new byte[]{}, 126))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.onCancel(info);
            }
        } else if (source.equals(StringDecoder2.decode(new byte[]{}, 12))
                || source.equals(StringDecoder.decode(new byte[]{}, 144))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.onEnd(info);
            }
        } else if (source.equals(StringDecoder.decode(new byte[]{}, 158))) {
            if (baseRewardVideoAgent != null) {
                baseRewardVideoAgent.onReady(info);
            }
        } else if (source.equals(StringDecoder2.decode(new byte[]{}, 13))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.onUpdate(info);
            }
        } else if (source.equals(StringDecoder.decode(new byte[]{}, 136))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.onResume(info);
            }
        } else {
            // Error reported with an empty code and a decoded message.
            info.onError("", StringDecoder2.decode(new byte[]{}, 27));
        }
    }


    public void loadAndShowAD(AdConfig info) {
    }

    //按广告来源分发关闭事件
    public void closeAD(AdConfig adInfo) {
        Logger.logNote(TAG, StringDecoder2.decode(new byte[]{}, 29) + adInfo.getName());
        String source = adInfo.getName();
        // Same dispatch shape as routeAd, but these branches map names to the close-side methods
        // of each agent.
        if (source.equals(StringDecoder2.decode(new byte[]{}, 155))) {
            if (baseBannerAgent != null) {
                baseBannerAgent.onOpen(adInfo);
            }
        } else if (source.equals(StringDecoder2.decode(new byte[]{}, 61))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.onAttach(adInfo);
            }
        } else if (source.equals(StringDecoder2.decode(new byte[]{}, 80))) {
            // Unlike the other branches, the splash close call takes no config argument.
            if (baseSplashAgent != null) {
                baseSplashAgent.execute();
            }
        } else if (source.equals(StringDecoder2.decode(new byte[]{}, 26))) {
            if (baseRewardVideoAgent != null) {
                baseRewardVideoAgent.onClose(adInfo);
            }
        } else if (source.equals(StringDecoder.decode(new byte[]{}, 37))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.onDetach(adInfo);
            }
        } else {
            // Unknown names are reported through the config rather than thrown.
            adInfo.onError("", StringDecoder.decode(new byte[]{}, 215));
        }
    }

    /**
     * Chooses an agent by name, returns quietly if that agent is null, and otherwise tells the
     * agent the load failed.
     */
    public void clearTimeOutAd(AdConfig adInfo) {
        Logger.logNote(TAG, StringDecoder.decode(new byte[]{}, 137) + adInfo.getName());
        String source = adInfo.getName();
        // Declared as AdAgent so that any of the five agent fields can be assigned to it, which
        // relies on each agent type being an AdAgent.
        AdAgent baseMsg;
        // Seven names all map to the message agent; a further name in a later branch maps there
        // too.
        if (source.equals(StringDecoder.decode(new byte[]{}, 184))
                || source.equals(StringDecoder2.decode(new byte[]{}, 86))
                || source.equals(StringDecoder2.decode(new byte[]{}, 107))
                || source.equals(StringDecoder2.decode(new byte[]{}, 206))
                || source.equals(StringDecoder2.decode(new byte[]{}, 202))
                || source.equals(StringDecoder.decode(new byte[]{}, 250))
                || source.equals(StringDecoder.decode(new byte[]{}, 69))) {
            baseMsg = baseMsgAgent;
            if (baseMsg == null) return;
        } else if (source.equals(StringDecoder.decode(new byte[]{}, 238))) {
            baseMsg = baseBannerAgent;
            if (baseMsg == null) return;
        } else if (source.equals(StringDecoder.decode(new byte[]{}, 129))
                || source.equals(StringDecoder2.decode(new byte[]{}, 234))) {
            baseMsg = baseIntersitialAgent;
            if (baseMsg == null) return;
        } else if (source.equals(StringDecoder.decode(new byte[]{}, 187))) {
            baseMsg = baseSplashAgent;
            if (baseMsg == null) return;
        } else if (source.equals(StringDecoder2.decode(new byte[]{}, 25))) {
            baseMsg = baseRewardVideoAgent;
            if (baseMsg == null) return;
        } else if (source.equals(StringDecoder2.decode(new byte[]{}, 26))) {
            baseMsg = baseMsgAgent;
            if (baseMsg == null) return;
        } else {
            // Returning here keeps the fail call below from running with an unassigned agent.
            adInfo.onError("", StringDecoder2.decode(new byte[]{}, 251));
            return;
        }
        // Reached only after a branch has set a non-null agent; it passes on the config's current
        // load state.
        baseMsg.fail(adInfo.getLoadState());
    }

    public boolean init(Activity activity) {
        return true;
    }

    public void applicationOnCreate(Application application) {
    }

    public void applicationAttachBaseContext(Application application, Context context) {
    }

    /**
     * The listener is forwarded only to the banner and splash agents; the other branches use only
     * the config.
     */
    public void openAD(AdConfig adInfo, AdConfig.Listener listener) {      //广告加载监听器
        Logger.logNote(TAG, StringDecoder.decode(new byte[]{}, 209) + adInfo.getName());
        String source = adInfo.getName();
        // Matching this name on purpose does nothing, and it also keeps the name away from the
        // onError fallback.
        if (source.equals(StringDecoder2.decode(new byte[]{}, 242))) {
            //该来源无需打开操作
        } else if (source.equals(StringDecoder2.decode(new byte[]{}, 142))) {
            if (baseBannerAgent != null) {
                baseBannerAgent.show(adInfo, listener);
            }
        } else if (source.equals(StringDecoder2.decode(new byte[]{}, 194))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.onSuccess(adInfo);
            }
        } else if (source.equals(StringDecoder.decode(new byte[]{}, 156))) {
            if (baseSplashAgent != null) {
                baseSplashAgent.chain(adInfo, listener);
            }
        } else if (source.equals(StringDecoder2.decode(new byte[]{}, 184))) {
            if (baseRewardVideoAgent != null) {
                baseRewardVideoAgent.onStop(adInfo);
            }
        } else if (source.equals(StringDecoder2.decode(new byte[]{}, 221))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.onPause(adInfo);
            }
        } else {
            adInfo.onError("", StringDecoder.decode(new byte[]{}, 173));
        }
    }


    /**
     * The four parameters are passed to register unchanged.
     */
    public void openSplash(String appID, String unitID, String orientation, String bizParam) {
        if (baseSplashAgent != null) {
            // The init agent, which may be null, is handed to the splash agent before register so
            // that register runs with it in place.
            baseSplashAgent.dispatcher = baseInitAgent;
            baseSplashAgent.register(appID,unitID,orientation,bizParam);
        } else {
            // With no splash agent the call is only logged, and nothing is reported back to the
            // caller.
            Logger.logTrace(TAG, StringDecoder2.decode(new byte[]{}, 134));
        }
    }

    public int getDelayLoadAdTime() {
        return delayLoadAdTime;
    }

    /**
     * No range check is made: any non-zero value, including a negative one, turns on the delayed
     * path in loadAD.
     */
    public void setDelayLoadAdTime(int delayLoadAdTime) {
        this.delayLoadAdTime = delayLoadAdTime;
    }
}
