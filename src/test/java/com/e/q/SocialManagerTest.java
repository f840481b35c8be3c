/*
 * Tests SocialManager, through which the game does social login, user info, sharing, invites and
 * page launches. setUp clears the singleton by reflection and nulls AdSdkManager's activity so
 * each test starts fresh. start() runs the first-launch consent flow, registers a listener that
 * logs every callback into results and returns agent 1. Calls reported through the looper need
 * idle() before asserting; calls given a callback put AdRecords into records.
 */
package com.e.q;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.h.social.PlainAgent;
import com.ralmevio.AgreementActivity;
import com.tz.hhpt.huawei.GameActivity;
import com.tz.hhpt.huawei.R;

import java.lang.reflect.Field;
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

import ad.callback.AdRecord;
import app.lifecycle.bridge.AdSdkManager;
import app.privacy.PrivacyHelper;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

/** Social login and sharing from the game's calls, through SocialManager and the stand-in agent that the start loads. */
@RunWith(RobolectricTestRunner.class)
public class SocialManagerTest {
    final Application app = RuntimeEnvironment.getApplication();
    final List<String> results = new ArrayList<>();
    final List<AdRecord> records = new ArrayList<>();
    /**
     * The account the agent returns once assigned, printed as {openid=p1}.
     */
    final HashMap<String, String> user = map("openid", "p1");
    SocialManager social;
    ActivityController<GameActivity> game;

    @Before
    public void setUp() throws Exception {
        // getInstance would otherwise return the previous test's manager, so the private static
        // field is nulled by reflection.
        Field instance = SocialManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AdSdkManager.getInstance().activity = null;
    }

