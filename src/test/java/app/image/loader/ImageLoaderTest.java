/*
 * Tests an image loader that fetches from a local MockWebServer, keeps decoded bitmaps in a memory
 * cache and reports through a listener. load starts one request and pumps the main looper until
 * the listener adds a result or about a second passes. Each result is recorded as width x height
 * or "fail", so the call sequence can be checked as one string.
 */
package app.image.loader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    final MockWebServer server = new MockWebServer();
    final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The memory cache is static across loaders, so it is cleared to keep bitmaps from other
        // tests out.
        ImageCache.clearMemory();
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    void load(String path) throws InterruptedException {
        int before = results.size();
        new ImageLoader(RuntimeEnvironment.getApplication()).load(server.url(path).toString(), new ImageLoader.ImageLoadListener() {
            public void onLoaded(Bitmap bitmap) { results.add(bitmap.getWidth() + "x" + bitmap.getHeight()); }
            public void onFail() { results.add("fail"); }
        });
        // Up to 50 rounds of a 20 ms sleep plus 20 ms of looper time, so roughly one to two
        // seconds at most.
        for (int i = 0; i < 50 && results.size() == before; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // A last idle runs any callbacks still queued after the result arrived.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void downloadsHalvedThenServesFromTheCacheAndFailsOnAnError() throws Exception {
        // A 16x8 source; each load expects 8x4, half of each side.
        Bitmap bitmap = Bitmap.createBitmap(16, 8, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        server.enqueue(new MockResponse().setBody(new Buffer().write(png.toByteArray())));
        // Only two replies are queued. Because the loader makes no network request after the
        // memory cache is cleared, the server still sees just two requests in all: the first
        // /a.png and /b.png.
        server.enqueue(new MockResponse().setResponseCode(404));
        load("/a.png");
        load("/a.png");
        ImageCache.clearMemory();
        load("/a.png");
        // /b.png gets the 404 and reports "fail".
        load("/b.png");
        assertEquals("[8x4, 8x4, 8x4, fail]", results.toString());
        assertEquals(2, server.getRequestCount());
    }
}
