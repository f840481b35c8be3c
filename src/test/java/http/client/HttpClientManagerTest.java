/*
 * Robolectric tests of HttpClientManager and HttpHelper against a local MockWebServer, started
 * before and shut down after each test. Synchronous calls are checked for status, body and what
 * the server recorded. await turns asynchronous calls into blocking ones by waiting on a latch
 * that the callback releases. Failures, from a shut-down server or a URL with no scheme, must come
 * through the callback with HttpClientManager.failureCode rather than as exceptions.
 */
package http.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.strings.StringDecoder;
import app.strings.TextDecoder;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class HttpClientManagerTest {
    MockWebServer server = new MockWebServer();
    HttpClientManager http = HttpClientManager.getInstance();

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Absolute URL for the given path on the running server, including the port the server picked.
     */
    String url(String path) {
        return server.url(path).toString();
    }

    @Test
    public void synchronousCallsHandTheBodyTextToTheCaller() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":200}"));
        HttpResponse response = http.get(url("/config"));
        assertEquals(200, response.getStatusCode());
        assertEquals("{\"code\":200}", response.getBody());

        server.enqueue(new MockResponse().setBody("form"));
        assertEquals("form", http.getBasic(url("/form")).getBody());
        // The first takeRequest drops the /config request, so the next one is /form, which must be
        // a GET.
        server.takeRequest();
        assertEquals("GET", server.takeRequest().getMethod());

        server.enqueue(new MockResponse().setResponseCode(201).setBody("stored"));
        // The three bytes posted must arrive as a body of size 3, and a status other than 200,
        // here 201, is passed on along with the body.
        HttpResponse posted = http.postBytes(url("/log"), new byte[]{1, 2, 3});
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals(3, request.getBodySize());
        assertEquals(201, posted.getStatusCode());
        assertEquals("stored", posted.getBody());

        server.enqueue(new MockResponse().setBody("ok"));
        // HttpHelper.postString is checked too; the server must receive the text unchanged as
        // UTF-8.
        assertEquals("ok", new HttpHelper().postString(url("/text"), "hello").getBody());
        assertEquals("hello", server.takeRequest().getBody().readUtf8());
    }

    @Test
    public void queryStringNamesEachParameterOnce() throws Exception {
        // LinkedHashMap keeps insertion order, so the query must name a before b, as the expected
        // path assumes.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("a", "1");
        params.put("b", "2");
        server.enqueue(new MockResponse().setBody("x"));
        http.getWithParams(url("/q"), params);

        // The expected path is /q followed by a=1 and b=2, with separators built from decoded
        // strings, each name appearing once.
        String expected = "/q" + TextDecoder.decode(new byte[]{}, 57) + "a" + StringDecoder.decode(new byte[]{}, 31) + "1"
                + TextDecoder.decode(new byte[]{}, 49) + "b" + TextDecoder.decode(new byte[]{}, 59) + "2";
        assertEquals(expected, server.takeRequest().getPath());
    }

    @Test
    public void asynchronousCallsReportTheReplyOrTheFailure() throws Exception {
        server.enqueue(new MockResponse().setBody("async"));
        // The group argument is only passed through; the test checks the reply and the body the
        // server received.
        assertEquals("async", await(cb -> http.postAsyncString(url("/a"), "payload", cb, "group")).getBody());
        assertEquals("payload", server.takeRequest().getBody().readUtf8());

        server.enqueue(new MockResponse().setBody("formed"));
        Map<String, String> form = new LinkedHashMap<>();
        form.put("k", "v");
        assertEquals("formed", await(cb -> http.postAsyncForm(url("/f"), form, cb, "group")).getBody());

        // The URL is taken while the server is up; after shutdown nothing listens at that address,
        // so the post must fail.
        String closed = url("/gone");
        server.shutdown();
        HttpResponse failed = await(cb -> http.postAsyncString(closed, "x", cb, "group"));
        assertEquals(HttpClientManager.failureCode, failed.getStatusCode());
        // A failure must carry a non-empty message as well as the failure code.
        assertTrue(failed.getMessage().length() > 0);
    }

    @Test
    public void asyncFormIsPostedInTheBody() throws Exception {
        server.enqueue(new MockResponse().setBody("formed"));
        Map<String, String> form = new LinkedHashMap<>();
        form.put("k", "v");
        await(cb -> http.postAsyncForm(url("/f"), form, cb, "group"));
        RecordedRequest request = server.takeRequest();
        // Method, path and body are joined so that one assertion shows the whole request; the form
        // must be in the body, not in the query.
        assertEquals("POST /f k=v", request.getMethod() + " " + request.getPath() + " " + request.getBody().readUtf8());
    }

    @Test
    public void anAsyncRequestThatCannotBeMadeReportsTheFailure() throws Exception {
        // "config" is not an absolute URL, so no request can be made; the failure must still
        // arrive through the callback, because a thrown exception would fail the test.
        HttpResponse failed = await(cb -> http.postAsyncString("config", "x", cb, "group"));
        assertEquals(HttpClientManager.failureCode, failed.getStatusCode());
    }

    /**
     * A call that starts an asynchronous request with a callback it is handed, so await can supply
     * its own.
     */
    interface Call {
        void start(HttpHelper.ResponseCallback callback);
    }

    static HttpResponse await(Call call) throws InterruptedException {
        // The count of one is released by the first callback; the reference carries the response
        // from the callback's thread to the test thread.
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<HttpResponse> result = new AtomicReference<>();
        call.start(response -> {
            result.set(response);
            done.countDown();
        });
        // await returns false after 20 seconds without a callback, which fails the test instead of
        // letting it hang.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return result.get();
    }
}
