/*
 * Drives downloads end to end. DownloadManager turns a request into WorkManager work tagged with
 * its URL, and a worker fetches from a local MockWebServer and posts ProgressEvents on the default
 * EventBus. This test subscribes to the bus and collects every event. Tests wait by pumping the
 * main looper until an event of a given status or a given work state appears. Status 0 comes
 * first, 1 carries progress up to 100, 2 carries the finished file's path, and 3 ends a failed or
 * cancelled download with a message.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import androidx.core.content.FileProvider;
import androidx.work.WorkInfo;
import androidx.work.impl.WorkManagerImpl;

import com.tz.hhpt.huawei.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.channels.ServerSocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.config.codec.PrefsHelper;
import app.strings.StringDecoder;
import app.strings.TextDecoder;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** Downloads through DownloadManager and DownloadWorker (WorkManager) from a local server. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * A copy-on-write list, because the worker's thread adds events while the test thread streams
     * over them.
     */
    private final List<ProgressEvent> events = new CopyOnWriteArrayList<>();
    private MockWebServer server;
    private Application app;

    @Subscribe
    public void onEvent(ProgressEvent event) {
        // The default EventBus thread mode delivers on the posting thread, here the worker's.
        events.add(event);
    }

    /** Each test gets WorkManager and the FileProvider's roots anew (their statics hold the previous test's folders). */
    public static void resetWorkManager() throws ReflectiveOperationException {
        // Both WorkManagerImpl singletons are nulled by reflection so the next getInstance
        // initialises against this test's application.
        for (String name : new String[]{"sDefaultInstance", "sDelegatedInstance"}) {
            Field f = WorkManagerImpl.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
        // The FileProvider cache map is cleared in place through its static field.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        PrefsHelper.prefs = null;
        // PrefsHelper is nulled and re-initialised so stored download paths start empty.
        PrefsHelper.init(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper (where WorkManager starts the worker) until the condition holds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Ten-second limit; the assertion fails the test once it passes.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idle runs the tasks queued on the main looper, and the short sleep gives the worker
            // thread time to move.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        resetWorkManager();
        EventBus.getDefault().register(this);
        server = new MockWebServer();
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        server.shutdown();
    }

    private ProgressEvent last(int status) throws InterruptedException {
        await(() -> events.stream().anyMatch(e -> e.getStatus() == status));
        // reduce keeps the last matching event; the await above guarantees there is one, so get
        // cannot fail.
        return events.stream().filter(e -> e.getStatus() == status).reduce((a, b) -> b).get();
    }

    private File target(String name) {
        // The file the worker writes: the download's name in the manager's folder, with a suffix
        // from StringDecoder appended.
        return new File(new File(DownloadManager.getInstance(app).getFolder(), name).getPath() + StringDecoder.decode(new byte[]{}, 34));
    }

    @Test
    public void resumesAPartialFileWithProgressNotificationsThePathKeptAndTheInstall() throws Exception {
        File file = target("game");
        // Five bytes are already on disk; the server answers 206 with the remaining " world".
        Files.write(file.toPath(), "hello".getBytes(StandardCharsets.UTF_8));
        server.enqueue(new MockResponse().setResponseCode(206).setBody(" world"));

        DownloadManager.DownloadRequest request = new DownloadManager.DownloadRequest(server.url("/game").toString()).setFileName("game");
        long id = DownloadManager.getInstance(app).enqueue(request);

        ProgressEvent done = last(2);
        assertEquals(id, done.getId());
        assertEquals(file.getPath(), done.getMessage());
        assertEquals("hello world", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        RecordedRequest sent = server.takeRequest();
        // A request header named by TextDecoder must carry 5, the length of the partial file.
        assertTrue(sent.getHeader(TextDecoder.decode(new byte[]{}, 193)).contains("5"));
        assertEquals(0, events.get(0).getStatus());
        assertEquals(100, last(1).getProgress());
        // the path is kept under the download's name, where the update prompt looks for it
        assertEquals(file.getPath(), PrefsHelper.getString(StringDecoder.decode(new byte[]{}, 167), "game", ""));
        // progress and completion reach the notification made under that name
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification((int) id);
        // The notification id is the download id narrowed to int, and its text is the
        // download-done string.
        assertEquals(app.getString(R.string.download_done), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent install = shadowOf(app).getNextStartedActivity();
        // The install intent uses a content URI, so the file is shared through FileProvider.
        assertEquals("content", install.getData().getScheme());
    }

    @Test
    public void aReplyOtherThan206FailsWithItsMessage() throws Exception {
        // A 200 reply is not accepted for a resume; the failure event carries "OK", the reason
        // phrase MockWebServer sends with 200.
        server.enqueue(new MockResponse().setResponseCode(200).setBody("whole file"));
        String url = server.url("/full").toString();
        DownloadManager.getInstance(app).enqueue(new DownloadManager.DownloadRequest(url).setFileName("full"));

        assertEquals("OK", last(3).getMessage());
        DownloadManager manager = DownloadManager.getInstance(app);
        await(() -> state(manager, url) == WorkInfo.State.FAILED);
        // The work ends FAILED and no completion event is ever posted.
        assertTrue(events.stream().noneMatch(e -> e.getStatus() == 2));
    }

    @Test
    public void aPartialFileThatCannotBeOpenedFailsWithoutDownloading() throws Exception {
        // a socket file exists but can't be opened as a file
        File dir = Files.createTempDirectory("w").toFile();
        ServerSocketChannel socket = ServerSocketChannel.open(StandardProtocolFamily.UNIX);
        socket.bind(UnixDomainSocketAddress.of(new File(dir, "s").toPath()));
        // A symbolic link at the target path points to the socket, so opening the partial file
        // fails before any request is made, and takeRequest sees nothing within one second.
        Files.createSymbolicLink(target("locked").toPath(), new File(dir, "s").toPath());
        server.enqueue(new MockResponse().setResponseCode(206).setBody("data"));
        String url = server.url("/locked").toString();
        DownloadManager manager = DownloadManager.getInstance(app);
        manager.enqueue(new DownloadManager.DownloadRequest(url).setFileName("locked"));

        await(() -> state(manager, url) == WorkInfo.State.FAILED);
        assertNull(server.takeRequest(1, TimeUnit.SECONDS));
        socket.close();
    }

    @Test
    public void stoppingTheWorkCancelsTheCall() throws Exception {
        // 64 KiB throttled to 1 KiB per second takes about a minute, so the download is still
        // running when it is cancelled.
        server.enqueue(new MockResponse().setResponseCode(206).setBody(new Buffer().write(new byte[64 * 1024]))
                .throttleBody(1024, 1, TimeUnit.SECONDS));
        String url = server.url("/slow").toString();
        DownloadManager manager = DownloadManager.getInstance(app);
        manager.enqueue(new DownloadManager.DownloadRequest(url).setFileName("slow"));
        // Waits until the worker has posted its first event before cancelling.
        last(0);

        // Cancelling by the URL tag stops the worker; a status 3 event follows and no completion
        // is posted.
        manager.getWorkManager().cancelAllWorkByTag(url);
        last(3);
        assertTrue(events.stream().noneMatch(e -> e.getStatus() == 2));
    }

    private static WorkInfo.State state(DownloadManager manager, String url) {
        try {
            // Takes the first WorkInfo for the URL tag, blocking on the future, and wraps its
            // checked exceptions so lambdas can call this.
            return manager.getWorkManager().getWorkInfosByTag(url).get().get(0).getState();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
