package app.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.tz.hhpt.huawei.GameActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.codec.ConfigStore;
import app.config.codec.KeyValueStore;
import app.lifecycle.bridge.StartTest;
import app.strings.StringCipher;
import app.strings.StringDecoder;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import sdk.app.engine.tracking.model.Channel;

@RunWith(RobolectricTestRunner.class)
public class StatsManagerTest {
    /** The event the SDK sends at each start (TZOR.init), the shipped rule's trigger. */
    static final String START = StringDecoder.decode(new byte[]{}, 218);
    MockWebServer server = new MockWebServer();
    StatsManager stats;
    Channel.SyncEntry entry;
    List<String> messages = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server.start();
        // the report address is a setting
        KeyValueStore.putString(StringDecoder.decode(new byte[]{}, 163), server.url("/conv?p=").toString());
        stats = StatsManager.getInstance();
        stats.setListener(messages::add);
        // the shipped rules (conversion_rules.json): channel "start", one rule met by the start event, to be reported
        entry = ConversionRules.getInstance().channels.get(0).entries.get(0);
    }

    @After
    public void tearDown() throws Exception {
        if (stats.timer != null) stats.timer.cancel();
        server.shutdown();
    }

    private String payload(RecordedRequest request) {
        return new String(Base64.decode(request.getRequestUrl().queryParameter("p"), Base64.URL_SAFE));
    }

    @Test
    public void theGamesStartMeetsTheShippedRuleAndItsChannelIsReportedWithOneGet() throws Exception {
        server.enqueue(new MockResponse().setBody(new JSONObject().put(StringCipher.decode(new byte[]{}, 229), 200).toString()));
        StartTest.agreeOnFirstStart(Robolectric.buildActivity(GameActivity.class));
        shadowOf(Looper.getMainLooper()).idle();

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("GET", request.getMethod());
        JSONObject sent = new JSONObject(payload(request));
        assertEquals("start", sent.getString(StringDecoder.decode(new byte[]{}, 174)));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), sent.getString(StringDecoder.decode(new byte[]{}, 213)));
        // the agreement's and the first start's events came first: the channel waited for its rule
        assertEquals(List.of("start"), messages);
        assertTrue(entry.doneItems.isEmpty());
    }

    @Test
    public void aFailedGetIsTriedThreeTimes() throws Exception {
        for (int i = 0; i < 4; i++) server.enqueue(new MockResponse().setResponseCode(500));
        stats.processPending(START, new HashMap<>());
        for (int i = 0; i < 3; i++) assertTrue(server.takeRequest(5, TimeUnit.SECONDS) != null);
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void channelsWaitForTheirRulesCountsAndRequests() {
        // the trigger matches but the rule's count (2) is not reached yet
        entry.limit = 2;
        stats.processPending(START, new HashMap<>());
        assertEquals(1, KeyValueStore.getInt(StringCipher.decode(new byte[]{}, 180) + "1" + START, 0));
        assertTrue(messages.isEmpty());
        // a queued rule: the channel waits until its requested event came
        entry.pendingItems.clear();
        entry.requestItems.put(START, entry);
        stats.processPending("other", new HashMap<>());
        assertTrue(messages.isEmpty());
        entry.enqueue(START, entry);
        stats.processPending("other", new HashMap<>());
        assertEquals(List.of("start"), messages);
        assertTrue(entry.responseItems.isEmpty());
    }

    @Test
    public void aDaysPlayTimeRuleIsMetOnALaterDay() throws Exception {
        KeyValueStore.putString(StringCipher.decode(new byte[]{}, 184), "an earlier day");
        entry.type = 1;
        entry.timeWindow = 2;
        entry.limit = 1;
        StartTest.agreeOnFirstStart(Robolectric.buildActivity(GameActivity.class));
        Thread.sleep(1100); // a second of play (the rules count the wall clock's seconds)
        stats.processPending("other", new HashMap<>());
        assertTrue(entry.responseItems.containsKey(entry.eventName));
    }

    @Test
    public void withoutItsFileTheEngineStaysOff() throws Exception {
        ConfigStore store = ConfigStore.getInstance(RuntimeEnvironment.getApplication());
        String shipped = store.lookup(ConversionRules.CONFIG_KEY);
        store.config.put(ConversionRules.CONFIG_KEY, "missing.json");
        try {
            ConversionRules.instance = null;
            assertFalse(ConversionRules.getInstance().enabled);
            stats.processPending(START, new HashMap<>());
            assertTrue(messages.isEmpty());
        } finally {
            store.config.put(ConversionRules.CONFIG_KEY, shipped);
        }
    }
}
