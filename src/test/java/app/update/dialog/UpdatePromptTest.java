/*
 * Tests how UpdateDialogRunnable shows an update prompt for an UpdateConfig built from a string
 * map whose download url points at a MockWebServer. setUp resets WorkManager through DownloadTest,
 * starts the server and builds a GameActivity to host the dialog, and tearDown shuts the server.
 * One test follows a non-forced prompt from its delayed showing through download to install; the
 * other checks a forced prompt.
 */
package app.update.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.tz.hhpt.huawei.GameActivity;
import com.tz.hhpt.huawei.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;

import app.download.DownloadTest;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The update prompt as UpdateDialogRunnable shows it for an UpdateConfig, its buttons downloading from a local server. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePromptTest {
    private MockWebServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        DownloadTest.resetWorkManager();
        server = new MockWebServer();
        server.start();
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Only the prompt type and the force flag vary. The description is "New levels" and the url is
     * the local server's /game.apk; the other entries are fixed.
     */
    private UpdateConfig config(String promptType, String force) {
        HashMap<String, String> map = new HashMap<>();
        map.put(StringDecoder2.decode(new byte[] {}, 169), force);
        map.put(StringDecoder2.decode(new byte[] {}, 21), "game");
        map.put(StringDecoder.decode(new byte[] {}, 9), "New levels");
        map.put(StringDecoder.decode(new byte[] {}, 78), server.url("/game.apk").toString());
        map.put(StringDecoder2.decode(new byte[] {}, 150), "");
        map.put(StringDecoder2.decode(new byte[] {}, 211), promptType);
        map.put(StringDecoder2.decode(new byte[] {}, 131), "2");
        map.put(StringDecoder2.decode(new byte[] {}, 39), "1");
        return new UpdateConfig(map);
    }

    private Dialog show(UpdateConfig config) {
        // The true flag shows the dialog at once, unlike the delayed start in the first test.
        new UpdateDialogRunnable(new UpdateDialog(config), true, activity, config).run();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void downloadsThenInstallsAndRemembersTheDownload() throws Exception {
        UpdateConfig config = config("2", "false");
        ShadowDialog.reset();
        // With false, nothing is shown immediately; the dialog appears only after the main looper
        // advances two seconds.
        new UpdateDialogRunnable(new UpdateDialog(config), false, activity, config).run();
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("New levels", ((TextView) dialog.findViewById(R.id.tv_desc)).getText().toString());
        TextView left = dialog.findViewById(R.id.tv_left_btn);
        assertEquals(StringDecoder.decode(new byte[] {}, 105), left.getText().toString());

        // A 206 partial response with body "apk" serves the download.
        server.enqueue(new MockResponse().setResponseCode(206).setBody("apk"));
        left.performClick();
        // The button's tag is set when the download completes, so the test polls for it.
        DownloadTest.await(() -> left.getTag() != null);
        assertTrue(config.isDownloaded());
        assertEquals(StringDecoder.decode(new byte[] {}, 184), left.getText().toString());

        // a later prompt finds the download the worker kept
        Dialog again = show(config("2", "false"));
        TextView install = again.findViewById(R.id.tv_left_btn);
        // The second dialog's button carries the same tag as the first, because the config already
        // finds the kept download.
        assertEquals(left.getTag(), install.getTag());
        install.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The install intent points at a content uri rather than a file path.
        assertEquals("content", started.getData().getScheme());
        assertFalse(again.isShowing());
    }

    @Test
    public void aForcedUpdateFromTheSettingsCannotBeSkipped() {
        UpdateConfig config = config("2", "true");
        assertTrue(config.isForceUpdate());
        Dialog dialog = show(config);
        assertEquals(StringDecoder.decode(new byte[] {}, 204), ((TextView) dialog.findViewById(R.id.tv_left_btn)).getText().toString());
        // On a forced prompt the right button dismisses the dialog and finishes the host activity.
        dialog.findViewById(R.id.tv_right_btn).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }
}
