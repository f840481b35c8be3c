package http.client;

import sdk.platform.core.common.log.Logger;

import iiiiI1iI.i11i111I;
import iiiiI1iI.i11i1ii1_2;
import iiiiI1iI.i11ii111;
import iiiiI1iI.iIII11i1;
import iiiiI1iI.iIiIii1_2;
import iiiiI1iI.iIiiIi;
import iiiiI1iI.iiI1I1i;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class HttpClientManager {
    public static HttpClientManager instance = null;
    public iiI1I1i client;
    public RequestConfig config;
    public static String tag = "HttpClientManager";
    public static int failureCode = -1;
    public static ReentrantLock lock = new ReentrantLock();

    public HttpClientManager() {
        try {
            config = new RequestConfig();
            iiI1I1i.II1Ii_2 builder = new iiI1I1i.II1Ii_2();
            builder.II1Ii(config.connectTimeout, TimeUnit.SECONDS);
            builder.i11i1ii1(config.readTimeout, TimeUnit.SECONDS);
            builder.iIiIii1(config.writeTimeout, TimeUnit.SECONDS);
            builder.iiiiI1iI(Proxy.NO_PROXY);
            client = builder.ii1ii1i1();
        } catch (Exception e) {

        }
    }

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


    public final String buildQueryString(String url, Map<String, String> params) {
        if(params == null) return url;
        StringBuilder append = new StringBuilder(url);
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if(first && !url.contains(sdk.base.core.common.strings.StringDecoder.decode(new byte[]{}, 236))) {
                append.append(sdk.base.core.common.strings.TextDecoder.decode(new byte[]{}, 57));
                append.append(entry.getKey());
                append.append(sdk.base.core.common.strings.StringDecoder.decode(new byte[]{}, 31));
                append.append(entry.getValue());
                first = false;
            }
            append.append(sdk.base.core.common.strings.TextDecoder.decode(new byte[]{}, 49));
            append.append(entry.getKey());
            append.append(sdk.base.core.common.strings.TextDecoder.decode(new byte[]{}, 59));
            append.append(entry.getValue());
        }
        return append.toString();
    }

    public final void postAsync(String url, i11ii111 body, final HttpHelper.ResponseCallback callback, String group) {
        Logger.logNote(tag, sdk.base.core.common.strings.StringDecoder.decode(new byte[]{}, 216) + url + sdk.base.core.common.strings.StringDecoder.decode(new byte[]{}, 59) + body.toString());
        try {
            iIII11i1.II1Ii_2 builder = new iIII11i1.II1Ii_2();
            builder.i1I1iii(url);
            builder.iii1I1ii(body);
            builder.iiIiiiII(group);
            iIII11i1 request = builder.iIiIii1();

            HttpResponse result = new HttpResponse();
            client.i11IiiI(request).ii1ii1i1(new iIiIii1_2() {
                @Override
                public void onFailure(i11i1ii1_2 call, IOException e) {
                    Logger.logNote(HttpClientManager.getTag(), sdk.base.core.common.strings.TextDecoder.decode(new byte[]{}, 253) + e.toString());
                    if(callback != null) {
                        result.setStatusCode(failureCode);
                        result.setMessage(e.getMessage());
                        callback.onResult(result);
                    }
                }

                @Override
                public void onResponse(i11i1ii1_2 call, iIiiIi response) throws IOException {
                    Logger.logNote(HttpClientManager.getTag(), sdk.base.core.common.strings.TextDecoder.decode(new byte[]{}, 67) + response.toString());
                    if(callback != null) {
                        result.setStatusCode(response.i1I1iii());
                        result.setMessage(response.I111I11());
                        result.setContentType(response.i1IIiiII().ii111());
                        callback.onResult(result);
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    public HttpResponse getForm(String url, Map<String, String> map) {
        // 封装 request
        iIII11i1.II1Ii_2 builder = new iIII11i1.II1Ii_2();
        String requestUrl = this.buildQueryString(url, map);
        builder.i1I1iii(requestUrl);
        builder.i11iiIi();
        iIII11i1 request = builder.iIiIii1();

        HttpResponse result = new HttpResponse();
        // 执行 request
        try {
            iIiiIi response = client.i11IiiI(request).execute();
            result.setStatusCode(response.i1I1iii());
            result.setMessage(response.I111I11());
            result.setBody(response.i1IIiiII().IiiIi1i());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public HttpResponse get(String url) {
        return getWithParams(url, null);
    }

    public HttpResponse getBasic(String url) {
        return getForm(url, null);
    }

    public HttpResponse getWithParams(String url, Map<String, String> map) {
        // 封装 request
        iIII11i1.II1Ii_2 builder = new iIII11i1.II1Ii_2();
        String requestUrl = this.buildQueryString(url, map);
        builder.i1I1iii(requestUrl);
        builder.i11iiIi();
        iIII11i1 request = builder.iIiIii1();

        HttpResponse result = new HttpResponse();
        // 执行 request
        try {
            iIiiIi response = client.i11IiiI(request).execute();
            result.setStatusCode(response.i1I1iii());
            result.setMessage(response.I111I11());
            result.setContentType(response.i1IIiiII().ii111());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public HttpResponse postBytes(String url, byte[] body) {
        return postSyncBody(url, i11ii111.iiiiI1iI(i11i111I.i1111Ii(sdk.base.core.common.strings.StringDecoder.decode(new byte[]{}, 180)), body));
    }

    public HttpResponse postString(String url, String plainText) {
        return postSyncBody(url, i11ii111.i1111Ii(i11i111I.i1111Ii(sdk.base.core.common.strings.StringDecoder.decode(new byte[]{}, 70)), plainText));
    }

    public void postAsyncForm(String url, Map<String, String> form, final HttpHelper.ResponseCallback callback, String group) {
        try {
            // 封装 request
            iIII11i1.II1Ii_2 builder = new iIII11i1.II1Ii_2();
            String requestUrl = this.buildQueryString(url, form);
            builder.i1I1iii(requestUrl);
            builder.iiIiiiII(group);
            builder.i11iiIi();
            iIII11i1 request = builder.iIiIii1();

            HttpResponse result = new HttpResponse();
            client.i11IiiI(request).ii1ii1i1(new iIiIii1_2() {
                @Override
                public void onFailure(i11i1ii1_2 call, IOException e) {
                    Logger.logNote(HttpClientManager.getTag(), sdk.base.core.common.strings.StringDecoder.decode(new byte[]{}, 173) + e.toString());
                    if(callback != null) {
                        result.setStatusCode(failureCode);
                        result.setMessage(e.getMessage());
                        callback.onResult(result);
                    }
                }



                @Override
                public void onResponse(i11i1ii1_2 call, iIiiIi response) throws IOException {
                    Logger.logNote(HttpClientManager.getTag(), sdk.base.core.common.strings.StringDecoder.decode(new byte[]{}, 135) + response.toString());
                    if(callback != null) {
                        result.setStatusCode(response.i1I1iii());
                        result.setMessage(response.I111I11());
                        result.setContentType(response.i1IIiiII().ii111());
                        callback.onResult(result);
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void postAsyncString(String url, String plainText, final HttpHelper.ResponseCallback callback, String group) {
        postAsync(url, i11ii111.i1111Ii(i11i111I.i1111Ii(sdk.base.core.common.strings.TextDecoder.decode(new byte[]{}, 63)), plainText), callback, group);

    }

    public HttpResponse postSyncBody(String url, i11ii111 body) {
        Logger.logNote(tag, sdk.base.core.common.strings.TextDecoder.decode(new byte[]{}, 101) + url + sdk.base.core.common.strings.TextDecoder.decode(new byte[]{}, 211) + body.toString());
        iIII11i1.II1Ii_2 builder = new iIII11i1.II1Ii_2();
        builder.i1I1iii(url);
        builder.iii1I1ii(body);
        iIII11i1 request = builder.iIiIii1();

        HttpResponse result = new HttpResponse();
        try {
            iIiiIi response = client.i11IiiI(request).execute();
            result.setStatusCode(response.i1I1iii());
            result.setMessage(response.I111I11());
            result.setContentType(response.i1IIiiII().ii111());
        } catch (Exception e) {
            Logger.logTrace(tag, e.getMessage());
        }

        return result;
    }
}
