/*
 * Checks that ShareHelper launches its screens only from an Activity. Given the Application it
 * starts nothing; given the game it opens WebViewActivity with the title, content and image path
 * as extras. shareTitle's work is posted, so the main looper is idled before the DetailActivity
 * intent is read. That page holds the text in shareData and has no extra.
 */
package app.share.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.detailpage.DetailActivity;
import com.rentetec.WebViewActivity;
import com.tz.hhpt.huawei.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.strings.StringDecoder;
import app.strings.TextDecoder;

/** Sharing from the game's activity: the share page (WebViewActivity) and the detail page (DetailActivity). */
@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {

    @Test
    public void sharesFromAnActivityAndOpensDetails() {
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Clears the agreement intent the game started on setup, so the next started activity must
        // come from the share call.
        shadowOf(game).clearNextStartedActivities();
        ShareHelper.obtain().share(RuntimeEnvironment.getApplication(), "title", "content", "/img.png");
        // Sharing with the Application context starts no activity at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        ShareHelper.obtain().share(game, "title", "content", "/img.png");
        Intent share = shadowOf(game).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("title", share.getStringExtra(StringDecoder.decode(new byte[]{}, 151)));
        assertEquals("content", share.getStringExtra(TextDecoder.decode(new byte[]{}, 110)));
        assertEquals("/img.png", share.getStringExtra(TextDecoder.decode(new byte[]{}, 117)));

        ShareHelper.obtain().shareTitle(game, "Level 3 cleared");
        // The detail page is started from posted work, so it only appears after the main looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
        Intent detail = shadowOf(game).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        DetailActivity page = Robolectric.buildActivity(DetailActivity.class, detail).setup().get();
        assertEquals("Level 3 cleared", page.shareData.text);
        assertNull(page.shareData.extra);
    }
}
