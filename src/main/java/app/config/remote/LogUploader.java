package app.config.remote;

import android.text.TextUtils;

import app.config.codec.Logger;
import http.client.HttpHelper;
import app.core.singleton.SingletonBase;
import app.lifecycle.bridge.AdSdkManager;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.net.Proxy;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class LogUploader extends SingletonBase {



    public CopyOnWriteArrayList<String> queue = new CopyOnWriteArrayList<>();

    public OkHttpClient okHttpClient = null;


    public boolean started = false;

    public String url = "";

    public LogUploader() {
        new HttpHelper();
    }



    public static LogUploader getSharedInstance() {
        LogUploader logUploader = (LogUploader) SingletonBase.getInstance(LogUploader.class);
        logUploader.start();
        return logUploader;
    }

    public final void start() {
        if (started) {
            return;
        }
        started = true;
        okHttpClient = new OkHttpClient();
        OkHttpClient.Builder httpClientBuilder = okHttpClient.newBuilder();
        okHttpClient = httpClientBuilder.connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).writeTimeout(10, TimeUnit.SECONDS).proxy(Proxy.NO_PROXY).build();

        startThread();
    }

    public final void upload(String msg) {
        try {
            MediaType mediaType = MediaType.parse(StringDecoder.decode(new byte[]{}, 205));


            RequestBody body = RequestBody.create(mediaType, msg.getBytes());
            int count = 3;
            while (count > 0) {

                Request.Builder httpRequestBuilder = new Request.Builder();
                Request request = httpRequestBuilder.url(url()).post(body).build();
                Response response = okHttpClient.newCall(request).execute();
                int code = response.code();
                String string = response.body().string();
                response.close();

                Logger.logTrace(StringDecoder.decode(new byte[]{}, 153), StringDecoder.decode(new byte[]{}, 67) + string);


                if (code == 200) {
                    return;
                }
                count--;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final String url() {
        if (TextUtils.isEmpty(url)) {
            if (AdSdkManager.getConfig().getResponse() != null) {
                String configValue = AdSdkManager.getConfig().getResponse().getString(StringDecoder.decode(new byte[]{}, 8), "");
                if (!TextUtils.isEmpty(configValue)) {
                    url = AdSdkManager.getConfig().getResponse().getString(StringDecoder.decode(new byte[]{}, 4), "");
                }

            }
        }
        if (TextUtils.isEmpty(url)) {
            return StringDecoder2.decode(new byte[]{}, 193);
        }
        return url;
    }

    public void startThread() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                while (true) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (queue.size() > 0) {
                        String msg = queue.remove(0);
                        upload(msg);
                    }
                }
            }
        }.start();
    }

    public void addMsg(String msg) {
        queue.add(msg);
    }
}
