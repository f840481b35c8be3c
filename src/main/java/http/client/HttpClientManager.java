/*
 * Wraps one shared OkHttp client, built with no proxy and with timeouts from a fresh
 * RequestConfig, and offers synchronous GET and POST helpers plus asynchronous POST helpers.
 * Callers reach it through getInstance, which creates the single instance lazily under a static
 * lock. Synchronous methods build a Request, run it on the calling thread and copy the code,
 * message and body text into an HttpResponse. They return that object even when the call throws,
 * so its defaults stand. Asynchronous methods enqueue the call and report through
 * HttpHelper.ResponseCallback, using failureCode when the request cannot complete.
 */
package http.client;

import app.config.codec.Logger;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Call;
import okhttp3.RequestBody;
import okhttp3.Request;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.OkHttpClient;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class HttpClientManager {
    /**
     * Null until the first getInstance call, which sets it once.
     */
    public static HttpClientManager instance = null;
    public OkHttpClient client;
    public RequestConfig config;
    public static String tag = "HttpClientManager";
    /**
     * Status given to async callbacks when the call fails or the request cannot be built, so it
     * differs from any HTTP status and from the 500 default of HttpResponse.
     */
    public static int failureCode = -1;
    /**
     * Held only while getInstance checks and creates instance.
     */
    public static ReentrantLock lock = new ReentrantLock();

    public HttpClientManager() {
        try {
            config = new RequestConfig();
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Each RequestConfig timeout is read as seconds, so the defaults of 60 give one minute
            // each for connect, read and write.
            builder.connectTimeout(config.connectTimeout, TimeUnit.SECONDS);
            builder.readTimeout(config.readTimeout, TimeUnit.SECONDS);
            builder.writeTimeout(config.writeTimeout, TimeUnit.SECONDS);
            // Proxy.NO_PROXY makes every connection go direct, whatever the system proxy settings
            // are.
            builder.proxy(Proxy.NO_PROXY);
            client = builder.build();
        } catch (Exception e) {

        }
    }

    /**
     * The first check skips the lock once instance exists; the second, made while holding the
     * lock, makes two threads that both passed the first check create only one manager.
     */
    public static HttpClientManager getInstance() {
        if(instance == null) {
            lock.lock();
            if(instance == null) {
                instance = new HttpClientManager();
            }
            lock.unlock();
        }
        return instance;
    }

    public static String getTag() {
        return tag;
    }


    /**
     * Returns url unchanged when params is null or empty; otherwise appends each entry as a
     * delimiter, the key, a separator and the value, in the map's iteration order. Only the first
     * entry uses a different delimiter, and only when url lacks a given marker; when url already
     * has it, every entry takes the later-entry delimiter. For example, two entries on a url
     * without the marker get the first-entry delimiter and then the later-entry one. Keys and
     * values are appended as given, with no encoding.
     */
    public final String buildQueryString(String url, Map<String, String> params) {
        if(params == null) return url;
        StringBuilder append = new StringBuilder(url);
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if(first && !url.contains(app.strings.StringDecoder.decode(new byte[]{}, 236))) {
                append.append(app.strings.TextDecoder.decode(new byte[]{}, 57));
                append.append(entry.getKey());
                append.append(app.strings.StringDecoder.decode(new byte[]{}, 31));
                append.append(entry.getValue());
                first = false;
                continue;
            }
            append.append(app.strings.TextDecoder.decode(new byte[]{}, 49));
            append.append(entry.getKey());
            append.append(app.strings.TextDecoder.decode(new byte[]{}, 59));
            append.append(entry.getValue());
        }
        return append.toString();
    }

    /**
     * Logs the url and body, then enqueues the POST tagged with group. A non-null callback gets
     * one result: on a response it holds the HTTP code, message and body text. On failure, or if
     * building the request throws, it holds failureCode and the exception message. With a null
     * callback the outcome is only logged.
     */
    public final void postAsync(String url, RequestBody body, final HttpHelper.ResponseCallback callback, String group) {
        Logger.logNote(tag, app.strings.StringDecoder.decode(new byte[]{}, 216) + url + app.strings.StringDecoder.decode(new byte[]{}, 59) + body.toString());
        try {
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            builder.post(body);
            builder.tag(group);
            Request request = builder.build();

            // Created before enqueue and filled by whichever callback OkHttp calls, on its own
            // dispatcher thread rather than the caller's.
            HttpResponse result = new HttpResponse();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Logger.logNote(HttpClientManager.getTag(), app.strings.TextDecoder.decode(new byte[]{}, 253) + e.toString());
                    if(callback != null) {
                        result.setStatusCode(failureCode);
                        result.setMessage(e.getMessage());
                        callback.onResult(result);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Logger.logNote(HttpClientManager.getTag(), app.strings.TextDecoder.decode(new byte[]{}, 67) + response.toString());
                    if(callback != null) {
                        result.setStatusCode(response.code());
                        result.setMessage(response.message());
                        // string() reads the whole body into memory and closes it, so the body can
                        // be read only once.
                        result.setBody(response.body().string());
                        callback.onResult(result);
                    }
                }
            });
        } catch (Exception e) {
            // Reached when, for example, the url is invalid, which makes Request.Builder throw;
            // the callback then runs at once on the calling thread.
            if(callback != null) {
                HttpResponse result = new HttpResponse();
                result.setStatusCode(failureCode);
                result.setMessage(e.getMessage());
                callback.onResult(result);
            }
        }
    }

    /**
     * Appends map to url through buildQueryString and runs the GET on the calling thread. If the
     * call throws, the stack trace is printed and the result keeps its defaults: status 500, empty
     * message, null body. Same behaviour as getWithParams.
     */
    public HttpResponse getForm(String url, Map<String, String> map) {
        // 封装 request
        Request.Builder builder = new Request.Builder();
        String requestUrl = this.buildQueryString(url, map);
        builder.url(requestUrl);
        builder.get();
        Request request = builder.build();

        HttpResponse result = new HttpResponse();
        // 执行 request
        try {
            Response response = client.newCall(request).execute();
            result.setStatusCode(response.code());
            result.setMessage(response.message());
            result.setBody(response.body().string());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * A null map makes buildQueryString return url as is, so this is a plain GET.
     */
    public HttpResponse get(String url) {
        return getWithParams(url, null);
    }

    /**
     * Same result as get, reached through getForm.
     */
    public HttpResponse getBasic(String url) {
        return getForm(url, null);
    }

    /**
     * Blocks the calling thread, bounded by the configured timeouts; on any exception it returns
     * the default HttpResponse with status 500 instead of throwing.
     */
    public HttpResponse getWithParams(String url, Map<String, String> map) {
        // 封装 request
        Request.Builder builder = new Request.Builder();
        String requestUrl = this.buildQueryString(url, map);
        builder.url(requestUrl);
        builder.get();
        Request request = builder.build();

        HttpResponse result = new HttpResponse();
        // 执行 request
        try {
            Response response = client.newCall(request).execute();
            result.setStatusCode(response.code());
            result.setMessage(response.message());
            result.setBody(response.body().string());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Wraps the bytes in a body with a decoded media type and sends them through the synchronous
     * postSyncBody.
     */
    public HttpResponse postBytes(String url, byte[] body) {
        return postSyncBody(url, RequestBody.create(MediaType.parse(app.strings.StringDecoder.decode(new byte[]{}, 180)), body));
    }

    /**
     * Same as postBytes but for text, under its own decoded media type.
     */
    public HttpResponse postString(String url, String plainText) {
        return postSyncBody(url, RequestBody.create(MediaType.parse(app.strings.StringDecoder.decode(new byte[]{}, 70)), plainText));
    }

    /**
     * Adds each map entry as a form field; a null map posts an empty form. Otherwise it works like
     * postAsync, but it does not log the request first, and it prints the stack trace when
     * building fails.
     */
    public void postAsyncForm(String url, Map<String, String> form, final HttpHelper.ResponseCallback callback, String group) {
        try {
            // 封装 request
            Request.Builder builder = new Request.Builder();
            FormBody.Builder formBody = new FormBody.Builder();
            if(form != null) {
                for (Map.Entry<String, String> entry : form.entrySet()) {
                    formBody.add(entry.getKey(), entry.getValue());
                }
            }
            builder.url(url);
            builder.tag(group);
            builder.post(formBody.build());
            Request request = builder.build();

            // Shared by both callbacks; OkHttp calls only one of them per call.
            HttpResponse result = new HttpResponse();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Logger.logNote(HttpClientManager.getTag(), app.strings.StringDecoder.decode(new byte[]{}, 173) + e.toString());
                    if(callback != null) {
                        result.setStatusCode(failureCode);
                        result.setMessage(e.getMessage());
                        callback.onResult(result);
                    }
                }



                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Logger.logNote(HttpClientManager.getTag(), app.strings.StringDecoder.decode(new byte[]{}, 135) + response.toString());
                    if(callback != null) {
                        result.setStatusCode(response.code());
                        result.setMessage(response.message());
                        result.setBody(response.body().string());
                        callback.onResult(result);
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if(callback != null) {
                HttpResponse result = new HttpResponse();
                result.setStatusCode(failureCode);
                result.setMessage(e.getMessage());
                callback.onResult(result);
            }
        }
    }

    /**
     * Hands off to postAsync, so its logging, tagging and callback rules apply unchanged.
     */
    public void postAsyncString(String url, String plainText, final HttpHelper.ResponseCallback callback, String group) {
        postAsync(url, RequestBody.create(MediaType.parse(app.strings.TextDecoder.decode(new byte[]{}, 63)), plainText), callback, group);

    }

    /**
     * Logs the url and body, then runs the POST on the calling thread. An exception is logged by
     * its message only and the default HttpResponse is returned, so callers see status 500 and an
     * empty message, not failureCode as in the async methods.
     */
    public HttpResponse postSyncBody(String url, RequestBody body) {
        Logger.logNote(tag, app.strings.TextDecoder.decode(new byte[]{}, 101) + url + app.strings.TextDecoder.decode(new byte[]{}, 211) + body.toString());
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.post(body);
        Request request = builder.build();

        HttpResponse result = new HttpResponse();
        try {
            Response response = client.newCall(request).execute();
            result.setStatusCode(response.code());
            result.setMessage(response.message());
            result.setBody(response.body().string());
        } catch (Exception e) {
            Logger.logTrace(tag, e.getMessage());
        }

        return result;
    }
}
