package app.analytics;

import java.util.Calendar;

import app.config.codec.KeyValueStore;
import sdk.base.common.util.service.task.AuthTask;

/** The registered AuthTask service: the month's spend, kept in the key-value store, 0 again in a new month. */
public class PopupServiceImpl implements AuthTask {

    static int month() {
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH);
    }

    @Override
    public void addUsage(int amount) {
        KeyValueStore.putInt("auth_usage", getUsage() + amount);
        KeyValueStore.putInt("auth_usage_month", month());
    }

    @Override
    public int getUsage() {
        return KeyValueStore.getInt("auth_usage_month", -1) == month() ? KeyValueStore.getInt("auth_usage", 0) : 0;
    }
}
