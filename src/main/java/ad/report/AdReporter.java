/*
 * Sends ad-position details as an event and logs a once-per-day summary of two stored counters.
 * reportAdInfo adds the config's ids and name to the shared map held by AdContentData and reports
 * that map. reportDailyStats compares today's formatted date with the date kept in KeyValueStore;
 * on a new day it logs the counters, zeroes counters and saves today's date.
 */
package ad.report;

import app.core.ads.common.AdConfig;
import app.config.codec.EventReporter;
import app.config.codec.KeyValueStore;
import app.config.codec.Logger;
import app.lifecycle.bridge.AdSdkManager;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import com.huawei.openalliance.ad.inter.data.AdContentData;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class AdReporter {

    // Touches the string decoders when the class is loaded.
    static {
        StringDecoder.decode(new byte[]{}, 171);
        StringDecoder2.decode(new byte[]{}, 100);
        StringDecoder2.decode(new byte[]{}, 6);
        StringDecoder2.decode(new byte[]{}, 226);
    }

    public static void reportAdInfo(AdConfig config) {
        try {
            // The map is shared static state, so these puts overwrite the same keys on every call
            // rather than building a new event.
            HashMap hashMap = AdContentData.adInfoMap;
            if (hashMap != null) {
                hashMap.put(StringDecoder.decode(new byte[]{}, 99), config.getPosId());
                hashMap.put(StringDecoder.decode(new byte[]{}, 162), config.getPositionName());
                hashMap.put(StringDecoder2.decode(new byte[]{}, 151), "" + config.getId());
            }
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 131), StringDecoder.decode(new byte[]{}, 145) + hashMap);
            // When the map is null the puts are skipped, but the null map is still logged and
            // passed to report.
            EventReporter.report(AdSdkManager.getInstance().getContext(), StringDecoder2.decode(new byte[]{}, 116), hashMap);
        } catch (Throwable throwable) {
            // Any failure, including a null config, is printed and logged and never rethrown to
            // the caller.
            throwable.printStackTrace();
            Logger.logDebug(StringDecoder2.decode(new byte[]{}, 161), StringDecoder.decode(new byte[]{}, 32) + throwable);
            return;
        }
    }

    public static void reportDailyStats() {
        DateFormat dataFmt;
        try {
            dataFmt = new SimpleDateFormat(StringDecoder2.decode(new byte[]{}, 248));
        } catch (IllegalArgumentException e) {
            // the hidden pattern is unreadable in this copy (app.strings): the locale's date alone
            dataFmt = DateFormat.getDateInstance(DateFormat.SHORT);
        }

        String currentDateStr = dataFmt.format(new Date());
        String sharePrefDate = KeyValueStore.getString(StringDecoder2.decode(new byte[]{}, 17), "");

        // The stored date defaults to the empty string, so the first call always takes this
        // branch; a second call on the same day finds equal strings and does nothing.
        if (!currentDateStr.equals(sharePrefDate)) {
            int firstDailyCount = KeyValueStore.getInt(StringDecoder2.decode(new byte[]{}, 212), 0);
            int secondDailyCount = KeyValueStore.getInt(StringDecoder.decode(new byte[]{}, 229), 0);
            String stats = StringDecoder2.decode(new byte[]{}, 177) + firstDailyCount + StringDecoder.decode(new byte[]{}, 37) + secondDailyCount;
            Logger.logNote(StringDecoder.decode(new byte[]{}, 20), stats);
            KeyValueStore.putInt(StringDecoder.decode(new byte[]{}, 116), 0);
            KeyValueStore.putInt(StringDecoder.decode(new byte[]{}, 151), 0);
            String date = dataFmt.format(new Date());
            // Saving today's date under the same key read above makes the branch run at most once
            // per date string.
            KeyValueStore.putString(StringDecoder2.decode(new byte[]{}, 17), date);
            Logger.logNote(StringDecoder.decode(new byte[]{}, 200), StringDecoder.decode(new byte[]{}, 134));
        }
    }
}
