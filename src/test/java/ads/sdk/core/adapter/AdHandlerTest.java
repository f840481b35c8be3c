package ads.sdk.core.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.bridge.core.BannerAdAgent;
import app.core.ads.common.AdConfig;
import app.core.ads.common.AdRuntime;

/** The house network's channel adapter: loads wait for the network and the delay, then go to the source's agent. */
@RunWith(RobolectricTestRunner.class)
public class AdHandlerTest {
    static final String VIDEO = "stringdecoder_158";  // the reward video source, as the handler compares it
    final List<String> events = new ArrayList<>();
    HouseAdHandler handler;

    @Before
    public void setUp() {
        AdRuntime.getManager().reset();
        handler = new HouseAdHandler();
    }

    AdConfig session(String source) {
        return new AdConfig(3, source, "none", "main", null, new AdConfig.Listener() {
            public void onFailed(AdConfig ad, String code, String message) { events.add("failed " + message); }
        });
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void loadWaitsForTheNetworkThenGoesToTheSourcesAgent() {
        handler.loadAD(session(VIDEO));
        idle(5000);
        assertEquals("[]", events.toString());
        handler.init(null);
        idle(2000);
        // the video agent loads through the ad controller: the network has nothing for the placement
        assertEquals(1, events.size());
    }

    @Test
    public void delayedLoadGoesOutOnceAfterTheDelayEvenWithoutAnInitAgent() {
        handler.init(null);
        handler.setDelayLoadAdTime(2);
        handler.loadAD(session(VIDEO));
        idle(1000);
        assertEquals("[]", events.toString());
        idle(10000);
        assertEquals(1, events.size());

        handler.baseInitAgent = null;
        handler.loadAD(session(VIDEO));
        idle(2000);
        assertEquals(2, events.size());
    }

    @Test
    public void closeClearAndOpenGoToTheSourcesAgentAndUnknownSourcesAreReported() {
        List<String> heard = new ArrayList<>();
        handler.baseBannerAgent = new BannerAdAgent() {
            public void onMessage(AdConfig info) { heard.add("load"); }
            public void onOpen(AdConfig info) { heard.add("close"); }
            public void show(AdConfig info, AdConfig.Listener listener) { heard.add("show"); }
            public void fail(int errCode) { heard.add("fail " + errCode); }
        };
        handler.init(null);
        handler.closeAD(session("stringdecoder2_155"));
        handler.openAD(session("stringdecoder2_142"), null);
        handler.clearTimeOutAd(session("stringdecoder_238"));
        assertEquals("[close, show, fail 0]", heard.toString());
        handler.loadAD(session("other"));
        handler.closeAD(session("other"));
        assertEquals("[failed stringdecoder2_27, failed stringdecoder_215]", events.toString());
    }
}
