/*
 * Keeps a wall-clock estimate corrected by a network time sync. syncTime queries the configured
 * servers on a background task and records a wall time together with the elapsed-realtime reading
 * taken at that moment. getNow then adds the time elapsed since that reading to the recorded wall
 * time, or follows the device clock until a sync has succeeded.
 */
package app.config.codec;

import android.os.SystemClock;

import java.util.Date;

import app.task.TaskExecutor;
import app.strings.StringDecoder;

public class ServerClock {

    public static String TAG = "DNTimeUtils";

    // List of NTP servers: the hosts named, comma-separated, by the system property sntp.servers (none by default)
    public String[] ntpServers = System.getProperty("sntp.servers", "").isEmpty() ? new String[0] : System.getProperty("sntp.servers").split(",");

    public boolean synced = false;

    public long syncWallTime;

    /**
     * Volatile and written after syncWallTime, so a reader that sees it non-zero also sees the
     * matching wall time; 0 means no sync yet.
     */
    public volatile long syncElapsedTime;

    public static ServerClock instance;


    public static ServerClock getInstance() {
        if (instance == null) {
            instance = new ServerClock();
        }
        return instance;
    }

    public Date getNow() {
        // Try to use NTP time, but if it's not available, fall back to offset from system clock.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        if (syncElapsedTime == 0) {
            return new Date(System.currentTimeMillis() - SystemClock.elapsedRealtime() + elapsedRealtime);
        } else {
            // Example: a sync at elapsed 10,000 ms that recorded wall time 1,000,000 ms gives
            // 1,005,000 ms once elapsed realtime reads 15,000.
            return new Date(elapsedRealtime - syncElapsedTime + syncWallTime);
        }
    }

    public long getElapsedRealtime() {
        return android.os.SystemClock.elapsedRealtime();
    }


    public void syncTime() {

        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                SntpClient client = new SntpClient();

                for (String server : ntpServers) {
                    // Each server gets a 30,000 ms timeout; the loop stops at the first that
                    // answers, and if none do, the fields keep their earlier values.
                    if (client.requestTime(server, 30000)) {
                        long now = client.getNtpTime() + SystemClock.elapsedRealtime() - client.getResponseElapsed();
                        Logger.logNote(TAG, StringDecoder.decode(new byte[]{}, 237) + (now / 1000));
                        syncWallTime = System.currentTimeMillis() + client.getClockOffset();
                        syncElapsedTime = SystemClock.elapsedRealtime();
                        synced = true;

                        break;
                    }
                }


            }
        });
    }

}
