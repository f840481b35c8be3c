/*
 * Robolectric tests that start GameActivity with the agreement already given, then check which
 * analytics calls the TZOR hub passes on. They read the messages that ShadowLog captured under the
 * tags MobclickAgent and UMGameAgent. umeng lists a tag's messages in log order, and logged tests
 * for a prefix, so event checks can match the event name whatever attributes follow.
 */
package com.solmetor.e;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tz.hhpt.huawei.GameActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import app.config.codec.KeyValueStore;
import app.core.singleton.SingletonBase;
import app.privacy.PrivacyHelper;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

@RunWith(RobolectricTestRunner.class)
public class TZORTest {
    /**
     * FIRST_OPEN and LAUNCH end in a space, so a startsWith match takes only that exact event name
     * followed by its attributes, never a longer name that shares the prefix.
     */
    static final String FIRST_OPEN = "onEventObject " + StringDecoder.decode(new byte[]{}, 35) + " ";
    static final String LAUNCH = "onEventObject " + StringDecoder.decode(new byte[]{}, 218) + " ";
    // the in-house plugin's sequence counter, one up for each event it reports
    static final String SEQUENCE = StringDecoder.decode(new byte[]{}, 227);

    /**
     * Taken per test, because JUnit creates a new instance of this class for each test method.
     */
    Application app = RuntimeEnvironment.getApplication();

    /** What the Umeng stand-in was given, under its tag. */
    public static List<String> umeng(String tag) {
        List<String> calls = new ArrayList<>();
        // Keeps only the message text, dropping level and throwable, so assertions compare strings
        // exactly as they were logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            calls.add(item.msg);
        }
        return calls;
    }

    static boolean logged(String tag, String start) {
        // True when any message under the tag begins with start; for example FIRST_OPEN matches
        // that event whatever attribute map follows it.
        for (String call : umeng(tag)) {
            if (call.startsWith(start)) return true;
        }
        return false;
    }

    @Before
    public void startGame() {
        // Marks the agreement as given before any activity is built, since the assertions expect
        // the start events right after setup.
        PrivacyHelper.getInstance(app).setAgreed();
    }

    @Test
    public void hubStartsWithTheGameAndFansOutLifecycleEventsAndPlay() {
        // setup drives create, start and resume; both the first-open and the launch events must be
        // logged by the time it returns.
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        assertTrue(logged("MobclickAgent", FIRST_OPEN) && logged("MobclickAgent", LAUNCH));
        // Pause and then resume must each reach the lifecycle hooks, which are logged with the
        // activity's simple name.
        game.pause().resume();
        assertTrue(umeng("MobclickAgent").containsAll(List.of("onPause GameActivity", "onResume GameActivity")));

        // The counter is read before the event, so the later check proves this event moved it,
        // whatever value earlier events left.
        int reported = KeyValueStore.getInt(SEQUENCE, 0);
        HashMap<String, Object> params = new HashMap<>();
        params.put("coins", 5);
        // An event sent through com.talmetec.Analytics must come out as onEventObject with the
        // map's toString, here {coins=5}.
        com.talmetec.Analytics.trackEvent("level", params);
        assertTrue(umeng("MobclickAgent").contains("onEventObject level {coins=5}"));
        assertTrue(KeyValueStore.getInt(SEQUENCE, 0) > reported);

        TZOR.getInstance().startLevel("2");
        TZOR.getInstance().pay(6.0, 60.0, 1);
        assertTrue(umeng("UMGameAgent").containsAll(List.of("startLevel 2", "pay 6.0 60.0 21")));
    }

    @Test
    public void eventsWithNoAttributesAndLimitedEventsReachThePlugins() {
        Robolectric.buildActivity(GameActivity.class).setup();
        // A null attribute map is passed through and printed as null rather than dropped or
        // replaced by an empty map.
        com.talmetec.Analytics.trackEventWithParams("shop", null);
        assertTrue(umeng("MobclickAgent").contains("onEventObject shop null"));

        // Even with null attributes, limitedEvent must log a map, so the check matches the opening
        // brace and one decoded key followed by =.
        TZOR.getInstance().limitedEvent(app, "net", null);
        // with the device's Wi-Fi name, volume, charger and battery
        assertTrue(logged("MobclickAgent", "onEventObject net {")
                && umeng("MobclickAgent").toString().contains(StringDecoder2.decode(new byte[]{}, 209) + "="));
    }

    @Test
    public void firstOpenIsSentOnlyOnTheFirstStart() {
        Robolectric.buildActivity(GameActivity.class).setup();
        assertTrue(logged("MobclickAgent", FIRST_OPEN));
        // Clears the captured logs so the assertions below see only the second start's messages.
        ShadowLog.reset();
        // the next start of the app: a new hub in a new process
        SingletonBase.InstanceRegistry.instances.remove(TZOR.class);
        // Attach comes before init, the order in which an application starts.
        TZOR.getInstance().applicationAttachBaseContext(app, app);
        TZOR.getInstance().init(app);
        assertTrue(logged("MobclickAgent", LAUNCH));
        assertFalse(logged("MobclickAgent", FIRST_OPEN));
    }
}
