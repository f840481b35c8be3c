/*
 * Tests a shared LogUploader that posts messages to a URL taken from the SDK config's response
 * bundle, with a local MockWebServer standing in for the endpoint. setUp removes any cached
 * instance from the singleton registry and fills the bundle under two keys from StringDecoder, one
 * set to "on" and one to the server's /log URL. getSharedInstance then builds the uploader from
 * that config, and tearDown removes it again.
 */
package app.config.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.singleton.SingletonBase;
import app.lifecycle.bridge.AdSdkManager;
import app.strings.StringDecoder;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class LogUploaderTest {
    MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // Without this, getSharedInstance would hand back the instance built in an earlier test,
        // configured with that test's server URL.
        SingletonBase.InstanceRegistry.instances.remove(LogUploader.class);
        Bundle response = new Bundle();
        response.putString(StringDecoder.decode(new byte[]{}, 8), "on");
        response.putString(StringDecoder.decode(new byte[]{}, 4), server.url("/log").toString());
        AdSdkManager.getConfig().response = response;
    }

    @After
    public void tearDown() throws Exception {
        // Clearing the response keeps this server's URL out of other tests.
        AdSdkManager.getConfig().response = null;
        server.shutdown();
    }

    @Test
    public void queuedMessagesArePostedToTheConfiguredUrl() throws Exception {
        LogUploader uploader = LogUploader.getSharedInstance();
        // One reply is queued per message; the messages must arrive in the order they were added,
        // each as the whole request body.
        server.enqueue(new MockResponse().setBody("ok"));
        server.enqueue(new MockResponse().setBody("ok"));
        uploader.addMsg("first");
        uploader.addMsg("second");
        assertEquals("first", server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8());
        assertEquals("second", server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8());
        // the client is the configured one
        assertEquals(10000, uploader.okHttpClient.connectTimeoutMillis());
        assertEquals(Proxy.NO_PROXY, uploader.okHttpClient.proxy());
    }

    @Test
    public void aFailedPostIsTriedThreeTimesInAll() throws Exception {
        // Four failures are queued, though three posts are expected, so a fourth attempt would
        // still get an answer; the null takeRequest at the end shows it never came.
        for (int i = 0; i < 4; i++) server.enqueue(new MockResponse().setResponseCode(500));
        LogUploader.getSharedInstance().upload("msg");
        // The count is checked right after upload returns, so the three attempts happen within the
        // call.
        assertEquals(3, server.getRequestCount());
        for (int i = 0; i < 3; i++) assertEquals("msg", server.takeRequest().getBody().readUtf8());
        assertNull(server.takeRequest(100, TimeUnit.MILLISECONDS));
    }
}
