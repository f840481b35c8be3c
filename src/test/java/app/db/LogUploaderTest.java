package app.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.analytics.config.ConfigStore;
import app.analytics.report.ReportManager;
import app.config.codec.KeyValueStore;
import app.config.codec.ServerClock;
import app.config.codec.StringConstants;
import app.device.DeviceIdManager;
import app.lifecycle.bridge.AdSdkManager;
import app.session.SessionTimer;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class LogUploaderTest {
    MockWebServer server = new MockWebServer();
    LogUploader uploader;
    List<String> reported = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server.start();
        MMKV.initialize(RuntimeEnvironment.getApplication());
        KeyValueStore.clear();
        ConfigStore._instances = null;
        ServerClock.instance = null;
        SessionTimer.instance = null;
        DeviceIdManager.sSelf = null;
        ReportManager.instance = null;
        ReportManager.getInstance().context = RuntimeEnvironment.getApplication();
        LogUploader.instance = null;
        uploader = LogUploader.getInstance();
        AdSdkManager.getInstance().reporter = (reportId, channelId, type) -> reported.add(reportId + channelId + type);
    }

    @After
    public void tearDown() throws Exception {
        AdSdkManager.getInstance().reporter = null;
        server.shutdown();
    }

    @Test
    public void uploadWaitsForNetworkClockIdsAndDatabase() {
        KeyValueStore.putString(StringDecoder.decode(new byte[]{}, 247), "device");
        // the connectivity service, asked for by its hidden name
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(app).setSystemService(StringDecoder.decode(new byte[]{}, 210), connectivity);
        ServerClock.getInstance().synced = true;
        assertTrue(uploader.shouldSkipUpload()); // no user id yet
        ConfigStore.getInstance().userId = "user"; // as requestConfig stores it
        assertTrue(uploader.shouldSkipUpload()); // no database yet
        uploader.initDb(RuntimeEnvironment.getApplication());
        assertFalse(uploader.shouldSkipUpload());
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        assertTrue(uploader.shouldSkipUpload());
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ServerClock.getInstance().synced = false;
        assertTrue(uploader.shouldSkipUpload());
    }

    @Test
    public void aBatchIsPostedGzippedToTheRetryUrl() throws Exception {
        KeyValueStore.putString(StringConstants.KEY_UPLOAD_URL, server.url("/retry").toString());
        server.enqueue(new MockResponse());
        String json = new JSONObject().put("event", "level").toString();
        uploader.uploadState = 1;
        uploader.uploadBatch(ConfigStore.getInstance().compress(json), new JSONArray());

        RecordedRequest request = server.takeRequest();
        assertEquals("/retry", request.getPath());
        assertArrayEquals(json.getBytes(), readAll(new GZIPInputStream(request.getBody().inputStream())));
        assertEquals(0, uploader.uploadState);
    }

    @Test
    public void theReplysSettingsAreKeptOnceAndTheAttributionReported() throws Exception {
        KeyValueStore.putString(StringConstants.KEY_TIME_INTERVAL, "90");
        JSONObject reply = new JSONObject().put(StringDecoder2.decode(new byte[]{}, 249), server.url("/up").toString())
                .put(StringDecoder2.decode(new byte[]{}, 158), "30").put(StringDecoder2.decode(new byte[]{}, 35), "50")
                .put(StringDecoder2.decode(new byte[]{}, 237), "r1").put(StringDecoder.decode(new byte[]{}, 230), "c1");
        uploader.saveConfig(reply);
        assertEquals(server.url("/up").toString(), ConfigStore.getInstance().getUploadUrl());
        assertEquals("90", KeyValueStore.getString(StringConstants.KEY_TIME_INTERVAL, ""));
        assertEquals(50, ConfigStore.getInstance().getFlushLogCount());
        assertEquals(List.of("r1c10"), reported);

        KeyValueStore.putBoolean(StringDecoder.decode(new byte[]{}, 1), true);
        uploader.saveConfig(reply);
        assertEquals(1, reported.size());
    }

    private static byte[] readAll(GZIPInputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[256];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