    static HashMap<String, String> map(String... pairs) {
        HashMap<String, String> map = new HashMap<>();
        // Reads arguments as key/value pairs, so an odd count would index past the end.
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** First start: the game shows the agreement, the player agrees, the SDK starts, the game comes back; it sets its listener. */
    PlainAgent start() {
        game = Robolectric.buildActivity(GameActivity.class).setup().pause();
        // The game started the agreement activity; its intent is replayed into a real activity.
        Intent agreement = shadowOf(app).getNextStartedActivity();
        // Clicking view p7c gives consent, which lets the SDK start before the game resumes.
        Robolectric.buildActivity(AgreementActivity.class, agreement).setup().get().findViewById(R.id.p7c).performClick();
        game.resume();
        social = SocialManager.getInstance();
        social.setResultListener(new SocialManager.ResultListener() {
            public void onLogin(int agentId, HashMap<String, String> result) {
                results.add("login " + agentId + " " + result);
            }

            public void onUserInfo(int agentId, HashMap<String, String> result) {
                results.add("user " + agentId + " " + result);
            }

            public void onShare(HashMap<String, String> result) {
                results.add("share " + result);
            }

            public void onAskPeople(int agentId, HashMap<String, String> result) {
                results.add("ask " + agentId + " " + result);
            }
        });
        return (PlainAgent) social.getAgent(1);
    }

    @Test
    public void agentsLoadAtStart() {
        PlainAgent agent = start();
        assertTrue(social.isInited(1));
        assertSame(agent, social.getDefaultAgent());
        assertTrue(social.isSupportSocialAgent(1));
        assertFalse(social.isSupportSocialAgent(2));
    }

    @Test
    public void agentsLoadWhenTheConsentIsKept() {
        // With consent already stored, plain setup loads the agents with no agreement screen.
        PrivacyHelper.getInstance(app).setAgreed();
        Robolectric.buildActivity(GameActivity.class).setup();
        assertTrue(SocialManager.getInstance().getAgent(1) instanceof PlainAgent);
    }

    @Test
    public void login() {
        PlainAgent agent = start();
        social.login(1);
        idle();
        // Without an account, login reports an empty map and the agent stays logged out.
        assertFalse(social.isLogined(1));
        assertNull(social.getLoginResult(1));
        agent.account = user;
        // This call reports to the listener; the callback form reports only to records, and
        // unknown agent 9 yields a null record.
        social.login(1, 2);
        social.login(1, records::add);
        social.login(9, records::add);
        idle();
        assertEquals(List.of("login 1 {}", "login 1 {openid=p1}"), results);
        assertEquals(user, records.get(0).getData());
        assertNull(records.get(1));
        assertTrue(social.isLogined(1));
        assertEquals(user, social.getLoginResult(1));
        social.logout(1);
        idle();
        assertFalse(social.isLogined(1));
        assertNull(social.getLoginResult(1));
    }

    @Test
    public void userInfo() {
        start().account = user;
        social.login(1);
        idle();
        assertEquals(user, social.getUserInfo(1));
        social.setUserInfo(1, map("nick", "n1"));
        // Both int-argument calls report to the listener, while the callback form reports only to
        // records.
        social.updateUserInfo(1, 0);
        social.updateUserInfo(1, 2);
        social.updateUserInfo(1, records::add);
        idle();
        assertEquals(map("nick", "n1"), social.getUserInfo(1));
        assertEquals(List.of("login 1 {openid=p1}", "user 1 {nick=n1}", "user 1 {nick=n1}"), results);
        assertEquals(map("nick", "n1"), records.get(0).getData());
    }

    @Test
    public void shareAndInvite() {
        PlainAgent agent = start();
        // each call names its agent under one key
        HashMap<String, String> invite = map(StringDecoder.decode(new byte[]{}, 110), "1");
        HashMap<String, String> enabled = map(StringDecoder.decode(new byte[]{}, 108), "1");
        // Invites read as disabled before login.
        assertFalse(social.inviteEnable(enabled));
        agent.account = user;
        social.login(1);
        idle();
        // Only the share that names its agent under the key reaches the listener; the second
        // share, without the key, produces no entry.
        social.share(map(StringDecoder.decode(new byte[]{}, 115), "1", "text", "t1"));
        social.share(map("text", "t2"));
        social.invite(invite);
        social.askPeopleForSomething(0, new String[]{"f1"}, "help", "m", 1);
        idle();
        // The ask call, made with first argument 0, is reported under agent 1, and its report
        // arrives before the share's.
        assertEquals(List.of("login 1 {openid=p1}", "ask 1 {f1=help}",
                "share {" + StringDecoder.decode(new byte[]{}, 115) + "=1, text=t1}"), results);
        // The agent receives the very map passed to invite.
        assertSame(invite, agent.invited);
        assertTrue(social.inviteEnable(enabled));
        assertFalse(social.inviteEnable(null));
    }

    @Test
    public void pagesAppsAndLifecycle() {
        PlainAgent agent = start();
        // The agent tracks the resumed game activity and clears it on pause.
        assertSame(game.get(), agent.resumed);
        game.pause();
        assertNull(agent.resumed);
        // Without the package installed, launchPage opens a web intent ending in "w".
        social.launchPage(3, "a", "w");
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(StringDecoder2.decode(new byte[]{}, 236), web.getAction());
        assertEquals(StringDecoder2.decode(new byte[]{}, 203) + "w", web.getDataString());
        PackageInfo installed = new PackageInfo();
        installed.packageName = StringDecoder2.decode(new byte[]{}, 33);
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        shadowOf(app.getPackageManager()).installPackage(installed);
        // Once the package is installed, the same call opens the app page ending in "a".
        social.launchPage(3, "a", "w");
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(StringDecoder.decode(new byte[]{}, 72), page.getAction());
        assertEquals(StringDecoder.decode(new byte[]{}, 66) + "a", page.getDataString());
        social.launchMiniProgram(1, "m", "p");
        social.openApplication(1);
        social.openWxCustomer("c", "u", records::add);
        idle();
        // The mini program, open application and customer calls each count one open, and only the
        // customer call reports a record.
        assertEquals(3, agent.opens);
        assertEquals(1, records.size());
        social.registerWxConfigCallback(results::add);
        social.setWxAppid("wx1");
        social.registerWxConfigCallback(results::add);
        // Across the registrations made before and after setWxAppid, the callbacks receive "wx1"
        // twice in all.
        assertEquals(List.of("wx1", "wx1"), results);
    }
}
