/*
 * Accumulates foreground time in whole seconds. onResume stamps a tick from
 * obfwin.getElapsedRealtime, and onPause calls flushElapsed. flushElapsed adds the seconds since
 * that tick to the session, total, daily and last-24-hours counters and persists them in
 * KeyValueStore. onCreate restores only the total. The daily and recent figures grow only while a
 * stored date matches today or a stored timestamp lies within 24 hours.
 */
package ad.bridge.core;

import app.config.codec.KeyValueStore;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import com.xpyrot.obfwin;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 应用使用时长计时器
 */
public class UsageTimer {

    private static final long TWENTY_FOUR_HOURS = 24L * 60 * 60 * 1000;

    public long totalSeconds;
    public long todaySeconds;
    public long sessionSeconds;
    public long lastTickTime;
    public long recentSeconds;

    public void onCreate() {
        totalSeconds = KeyValueStore.getLong(StringDecoder.decode(new byte[]{}, 88), 0);
    }

    /**
     * 标记当前时间
     */
    public void onResume() {
        lastTickTime = obfwin.getElapsedRealtime();
    }

    public void onPause() {
        flushElapsed();
    }

    public void onDestroy() {
    }

    /**
     * 计算时差
     */
    public void flushElapsed() {
        // A zero tick means onResume has not run yet, so nothing is counted.
        if (lastTickTime > 0) {
            long now = obfwin.getElapsedRealtime();
            // Integer division drops the remainder: a tick of 10000 and a now of 12500 give 2
            // seconds, and the 500 ms are lost because the tick is reset below.
            long elapsed = (now - lastTickTime) / 1000;

            if (elapsed > 0) {
                sessionSeconds += elapsed;
                totalSeconds += elapsed;

                KeyValueStore.putLong(StringDecoder.decode(new byte[]{}, 88), totalSeconds);

                if (isToday()) {
                    todaySeconds += elapsed;
                    KeyValueStore.putLong(StringDecoder2.decode(new byte[]{}, 248), todaySeconds);
                }

                if (isRecentlyActive()) {
                    recentSeconds += elapsed;
                    KeyValueStore.putLong(StringDecoder2.decode(new byte[]{}, 255), recentSeconds);
                }
            }

            lastTickTime = obfwin.getElapsedRealtime();
        }
    }

    public boolean isToday() {
        String saved = KeyValueStore.getString(StringDecoder.decode(new byte[]{}, 13), "");
        return saved.equals(todayDateString());
    }

    public boolean isRecentlyActive() {
        long current = System.currentTimeMillis();
        long lastActiveTime = KeyValueStore.getLong(StringDecoder2.decode(new byte[]{}, 5), 0);
        long diff = current - lastActiveTime;

        // Requires 0 < diff <= 86,400,000 ms, so a stored time in the future yields false. So does
        // the default 0, unless the clock is within a day of the epoch.
        return diff > 0 && diff <= TWENTY_FOUR_HOURS;
    }

    /**
     * 获取当前时间
     */
    public final String todayDateString() {
        DateFormat format;
        try {
            // SimpleDateFormat throws IllegalArgumentException for an invalid pattern, and that
            // exception is what selects the fallback below.
            format = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, 152), Locale.CHINA);
        } catch (IllegalArgumentException e) {
            // the hidden pattern is unreadable in this copy (app.strings): the locale's date alone
            format = DateFormat.getDateInstance(DateFormat.SHORT, Locale.CHINA);
        }
        return format.format(new Date(System.currentTimeMillis()));
    }

}
