/*
 * Checks how EventReporter turns the agreement and level progress into analytics events, and how
 * its remote request hands a response body to a callback. Events are read back as strings recorded
 * for MobclickAgent through umeng and compared with the format that pair builds. Every test starts
 * from reset static state, so level tracking and the ad manager's activity from one test cannot
 * leak into the next.
 */
package app.lifecycle.bridge;

import static com.solmetor.e.TZORTest.umeng;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;

import com.ralmevio.AgreementActivity;
import com.tz.hhpt.huawei.GameActivity;
import com.tz.hhpt.huawei.R;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.strings.StringCodec;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {

    /**
     * Builds the expected text of an event whose name, only parameter key and value are all the
     * same string, so for a key k it returns onEventObject k {k=k}.
     */
    static String pair(String key) {
        return "onEventObject " + key + " {" + key + "=" + key + "}";
    }

    @Before
    public void setUp() {
        // These fields are static and outlive a test, so a level left over from an earlier test
        // would change which of the reported levels count as new.
        EventReporter.currentLevel = -1;
        EventReporter.startTime = 0;
        AdSdkManager.getInstance().activity = null;
    }

    @Test
    public void theAgreementsEventsReachTheAnalyticsPlugins() {
        // On a fresh install GameActivity starts the agreement page, so the page is built from the
        // intent the game started.
        Robolectric.buildActivity(GameActivity.class).setup();
        Intent agreement = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AgreementActivity page = Robolectric.buildActivity(AgreementActivity.class, agreement).setup().get();
        // Agreeing here is what sends the two events checked below.
        page.findViewById(R.id.p7c).performClick();
        List<String> events = umeng("MobclickAgent");
        assertTrue(events.contains(pair(StringDecoder.decode(new byte[]{}, 127))));
        assertTrue(events.contains(pair(StringDecoder2.decode(new byte[]{}, 202))));
    }

    @Test
    public void levelMilestonesAreSentOnceEachInRisingOrder() {
        // The levels 1, 3, 2, 3 produce exactly two events, one for reaching 1 and one for
        // reaching 3, in that order; 2 and the repeated 3 add nothing because neither is above the
        // highest level so far.
        EventReporter.reportLevel(1);
        EventReporter.reportLevel(3);
        EventReporter.reportLevel(2);
        EventReporter.reportLevel(3);
        // The second event must carry the CPU ABI as a key=value pair and also a StringCodec key
        // with some value.
        String abi = StringDecoder.decode(new byte[]{}, 203) + "=" + Build.CPU_ABI;
        List<String> events = umeng("MobclickAgent");
        assertEquals(2, events.size());
        assertTrue(events.get(0).startsWith("onEventObject " + StringCodec.decode(new byte[]{}, 163) + " {"));
        assertTrue(events.get(1).startsWith("onEventObject " + StringDecoder.decode(new byte[]{}, 44) + " {"));
        assertTrue(events.get(1).contains(abi) && events.get(1).contains(StringCodec.decode(new byte[]{}, 99) + "="));
    }

    @Test
    public void remoteRequestsHandTheBodyOnAndNothingOnFailure() throws Exception {
        MockWebServer server = new MockWebServer();
        // The server answers in queue order, so the first request gets the JSON body and the
        // second gets a 500.
        server.enqueue(new MockResponse().setBody("{\"on\":1}"));
        server.enqueue(new MockResponse().setResponseCode(500).setBody("down"));
        server.start();
        BlockingQueue<String> results = new ArrayBlockingQueue<>(2);
        // The callback may run off the test thread, so results go into a blocking queue and each
        // one is polled with a timeout.
        EventReporter.requestRemote(server.url("/remote").toString(), results::add);
        assertEquals("{\"on\":1}", results.poll(10, TimeUnit.SECONDS));
        assertEquals("POST", server.takeRequest().getMethod());
        EventReporter.requestRemote(server.url("/remote").toString(), results::add);
        // On a server error the callback gets an empty string, not the error body.
        assertEquals("", results.poll(10, TimeUnit.SECONDS));
        server.shutdown();
    }
}
