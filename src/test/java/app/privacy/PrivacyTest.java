package app.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.garralia.WebBrowserActivity;

import com.ralmevio.AgreementActivity;
import com.tz.hhpt.huawei.GameActivity;
import com.tz.hhpt.huawei.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.lifecycle.bridge.SdkBootstrap;
import app.notice.startup.StartupNotice;
import app.settings.facade.SettingsFacade;
import app.strings.StringDecoder;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {
    Application app = RuntimeEnvironment.getApplication();

    AgreementActivity firstStart(ActivityController<GameActivity> game) {
        game.setup();
        Intent page = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(AgreementActivity.class, page).setup().get();
    }

    @Test
    public void consentIsKeptForTheNextStart() {
        firstStart(Robolectric.buildActivity(GameActivity.class)).findViewById(R.id.p7c).performClick();

        PrivacyHelper.instance = null;
        SdkBootstrap.initialized = false;
        Robolectric.buildActivity(GameActivity.class).setup();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(SdkBootstrap.initialized);
    }

    @Test
    public void declineGoesThroughTheSecondChanceDialogAndLeavesTheGame() {
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class);
        AgreementActivity page = firstStart(game);
        page.findViewById(R.id.y1q).performClick();
        android.app.Dialog secondChance = ShadowDialog.getLatestDialog();
        assertTrue(secondChance.isShowing());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.kh6).getVisibility());

        secondChance.findViewById(R.id.aog).performClick();
        assertTrue(page.isFinishing());
        assertTrue(game.get().isFinishing());
        assertFalse(SdkBootstrap.initialized);
        assertFalse(PrivacyHelper.getInstance(app).isAgreed());
    }

    @Test
    public void closeThenAgreeInTheSecondChanceDialogStartsTheGame() {
        AgreementActivity page = firstStart(Robolectric.buildActivity(GameActivity.class));
        page.findViewById(R.id.mkm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gz3).performClick();
        assertTrue(PrivacyHelper.getInstance(app).isAgreed());
        assertTrue(SdkBootstrap.initialized);
    }

    @Test
    public void theAgreementShowsThePagesOfTheCompanyTheGameNames() {
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        shadowOf(app).clearNextStartedActivities();
        PrivacyHelper.launchPrivacyPage(game, 1, null);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(1, Robolectric.buildActivity(AgreementActivity.class, page).setup().get().companyIndex);
    }

    @Test
    public void eachOfTheAgreementsLinksOpensItsPageInTheAppsPageViewer() {
        // a game that names a page title gets the third link (third-party sharing) too
        StartupNotice.getInstance().settings.values.put("page_title", "Game");
        AgreementActivity page = firstStart(Robolectric.buildActivity(GameActivity.class));
        TextView text = page.findViewById(R.id.fy2);
        List<String> opened = new ArrayList<>();
        for (ClickableSpan link : ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)) {
            link.onClick(text);
            Intent viewer = shadowOf(page).getNextStartedActivity();
            assertEquals(WebBrowserActivity.class.getName(), viewer.getComponent().getClassName());
            opened.add(Robolectric.buildActivity(WebBrowserActivity.class, viewer).setup().get().pageUrl);
        }
        assertEquals(List.of("file:///android_asset/agreement/user.html", "file:///android_asset/agreement/privacy.html",
                "file:///android_asset/agreement/sharing.html"), opened);
    }

    @Test
    public void theAgreementFollowsTheShippedSettings() {
        AgreementActivity page = firstStart(Robolectric.buildActivity(GameActivity.class));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());
        assertEquals(View.VISIBLE, page.findViewById(R.id.brb).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.m8w).getVisibility());

        assertEquals("GameActivity", StartupNotice.getInstance().getMainActivityName());
        assertEquals(6, new app.config.remote.RemoteConfig().getCode());
        assertEquals("plugins/channel", SettingsFacade.getDefault().decrypt(StringDecoder.decode(new byte[]{}, 95)));
        assertEquals("unknown.key", SettingsFacade.getDefault().decryptFlagged("unknown.key", true));
        assertEquals("", SettingsFacade.getDefault().decryptPair("x", "no.group"));
    }
}
