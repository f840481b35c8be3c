/*
 * Thin front end over HttpClientManager: constructing it makes sure the shared manager exists, and
 * each request method hands off to that manager synchronously.
 */
package http.client;

import android.util.Log;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.Map;

public class HttpHelper {

    /**
     * Called by HttpClientManager's async posts, once per request, with the filled or failed
     * result.
     */
    public interface ResponseCallback  {
        void onResult(HttpResponse response);
    }

    public final void initialize() {
        HttpClientManager.getInstance();
    }

    public HttpHelper() {
        initialize();
    }


    public HttpResponse get(String url) {
        return this.getWithParams(url, null);
    }

    public final HttpResponse postSync(String url, RequestBody body) {
        // Logs under a decoded tag through android.util.Log before handing off, so postSyncBody
        // logs the same request a second time.
        String fingerprint = app.strings.TextDecoder.decode(new byte[]{}, 140) + url + app.strings.StringDecoder.decode(new byte[]{}, 220) + body.toString();
        Log.i(app.strings.StringDecoder.decode(new byte[]{}, 54), fingerprint);
        return HttpClientManager.getInstance().postSyncBody(url, body);
    }


    public HttpResponse postString(String url, String plainText) {
        return postSync(url, RequestBody.create(MediaType.parse(app.strings.TextDecoder.decode(new byte[]{}, 185)), plainText));
    }

    /**
     * 同步请求
     */

    public HttpResponse getWithParams(String url, Map<String, String> params) {
        HttpResponse response;
        // Any exception from the manager is caught and replaced by a default HttpResponse: status
        // 500, empty message.
        try {
            response = HttpClientManager.getInstance().getWithParams(url, params);
        } catch (Exception e) {
            response = new HttpResponse();
        }
        return response;
    }
}
