/*
 * Records when the app first launched and when the current run began, keeping the timestamps in
 * the key-value store inherited from SingletonBase, and reports the time elapsed since each.
 */
package app.config.codec;

import app.core.singleton.SingletonBase;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class ServerTimeKeeper extends SingletonBase {
    public long startTime;
    public long firstLaunchTime;

    public static ServerTimeKeeper getSharedInstance() {
        return (ServerTimeKeeper) getInstance(ServerTimeKeeper.class);
    }

    @Override
    public void init() {
        long ts = System.currentTimeMillis();
        firstLaunchTime = keyValueStore.getLong(StringDecoder.decode(new byte[]{},122), 0);
        // A stored 0 means no first-launch time yet, so the current time is saved and used.
        if (0 == firstLaunchTime) {
            keyValueStore.putLong(StringDecoder2.decode(new byte[]{},145), ts);
            firstLaunchTime = ts;
        }

        long lastTimestamp = keyValueStore.getLong(StringDecoder2.decode(new byte[]{},198), 0);
        if (0 < lastTimestamp) {
            // an earlier timestamp is present but not acted upon
        }


        keyValueStore.putLong(StringDecoder.decode(new byte[]{},255), ts);
        startTime = ts;
    }

    public long getMillisSinceFirstLaunch() {
        long ts = System.currentTimeMillis();
        // Returns 0 rather than a negative span when the device clock reads earlier than the
        // recorded time.
        if (ts > firstLaunchTime) {
            return ts - firstLaunchTime;
        }
        return 0;
    }

    public int getSecondsSinceStart() {
        long ts = System.currentTimeMillis();
        if (ts > startTime) {
            // Integer division truncates, so 2,500 ms since start gives 2.
            return (int) ((ts - startTime) / 1000);
        }
        return 0;
    }
}
