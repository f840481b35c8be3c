package app.core.ads.common;

import org.json.JSONObject;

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
}
