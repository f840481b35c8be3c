package app.core.ads.common;

import android.content.Context;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import app.banner.ui.BannerView;
import app.config.codec.Logger;

/**
 * One ad request of the game (the session of the ad runtime; ads.core.AdConfig, ads.core.AdInfo and
 * app.sdk.ads.core.AdInfo are this class): the game's slot id and placement, the extra settings, its load state,
 * and the game's listener that hears each step.
 */
public class AdConfig {
    public static final int STATE_NEW = 0;
    public static final int STATE_LOADED = 1;
    public static final int STATE_READY = 2;
    public static final int STATE_FAILED = 3;
    public static final int STATE_CLOSED = 4;
    public static final int STATE_EXPIRED = 5;

    /** What the game hears about its request. */
    public interface Listener {
        default void onLoaded(AdConfig ad) {
        }

        default void onFailed(AdConfig ad, String code, String message) {
        }

        default void onShow(AdConfig ad) {
        }

        default void onClick(AdConfig ad) {
        }

        default void onVideoFinish(AdConfig ad) {
        }

        default void onSuccess(AdConfig ad) {
        }

        default void onClose(AdConfig ad) {
        }
    }

    private final int id;
    private final String name;
    private final String posId;
    private final String positionName;
    private final JSONObject extra;
    private final Listener listener;
    private int loadState = STATE_NEW;

    public AdConfig(int id, String name, String posId, String positionName, JSONObject extra, Listener listener) {
        this.id = id;
        this.name = name;
        this.posId = posId;
        this.positionName = positionName;
        this.extra = extra != null ? extra : new JSONObject();
        this.listener = listener;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPosId() {
        return posId;
    }

    public String getPositionName() {
        return positionName;
    }

    /** An extra setting, "" when absent. */
    public String getExtra(String key) {
        return extra.optString(key);
    }

    /** All extra settings as JSON text. */
    public String getExtraData() {
        return extra.toString();
    }

    public int getLoadState() {
        return loadState;
    }

    public void expire() {
        loadState = STATE_EXPIRED;
    }

    public void onLoaded() {
        if (loadState < STATE_LOADED) {
            loadState = STATE_LOADED;
        }
        listener.onLoaded(this);
    }

    public void markReady() {
        loadState = STATE_READY;
    }

    public void onLoadFailed(String code, String message) {
        loadState = STATE_FAILED;
        listener.onFailed(this, code, message);
    }

    public void onError(String code, String message) {
        listener.onFailed(this, code, message);
    }

    public void reportShow() {
        listener.onShow(this);
    }

    public void reportClick() {
        listener.onClick(this);
    }

    public void reportVideoFinish() {
        listener.onVideoFinish(this);
    }

    public void notifySuccess() {
        listener.onSuccess(this);
    }

    public void dismiss() {
        if (loadState != STATE_CLOSED) {
            loadState = STATE_CLOSED;
            listener.onClose(this);
        }
    }

    // Native template ads: the template's settings, the banner loaded for it, its report

    public enum EventType { SHOW, CLICK, CLOSE }

    public enum MessageType { TOAST, DIALOG }

    /** What the loaded banner's native ad hears when its session is done with. */
    public interface DismissListener {
        void onDismiss();
    }

    private final Map<String, String> assets = new LinkedHashMap<>();
    private DismissListener dismissListener;
    private BannerView banner;

    /** The template (layout) type: the extra setting adType, 0 when absent. */
    public int getAdType() {
        return extra.optInt("adType");
    }

    /** How the ad is shown (banner, splash or message view): the extra setting showType. */
    public String getShowType() {
        return getExtra("showType");
    }

    /** Which message view opens it: the extra setting openType. */
    public String getOpenType() {
        return getExtra("openType");
    }

    /** An extra setting as a number, -1 when absent. */
    public int getInt(String key) {
        return extra.optInt(key, -1);
    }

    public void putExtra(String key, String value) {
        try {
            extra.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    /** Takes over the extra settings of a newer request for the same slot. */
    public void updateFrom(AdConfig other) {
        for (Iterator<String> keys = other.extra.keys(); keys.hasNext(); ) {
            String key = keys.next();
            putExtra(key, other.getExtra(key));
        }
    }

    public void reportError(String code, String message, String detail, String extraInfo) {
        onError(code, message);
    }

    /** Whether the request is loaded and not yet failed, closed or expired. */
    public boolean isSessionOK() {
        return loadState == STATE_LOADED || loadState == STATE_READY;
    }

    /** One value of the pending report. */
    public void setAsset(String key, String value) {
        assets.put(key, value);
    }

    /** Sends the pending report (to the log). */
    public void submit() {
        Logger.log("AdConfig", id + " " + name + " " + assets);
    }

    /** Drops the pending report. */
    public void reset() {
        assets.clear();
    }

    public void setDismissListener(DismissListener listener) {
        dismissListener = listener;
    }

    public void onListLoaded() {
        onLoaded();
    }

    public void addBanner(BannerView banner) {
        this.banner = banner;
    }

    /** The banner loaded for this request (app.core.ads.common.AdRuntime.getBanner). */
    public BannerView getBanner() {
        return banner;
    }

    /** Frees what the request holds: its banner's native ad (through the dismiss listener) and the banner. */
    public void destroy() {
        reset();
        if (dismissListener != null) {
            dismissListener.onDismiss();
            dismissListener = null;
        }
        banner = null;
    }

    /** An ad event of a request with no slot (the splash), recorded in the log. */
    public static void recordEvent(String key, EventType type, String sourceId) {
        Logger.log("AdConfig", type + " " + key + " " + sourceId);
    }

    /** A message to the player (a dialog needs a screen: shown as a toast too). */
    public static void showMessage(String message, MessageType type, Context context) {
        Toast.makeText(context, message, type == MessageType.TOAST ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }

    /** The load state an ad slot gives its request (app.core.ads.common.AdConfig.STATE_*). */
    public void setLoadState(int state) {
        loadState = state;
    }

    /** The id of the ad slot bound to this request (extra setting slotId). */
    public void setSlotId(String slotId) {
        putExtra("slotId", slotId);
    }

    /** The slot id as the network knows it (extra setting resolvedSlotId). */
    public void setResolvedSlotId(String slotId) {
        putExtra("resolvedSlotId", slotId);
    }
}
