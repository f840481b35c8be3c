package ad.bridge.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.tz.hhpt.huawei.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import ad.service.AdInitManager;
import ad.service.InitModule;
import app.config.codec.KeyValueStore;
import app.lifecycle.bridge.StartTest;
import app.privacy.PrivacyHelper;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

@RunWith(RobolectricTestRunner.class)
public class SdkManagerTest {

    public static class SlowModule extends InitModule {
        public boolean isSupported(android.content.Context context) {
            return true;
        }
    }

    @Test
    public void theHubForwardsPayAndEventsToItsPluginsAndCountsMonitoredEvents() {
        SdkManager hub = SdkManager.getInstance();
        hub.init();
        StartTest.calls.clear();
        hub.pay(6.0, "order-1", 1, 0, 1);

        List<String> heard = new ArrayList<>();
        String monitored = StringDecoder2.decode(new byte[]{}, 209);
        hub.setAppointEventListener((name, data) -> heard.add(name));
        hub.registerMonitorEvent(new ArrayList<>(List.of(monitored)));
        HashMap<String, String> data = new HashMap<>();
        data.put("level", "3");
        hub.event(monitored, data);
        hub.event("other", (HashMap<String, String>) null);

        assertEquals(List.of("pay order-1", "event " + monitored + " {level=3}", "event other {}"), StartTest.calls);
        assertEquals(List.of(monitored), heard);

        KeyValueStore.putInt(StringDecoder.decode(new byte[]{}, 97), 2);
        assertEquals(2, hub.getActiveFlag());
    }

    @Test
    public void playTimeInTheGameIsCountedBetweenResumeAndPauseOnTopOfEarlierStarts() {
        KeyValueStore.putLong(StringDecoder.decode(new byte[]{}, 88), 500);
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class);
        StartTest.agreeOnFirstStart(game);
        shadowOf(Looper.getMainLooper()).idle();
        game.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        game.pause();
        UsageTimer timer = ModuleManager.getSingleton().timers.get(0);
        assertEquals(120, timer.sessionSeconds);
        assertEquals(620, timer.totalSeconds);
        assertEquals(620, KeyValueStore.getLong(StringDecoder.decode(new byte[]{}, 88), 0));
    }

    @Test
    public void aLaterStartWithConsentKeptCountsPlayTimeOnTopOfTheKeptTotal() {
        KeyValueStore.putLong(StringDecoder.decode(new byte[]{}, 88), 500);
        PrivacyHelper.getInstance(RuntimeEnvironment.getApplication()).setAgreed();
        StartTest.calls.clear();
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        game.pause();
        assertEquals(620, KeyValueStore.getLong(StringDecoder.decode(new byte[]{}, 88), 0));
        assertTrue(StartTest.calls.contains("create GameActivity"));
    }

    @Test
    public void theGameClosingLeavesThePlayTimeOfTheScreenShown() {
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class);
        StartTest.agreeOnFirstStart(game);
        shadowOf(Looper.getMainLooper()).idle();
        game.pause();
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        game.stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        page.pause();
        assertEquals(180, ModuleManager.getSingleton().timers.get(0).sessionSeconds);
    }

    @Test
    public void initModulesFinishAtOnceOrAfterFiveSeconds() {
        AtomicInteger finished = new AtomicInteger();
        AdInitManager none = new AdInitManager();
        none.setFinishListener(finished::incrementAndGet);
        none.init();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, finished.get());

        AdInitManager.initClassNames.add(SlowModule.class.getName());
        try {
            AdInitManager slow = new AdInitManager();
            slow.setFinishListener(finished::incrementAndGet);
            slow.init();
            assertEquals(1, slow.modules.size());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            assertEquals(1, finished.get());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(2, finished.get());
        } finally {
            AdInitManager.initClassNames.clear();
        }
    }
}
