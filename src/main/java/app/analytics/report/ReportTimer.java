/*
 * Ticks every heartbeat and uploads through LogUploader once the report interval has passed since
 * lastUpload; startReporting does nothing while a timer is set.
 */
package app.analytics.report;

import app.analytics.config.ConfigStore;
import app.db.LogUploader;

import java.util.Timer;
import java.util.TimerTask;

/** Uploads the stored records every report interval, looking at each heartbeat (both in seconds). */
public class ReportTimer {
    public static ReportTimer instance;
    public Timer timer;
    public long lastUpload = System.currentTimeMillis();

    public static ReportTimer getInstance() {
        if (instance == null) {
            instance = new ReportTimer();
        }
        return instance;
    }

    public synchronized void startReporting() {
        if (timer != null) return;
        // Read once per start; a heartbeat of 0 makes schedule throw, because Timer needs a
        // positive period.
        long beat = ConfigStore.getInstance().getHeartBeat() * 1000L;
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                long now = System.currentTimeMillis();
                // Read on every tick: with a heartbeat of 30 and an interval of 90, every third
                // tick uploads.
                if (now - lastUpload >= ConfigStore.getInstance().getReportInterval() * 1000L) {
                    lastUpload = now;
                    LogUploader.getInstance().upload();
                }
            }
        }, beat, beat);
    }

    public synchronized void stopReporting() {
        if (timer != null) {
            timer.cancel();
            // Cleared so that a later startReporting builds a fresh timer, since a cancelled Timer
            // cannot be scheduled again.
            timer = null;
        }
    }
}
