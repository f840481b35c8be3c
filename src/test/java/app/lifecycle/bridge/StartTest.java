package app.lifecycle.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.ralmevio.AgreementActivity;
import com.tz.hhpt.huawei.GameActivity;
import com.tz.hhpt.huawei.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import ad.bridge.core.AppLifecycleImpl;
import ad.service.AdInitServiceImpl;
import app.core.analytics.AnalyticsServiceImpl;
import app.message.Analytics;
import app.module.ModuleServiceImpl;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    public static final List<String> calls = new ArrayList<>();
    Application app = RuntimeEnvironment.getApplication();

    /** A channel plugin and an app plugin as the game's plugin XML names them (test assets). */
    public static class Channel extends ad.bridge.core.ChannelPlugin {
        public boolean init(Context context) { calls.add("channel init"); return true; }
        public void onActivityResult(Activity a, int request, int result, Intent data) { calls.add("result " + request); }
        public void onCreate(Activity a) { calls.add("create " + a.getClass().getSimpleName()); }
        public void onDestroy(Activity a) { calls.add("destroy " + a.getClass().getSimpleName()); }
        public void onPause(Activity a) { calls.add("pause " + a.getClass().getSimpleName()); }
        public void onResume(Activity a) { calls.add("resume " + a.getClass().getSimpleName()); }
        public void pay(double amount, double balance, int orderType) { calls.add("pay " + amount); }
        public void pay(double amount, String orderNo, int count, double balance, int orderType) { calls.add("pay " + orderNo); }
        public void event(Context c, String name) { calls.add("event " + name); }
        public void event(Context c, String name, String userId) { calls.add("event " + name + " " + userId); }
        public void event(Context c, String name, java.util.HashMap<String, String> data) { calls.add("event " + name + " " + data); }
    }

    public static class AppStart extends ad.bridge.core.AppPlugin {
        public boolean init(Application application) { calls.add("app plugin init"); return true; }
    }

    /** An extension module as the game's ext JSON names it (test assets). */
    public static class Extension extends app.module.ExtensionModule {
        public void onReInit(Context context) { calls.add("ext reinit"); }
        public void init(Context context) { calls.add("ext init"); }
    }

    @Before
    public void setUp() {
        calls.clear();
    }

    public static Activity agreeOnFirstStart(ActivityController<GameActivity> game) {
        game.setup();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), page.getComponent().getClassName());
        Activity agreement = Robolectric.buildActivity(AgreementActivity.class, page).setup().get();
        agreement.findViewById(R.id.p7c).performClick();
        return agreement;
    }

    @Test
    public void theGameStartsTheSdkOnceThePlayerAgrees() {
        assertTrue(Analytics.channelPluginService instanceof AppLifecycleImpl);
        assertTrue(Analytics.analyticsService instanceof AnalyticsServiceImpl);
        assertTrue(Analytics.moduleService instanceof ModuleServiceImpl);
        assertTrue(Analytics.initModuleService instanceof AdInitServiceImpl);
        assertSameApp(HuaweiMobileServicesUtil.application);

        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class);
        Activity agreement = agreeOnFirstStart(game);
        assertTrue(agreement.isFinishing());
        assertTrue(SdkBootstrap.initialized);
        assertTrue(AdSdkManager.getInstance().isEnabled());
        assertFalse(AdSdkManager.getConfig().logEnabled);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the init modules finished and the start went on", AdSdkManager.getConfig().logEnabled);
        // the agreement page resumed before init too, but the shipped list excludes it: the SDK keeps the game's
        assertEquals(game.get(), AdSdkManager.getInstance().getActivity());
        assertEquals(List.of("channel init", "ext init", "create GameActivity", "resume GameActivity"), calls);
        game.pause().resume();
        assertEquals(List.of("channel init", "ext init", "create GameActivity", "resume GameActivity", "pause GameActivity",
                "resume GameActivity"), calls);
        assertEquals(game.get(), AdSdkManager.getInstance().getCurrentActivity());
    }

    void assertSameApp(Object object) {
        assertEquals(app, object);
    }

    @Test
    public void eachActivityReachesTheSlotsUnlessTheShippedListExcludesIt() {
        agreeOnFirstStart(Robolectric.buildActivity(GameActivity.class));
        calls.clear();

        ActivityController<GameActivity> second = Robolectric.buildActivity(GameActivity.class).setup();
        second.pause().stop().destroy();
        assertEquals(List.of("create GameActivity", "resume GameActivity", "pause GameActivity", "destroy GameActivity"), calls);

        calls.clear();
        Robolectric.buildActivity(com.quadalin.FullscreenActivity.class).setup().pause().stop().destroy();
        assertEquals(List.of(), calls);
        assertFalse(SdkBootstrap.isAllowedActivity("com.ralmevio.AgreementActivity"));
    }

    @Test
    public void initWithoutOptionsStartsAndDisableLogTakesEffect() {
        SdkBootstrap.init2(app, null);
        assertTrue(SdkBootstrap.initialized);
        assertFalse(new AppInfo.Builder().disableLog().build().isLogEnabled());
        assertTrue(new AppInfo.Builder().build().isLogEnabled());
    }
}
