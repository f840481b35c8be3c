package http.client;

import android.util.Log;

import iiiiI1iI.i11i111I;
import iiiiI1iI.i11ii111;

import java.util.Map;

public class HttpHelper {

    public interface ResponseCallback  {
        void onResult(HttpResponse response);
    }

    public final void initialize() {
        HttpClientManager manager = HttpClientManager.getInstance();
    }

    public HttpHelper() {
        RequestConfig config = new RequestConfig();
        initialize();
    }


    public HttpResponse get(String url) {
        return this.getWithParams(url, null);
    }

    public final HttpResponse postSync(String url, i11ii111 body) {
        String fingerprint = sdk.base.core.common.strings.TextDecoder.decode(new byte[]{}, 140) + url + sdk.base.core.common.strings.StringDecoder.decode(new byte[]{}, 220) + body.toString();
        Log.i(sdk.base.core.common.strings.StringDecoder.decode(new byte[]{}, 54), fingerprint);
        return HttpClientManager.getInstance().postSyncBody(url, body);
    }


    public HttpResponse postString(String url, String plainText) {
        return postSync(url, i11ii111.i1111Ii(i11i111I.i1111Ii(sdk.base.core.common.strings.TextDecoder.decode(new byte[]{}, 185)), plainText));
    }

    /**
     * 同步请求
     */

    public HttpResponse getWithParams(String url, Map<String, String> params) {
        HttpResponse response;
        try {
            response = HttpClientManager.getInstance().getWithParams(url, params);
        } catch (Exception e) {
            response = new HttpResponse();
        }
        return response;
    }
}
