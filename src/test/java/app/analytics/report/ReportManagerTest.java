/*
 * Checks reporting against the MMKV-backed KeyValueStore. setUp clears the store and nulls each
 * singleton and cache field the code uses, so every test builds them afresh; tearDown stops the
 * report timer. The tests follow the sequence counter through reported events and a resume/pause
 * pair, and through policy values that hold events back once the remote config has refreshed. The
 * last test has ReportCache drop expired records only once ServerClock is synced.
 */
package app.analytics.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.qq.e.base.IBase;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.analytics.config.ConfigStore;
import app.config.codec.KeyValueStore;
import app.config.codec.ServerClock;
import app.db.LogUploader;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

@RunWith(RobolectricTestRunner.class)
public class ReportManagerTest {
    /**
     * A bare Activity that also implements IBase, used to drive ReportManager's resume and pause
     * callbacks.
     */
    public static class GameActivity extends Activity implements IBase {
    }

    // the two sequence counters that every reported event carries
    static final String SEQUENCE = StringDecoder.decode(new byte[]{}, 227);

    /**
     * MMKV must be initialized before KeyValueStore.clear, which works on the MMKV-backed store.
     */
    @Before
    public void setUp() {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        KeyValueStore.clear();
        // Nulling the static instances forces getInstance to build new objects, so no config,
        // clock or cached record survives from an earlier test.
        ReportManager.instance = null;
        ConfigStore._instances = null;
        RemoteConfig.instance = null;
        LogUploader.instance = null;
        ServerClock.instance = null;
        ReportCache.records = null;
        ReportCache.reported = false;
    }

    @After
    public void tearDown() {
        ReportTimer.getInstance().stopReporting();
    }

    @Test
    public void initializedReportingReportsEventsAndForegroundTime() throws Exception {
        ReportManager reports = ReportManager.getInstance();
        reports.init(RuntimeEnvironment.getApplication());
        // init starts the periodic report timer, which tearDown stops.
        assertTrue(ReportTimer.getInstance().timer != null);

        reports.reportEvent("level", new HashMap<>());
        assertEquals(1, KeyValueStore.getInt(SEQUENCE, 0));

        GameActivity game = Robolectric.buildActivity(GameActivity.class).create().get();
        reports.onActivityResumed(game);
        Thread.sleep(5);
        reports.onActivityPaused(game);
        // Pausing resets the foreground start time to 0 and reports the foreground span as a
        // second event, so the counter goes from 1 to 2.
        assertEquals(0L, reports.foregroundStartTime);
        assertEquals(2, KeyValueStore.getInt(SEQUENCE, 0));
    }

    @Test
    public void policyDailyAllowListAndMatchListsHoldEventsBack() throws Exception {
        ReportManager reports = ReportManager.getInstance();
        // With 0 stored under this policy key, a reported event leaves the counter at 0.
        KeyValueStore.putInt(StringDecoder.decode(new byte[]{}, 6), 0);
        reports.reportEvent("level", new HashMap<>());
        assertEquals(0, KeyValueStore.getInt(SEQUENCE, 0));

        KeyValueStore.putInt(StringDecoder.decode(new byte[]{}, 6), 1);
        // Value 1 opens that first gate; the next three values feed the daily, allow and match
        // lists.
        KeyValueStore.putString(StringDecoder.decode(new byte[]{}, 29), StringDecoder.decode(new byte[]{}, 255));
        KeyValueStore.putString(StringDecoder2.decode(new byte[]{}, 1), new JSONArray().put("pay").put("shop").toString());
        KeyValueStore.putString(StringDecoder2.decode(new byte[]{}, 2), new JSONArray().put(new JSONArray().put("shop")).toString());
        RemoteConfig.getInstance().refreshAsync();
        // The refresh is asynchronous, so this polls up to 100 times at 10 ms until the match
        // lists are filled.
        for (int i = 0; i < 100 && RemoteConfig.getInstance().matchLists.isEmpty(); i++) Thread.sleep(10);

        reports.reportEvent("level", new HashMap<>());
        assertEquals(0, KeyValueStore.getInt(SEQUENCE, 0));
        reports.reportEvent("shop", new HashMap<>());
        assertEquals(0, KeyValueStore.getInt(SEQUENCE, 0));
        // "shop" is held back, yet a count for it is kept under the key "0shop".
        assertEquals(1, KeyValueStore.getInt("0shop", 0));
        reports.reportEvent("pay", new HashMap<>());
        // "pay" passes every gate and is the only event that advances the counter.
        assertEquals(1, KeyValueStore.getInt(SEQUENCE, 0));
    }

    @Test
    public void expiredRecordsAreDroppedOnlyOnceTheClockIsSynced() throws Exception {
        ReportCache.records = new JSONArray().put(new JSONObject().put("k", "v"));
        // With the clock not synced, removeExpired returns without marking the cache as reported.
        ReportCache.removeExpired();
        assertFalse(ReportCache.reported);
        ServerClock.getInstance().synced = true;
        ReportCache.removeExpired();
        assertTrue(ReportCache.reported);
    }
}
