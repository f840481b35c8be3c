/*
 * Runs one resumable HTTP download as a WorkManager job. startWork wraps performDownload in a
 * future, and that future is completed by callbacks that performDownload itself invokes.
 * performDownload measures any file already at the target path and asks the server for the rest.
 * On a 206 reply it appends the body at that offset, posting ProgressEvents on the EventBus and
 * updating a notification as the percent rises. When the stream ends it records the file and may
 * open it; any failure, including cancellation by onStopped, closes the file and fails the future.
 */
package app.download;

import app.notification.NotificationHelper;
import app.config.codec.FileOpener;
import app.config.codec.Logger;
import app.config.codec.PrefsHelper;
import app.strings.StringDecoder;
import app.strings.TextDecoder;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class DownloadWorker extends ListenableWorker {
    /**
     * Created anew on each performDownload call.
     */
    public OkHttpClient client;

    /**
     * Kept so onStopped can cancel the in-flight request; OkHttp then reports onFailure, which
     * fails the future.
     */
    public Call call;

    /**
     * Shared by performDownload and its response callback: opened early when a partial file
     * exists, otherwise in onResponse, and closed on each exit of the callback.
     */
    public RandomAccessFile file;

    /**
     * Highest percent reported so far; it starts at 0, so a progress event fires only when the
     * percent rises past it.
     */
    public int lastPercent;

    /**
     * Length of the existing partial file, used both as the request's resume offset and as the
     * seek position for writing.
     */
    public long bytesDownloaded;

    public DownloadWorker(
            Context appContext,
            WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onStopped() {
        super.onStopped();

        Logger.logDebug(StringDecoder.decode(new byte[]{}, 97), StringDecoder.decode(new byte[]{}, 242));

        // A null call means performDownload has not enqueued a request yet, so there is nothing to
        // cancel.
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public ListenableFuture<Result> startWork() {
        // The worker returns at once; the future completes only when performDownload's callback
        // calls set or setException.
        return CallbackToFutureAdapter.getFuture(this::runDownload);
    }

    private Object runDownload(CallbackToFutureAdapter.Completer<Result> completer) {
        // Bridges results to the worker: onFailure fails the future with the exception, onResponse
        // marks it successful. performDownload calls these after finishing or failing, not OkHttp
        // directly.
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call,
                                  IOException e) {
                completer.setException(e);
            }

            @Override
            public void onResponse(Call call,
                                   Response response) {
                completer.set(Result.success());
            }
        };

        // Defaults when a key is absent: notify false, notificationID and archive 1, id -1,
        // install true; missing strings come back null.
        Data d = this.getInputData();
        String url = d.getString(StringDecoder.decode(new byte[]{}, 182));

        String path = d.getString(TextDecoder.decode(new byte[]{}, 30));
        boolean notify = d.getBoolean(StringDecoder.decode(new byte[]{}, 253), false);
        int notificationID = d.getInt(StringDecoder.decode(new byte[]{}, 195), 1);

        int archive = d.getInt(StringDecoder.decode(new byte[]{}, 109), 1);
        long id = d.getLong(StringDecoder.decode(new byte[]{}, 243), -1);
        boolean install = d.getBoolean(StringDecoder.decode(new byte[]{}, 176), true);

        String name = d.getString(TextDecoder.decode(new byte[]{}, 110));
        String fileType = d.getString(TextDecoder.decode(new byte[]{}, 253));

        this.performDownload(url, path, id, name, fileType, notify, install, notificationID, archive, callback);

        // The returned object only serves as a debug tag for the adapter's future.
        return callback;
    }

    public final void notifyProgress(int downloaded, String name, boolean hasNotification) {
        if (hasNotification)
            NotificationHelper.getInstance(getApplicationContext())
                    .updateProgress(downloaded, name);
    }

    /**
     * Stores the finished path under the download's name in preferences, and opens the file only
     * when install is set.
     */
    public final void finishFile(String filePath, String name, boolean notify, boolean install) {
        File file = new File(filePath);
        if (notify)
            NotificationHelper.getInstance(getApplicationContext()).showComplete(file, name);
        PrefsHelper.putString(StringDecoder.decode(new byte[]{}, 167), name, filePath);
        if (install) FileOpener.openFile(getApplicationContext(), file);
    }

    public void postEvent(ProgressEvent event) {
        EventBus.getDefault().post(event);
    }

    public final void showNotification(boolean notify, String name, String type, int notificationID, int archive, String url) {
        if (notify)
            NotificationHelper.getInstance(getApplicationContext()).show(name, type, url, notificationID, archive);
    }

    // The hidden file modes are unreadable in this copy (app.strings), which RandomAccessFile refuses: then
    // read-write, which resuming and writing the download need.
    static RandomAccessFile openFile(File file, String mode) throws FileNotFoundException {
        try {
            return new RandomAccessFile(file, mode);
        } catch (IllegalArgumentException e) {
            return new RandomAccessFile(file, "rw");
        }
    }

    public void performDownload(String url, String path, long id, String name, String fileType, boolean notify, boolean install,
                                int notificationID, int archive,
                                Callback callback) {

        // The target is path plus a fixed suffix; its current length decides where the download
        // resumes.
        File file = new File(path + StringDecoder.decode(new byte[]{}, 34));
        String tmps = StringDecoder.decode(new byte[]{}, 183) + file.getPath();

        Logger.logDebug(TextDecoder.decode(new byte[]{}, 1), tmps);

        // An existing regular file is opened now so its length becomes the offset; a directory or
        // missing file starts from 0 and is opened later in onResponse.
        if (file.exists() && !file.isDirectory()) {
            try {
                this.file = openFile(file, TextDecoder.decode(new byte[]{}, 100));

                this.bytesDownloaded = this.file.length();
            } catch (FileNotFoundException e) {
                // Open errors fail the future at once, before any request is made.
                callback.onFailure(null, e);
                return;
            } catch (IOException e) {
                callback.onFailure(null, e);
                return;
            }
        } else {
            this.bytesDownloaded = 0;
        }

        String s1 = StringDecoder.decode(new byte[]{}, 219) + this.bytesDownloaded;

        Logger.logNote(StringDecoder.decode(new byte[]{}, 46), s1);

        this.client = new OkHttpClient();

        Request.Builder requestBuilder = new Request.Builder();

        requestBuilder.url(url);

        // resume from the bytes already on disk
        String _range = TextDecoder.decode(new byte[]{}, 251) + this.bytesDownloaded
                + StringDecoder.decode(new byte[]{}, 57);

        requestBuilder.header(TextDecoder.decode(new byte[]{}, 193), _range);

        Request request = requestBuilder.build();

        this.call = this.client.newCall(request);

        // Enqueued asynchronously, so the callbacks below run on an OkHttp dispatcher thread, not
        // the thread that called startWork.
        this.call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call,
                                  IOException e) {
                try {
                    if (DownloadWorker.this.file != null) {
                        DownloadWorker.this.file.close();
                    }
                } catch (IOException ignored) {
                }

                // Status 3 signals an error to subscribers; the same cleanup and event follow a
                // non-206 reply and read or write errors.
                postEvent(new ProgressEvent(id, 3, (int) id, e.getMessage()));

                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call,
                                   Response response) {
                int code = response.code();

                String reff = StringDecoder.decode(new byte[]{}, 155) + code;

                Logger.logDebug(StringDecoder.decode(new byte[]{}, 21), reff);

                // Only 206 Partial Content proceeds; any other code, including a plain 200
                // carrying the whole file, closes the file and fails the work with the status
                // message.
                if (code != HttpURLConnection.HTTP_PARTIAL) {
                    try {
                        if (DownloadWorker.this.file != null) {
                            DownloadWorker.this.file.close();
                        }
                    } catch (IOException ignored) {
                    }
                    ResponseBody body = response.body();
                    if (body != null) {
                        String _temp = TextDecoder.decode(new byte[]{}, 220) + body.toString();
                        Logger.logDebug(StringDecoder.decode(new byte[]{}, 241), _temp);
                    }

                    IOException exception = new IOException(response.message());

                    postEvent(new ProgressEvent(id, 3, (int) id, exception.getMessage()));


                    callback.onFailure(call, exception);

                    return;
                }

                byte[] buffer = new byte[2048];

                InputStream catStream = null;
                try {
                    // The content length counts only the remaining bytes, so the
                    // already-downloaded length is added below to get the full size.
                    long total = response.body().contentLength();

                    String s2 = TextDecoder.decode(new byte[]{}, 105) + total;
                    Logger.logDebug(TextDecoder.decode(new byte[]{}, 69), s2);

                    showNotification(notify, name, fileType, notificationID, archive, url);

                    postEvent(new ProgressEvent(id, 0, 0, (int) (1f * total / total * 100)));

                    catStream = response.body().byteStream();

                    if (DownloadWorker.this.file == null) {
                        // No file existed before the request, so it is created and opened now.
                        DownloadWorker.this.file = openFile(file, TextDecoder.decode(new byte[]{}, 151));
                    }

                    long downloaded = bytesDownloaded;

                    total += downloaded;

                    // Seeks to the resume offset so that new bytes go after the partial data.
                    DownloadWorker.this.file.seek(downloaded);

                    int count;
                    while ((count = catStream.read(buffer)) != -1) {
                        downloaded += count;

                        DownloadWorker.this.file.write(buffer, 0, count);

                        // Example: 500 bytes on disk and 1500 remaining give a total of 2000;
                        // after 100 more bytes, downloaded is 600 and the percent is 30. If the
                        // length is unknown (-1) and nothing was on disk, total is -1, the percent
                        // stays negative and no progress events fire.
                        int percent_new = (int) (downloaded * 1f / total * 100);
                        if (percent_new > lastPercent) {
                            lastPercent = percent_new;

                            // The file position equals the bytes written so far, and it is sent
                            // with the progress event.
                            long total1 = DownloadWorker.this.file.getFilePointer();

                            String s4 = StringDecoder.decode(new byte[]{}, 14) + percent_new;
                            Logger.logDebug(TextDecoder.decode(new byte[]{}, 252), s4);

                            String s5 = TextDecoder.decode(new byte[]{}, 93) + total1;

                            Logger.logDebug(TextDecoder.decode(new byte[]{}, 104), s5);

                            notifyProgress(percent_new, name, notify);

                            postEvent(new ProgressEvent(id, 1, percent_new, total1));
                        }
                    }

                    // Reached only when the stream ends without error; status 2 then carries the
                    // file path.
                    finishFile(file.getPath(), name, notify, install);

                    postEvent(new ProgressEvent(id, 2, file.getPath()));

                    callback.onResponse(call, response);
                } catch (IOException e) {
                    postEvent(new ProgressEvent(id, 3, (int) id, e.getMessage()));

                    callback.onFailure(call, e);
                } finally {
                    // Both streams are closed whether the copy succeeded or failed, and close
                    // errors are ignored.
                    try {
                        if (catStream != null) {
                            catStream.close();
                        }
                        if (DownloadWorker.this.file != null) {
                            DownloadWorker.this.file.close();
                        }
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

}
