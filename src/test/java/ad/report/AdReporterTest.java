/*
 * Checks AdReporter against recorded analytics calls and stored counters: reportAdInfo sends one
 * analytics event carrying the ad session's values, such as p1 and 3, plus an app name, and
 * reportDailyStats resets daily counters only on its first run.
 */
package ad.report;

import static com.solmetor.e.TZORTest.umeng;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.openalliance.ad.inter.data.AdContentData;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.codec.KeyValueStore;
import app.core.ads.common.AdConfig;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.strings.TextDecoder;

@RunWith(RobolectricTestRunner.class)
public class AdReporterTest {

    @Test
    public void theLoadedAdsInfoGoesThroughTheTrackerToTheAnalyticsHub() {
        // Starts from an empty static ad info map so earlier tests leave nothing in the event.
        AdContentData.adInfoMap = new HashMap();
        AdConfig session = new AdConfig(3, "banner", "p1", "s1", null, null);
        AdReporter.reportAdInfo(session);
        String event = umeng("MobclickAgent").get(0);
        assertTrue(event.startsWith("onEventObject " + TextDecoder.decrypt(new byte[]{0x7F, 0x55, 18, 58, 114, 116, -4, -51}, 238) + " {"));
        assertTrue(event.contains(StringDecoder.decode(new byte[]{}, 99) + "=p1") && event.contains(StringDecoder2.decode(new byte[]{}, 151) + "=3"));
        // the app name that EventReporter.report adds
        assertTrue(event.contains(StringDecoder.decrypt(new byte[]{0xA, 36, 26, -28, 25}, 111) + "=" + StringDecoder2.decode(new byte[]{}, 116)));
    }

    @Test
    public void dailyCountersAreResetOncePerDay() {
        String shown = StringDecoder.decode(new byte[]{}, 116);
        KeyValueStore.putInt(shown, 4);
        // The first run sets the counter from 4 to 0; the second run leaves the newly stored 5
        // alone.
        AdReporter.reportDailyStats();
        assertEquals(0, KeyValueStore.getInt(shown, -1));
        KeyValueStore.putInt(shown, 5);
        AdReporter.reportDailyStats();
        assertEquals(5, KeyValueStore.getInt(shown, -1));
    }
}
