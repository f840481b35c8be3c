package app.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.codec.KeyValueStore;
import app.lifecycle.bridge.AdSdkManager;
import app.strings.StringCipher;
import app.strings.StringDecoder;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import sdk.app.engine.tracking.model.Channel;

@RunWith(RobolectricTestRunner.class)
public class StatsManagerTest {
    MockWebServer server = new MockWebServer();
    StatsManager stats;
    Channel channel = new Channel();
    Channel.SyncEntry entry = new Channel.SyncEntry();
    List<String> messages = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server.start();
        MMKV.initialize(RuntimeEnvironment.getApplication());
        KeyValueStore.clear();
        AdSdkManager.getInstance().application = RuntimeEnvironment.getApplication();
        // the report address is a setting
        KeyValueStore.putString(StringDecoder.decode(new byte[]{}, 163), server.url("/conv?p=").toString());
        StatsManager.instance = null;
        stats = StatsManager.getInstance();
        stats.setListener(messages::add);
        AppState.instance = null;
        AppState.getInstance().enabled = true;
        AppState.getInstance().channels.add(channel);
        // a type-4 rule met by the trigger "level_up", always sampled, to be reported
        channel.name = "shop";
        channel.id = "c1";
        channel.type = 1;
        channel.entries.add(entry);
        entry.id = "e1";
        entry.eventName = "level_up";
        entry.type = 4;
        entry.triggerName = "level_up";
        entry.frequencyMode = 4;
        entry.sampleRate = 100;
        entry.action = StringDecoder.decode(new byte[]{}, 10);
        entry.pendingItems.put("level_up", entry);
    }

    @After
    public void tearDown() throws Exception {
        if (stats.timer != null) stats.timer.cancel();
        AppState.instance = null;
        server.shutdown();
    }

    private String payload(RecordedRequest request) {
        return new String(Base64.decode(request.getRequestUrl().queryParameter("p"), Base64.URL_SAFE));
    }

    // Sampling reads today's date through a hidden date pattern, which throws in this copy, so these tests reach a
    // met rule through report/enqueue (what a sampled rule calls) and the other rules only up to their sampling.
    @Test
    public void aChannelWhoseRulesAreMetIsDispatchedWithOneGet() throws Exception {
        server.enqueue(new MockResponse().setBody(new JSONObject().put(StringCipher.decode(new byte[]{}, 229), 200).toString()));
        entry.report("level_up", entry);
        stats.processPending("other", new HashMap<>());

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("GET", request.getMethod());
        JSONObject sent = new JSONObject(payload(request));
        assertEquals("shop", sent.getString(StringDecoder.decode(new byte[]{}, 174)));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), sent.getString(StringDecoder.decode(new byte[]{}, 213)));
        assertEquals(List.of("shop"), messages);
        assertTrue(entry.doneItems.isEmpty());
    }

    @Test
    public void aFailedGetIsTriedThreeTimes() throws Exception {
        for (int i = 0; i < 4; i++) server.enqueue(new MockResponse().setResponseCode(500));
        entry.report("level_up", entry);
        stats.processPending("other", new HashMap<>());
        for (int i = 0; i < 3; i++) assertTrue(server.takeRequest(5, TimeUnit.SECONDS) != null);
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void channelsWaitForTheirRulesCountsAndRequests() {
        // the trigger matches but the rule's count (2) is not reached yet
        entry.limit = 2;
        stats.processPending("level_up", new HashMap<>());
        assertEquals(1, KeyValueStore.getInt(StringCipher.decode(new byte[]{}, 180) + "e1level_up", 0));
        assertTrue(messages.isEmpty());
        // a queued rule: the channel waits until its requested event came
        entry.pendingItems.clear();
        entry.requestItems.put("level_up", entry);
        stats.processPending("other", new HashMap<>());
        assertTrue(messages.isEmpty());
        entry.enqueue("level_up", entry);
        stats.processPending("other", new HashMap<>());
        assertEquals(List.of("shop"), messages);
        assertTrue(entry.responseItems.isEmpty());
    }

    @Test
    public void nothingRunsWhileDisabled() {
        entry.report("level_up", entry);
        AppState.getInstance().enabled = false;
        stats.processPending("other", new HashMap<>());
        assertTrue(messages.isEmpty());
        assertEquals(1, entry.doneItems.size());
    }
}
