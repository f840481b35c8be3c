package app.ui.dialog;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.ad.model.AdRequest;
import app.ad.model.NativeAdInfo;
import app.config.codec.Logger;
import app.config.listener.ConfigVisitor;
import app.core.singleton.SingletonBase;
import app.lifecycle.bridge.AdSdkManager;

/**
 * The order records of the pay path: sets of order (or product) ids by kind, kept in the app's SharedPreferences.
 * A recorded order id is a paid order that the game has not consumed yet.
 */
public class ConfigSyncManager extends SingletonBase {
    public SharedPreferences prefs;
    public ResultCallback callback;

    public interface ResultCallback {
        void onResult(AdRequest item, NativeAdInfo state);
    }

    public static ConfigSyncManager getInstance() {
        return (ConfigSyncManager) SingletonBase.getInstance(ConfigSyncManager.class);
    }

    public void init(Context context) {
        prefs = context.getSharedPreferences("pay_orders", 0);
    }

    SharedPreferences prefs() {
        if (prefs == null) {
            init(AdSdkManager.getInstance().getContext());
        }
        return prefs;
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    /** Whether a server keeps the orders; none does in this copy, so they are recorded here. */
    public boolean isVersionSupported() {
        return false;
    }

    public void appendPref(String kind, String id) {
        Set<String> ids = new HashSet<>(prefs().getStringSet(kind, new HashSet<String>()));
        ids.add(id);
        prefs().edit().putStringSet(kind, ids).apply();
    }

    public boolean containsInPrefs(String kind, String id) {
        return prefs().getStringSet(kind, new HashSet<String>()).contains(id);
    }

    public void removeFromPref(String kind, String id) {
        Set<String> ids = new HashSet<>(prefs().getStringSet(kind, new HashSet<String>()));
        if (ids.remove(id)) {
            prefs().edit().putStringSet(kind, ids).apply();
        }
    }

    public void clearEntry(String kind, String id) {
        removeFromPref(kind, id);
    }

    public boolean isBlocked(String kind, String productId) {
        return containsInPrefs(kind, productId);
    }

    public void report(String kind, String productId) {
        Logger.logWarn(kind, productId);
    }

    /** The kind (set) that holds the order id, or null. */
    String kindOf(String id) {
        for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
            if (entry.getValue() instanceof Set && ((Set) entry.getValue()).contains(id)) {
                return entry.getKey();
            }
        }
        return null;
    }

    NativeAdInfo record(String id) {
        NativeAdInfo record = new NativeAdInfo();
        record.setHeadline(id);
        return record;
    }

    /** Every recorded order. */
    public List<NativeAdInfo> fetchConfigList() {
        List<NativeAdInfo> records = new ArrayList<>();
        for (Object ids : prefs().getAll().values()) {
            if (ids instanceof Set) {
                for (Object id : (Set) ids) {
                    records.add(record((String) id));
                }
            }
        }
        return records;
    }

    /** The order of a recorded id (for the game's callback), or null. */
    public PlayerOptions createResponse(String id) {
        return kindOf(id) == null ? null : AppUtils.buildInfo(record(id));
    }

    AdRequest status(String kind, String id) {
        return kind == null ? null : new AdRequest.AdRequestBuilder().withAdUnitId(id).withKeywords(kind).withRequestType(0).build();
    }

    /** Consumes a recorded order: its status, and the record is gone; null when the id is not recorded. */
    public AdRequest requestStatus(String id) {
        String kind = kindOf(id);
        if (kind != null) {
            removeFromPref(kind, id);
        }
        return status(kind, id);
    }

    public void loadAndNotify(String id, ConfigVisitor visitor) {
        String kind = kindOf(id);
        visitor.visit(status(kind, id), kind == null ? null : record(id));
    }

    /** The records live on this device only: there is nothing to fetch. */
    public void refresh() {
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
