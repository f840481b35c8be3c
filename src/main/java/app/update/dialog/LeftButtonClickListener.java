/*
 * Drives the update prompt's left button as a small state machine around downloadId. The first
 * click registers this listener on the default EventBus and enqueues the download. onProgress, run
 * on the main thread, then follows that one id until it reaches status 2 or 3. Status 2 marks the
 * shared UpdateConfig as downloaded and puts the event message in the button tag, so the next
 * click opens that file. Status 3 clears downloadId so a later click starts over.
 */
package app.update.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;

import app.config.codec.FileOpener;
import app.download.DownloadManager;
import app.download.ProgressEvent;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

/**
 * The prompt's left button: installs the downloaded APK (its path in the button's tag), or downloads it through
 * DownloadManager, following the download's ProgressEvents in the bar; once done the button installs.
 */
public class LeftButtonClickListener implements View.OnClickListener {
    public final UpdateDialogRunnable runnable;
    public final TextView button;
    public final TextView titleView;
    public final ProgressBar progressBar;
    public final int type;
    /**
     * -1 means no download is running; any other value is the id of the download this listener
     * follows, and it blocks further enqueues.
     */
    public long downloadId = -1;

    public LeftButtonClickListener(UpdateDialogRunnable runnable, TextView button, TextView titleView, ProgressBar progressBar, int type) {
        this.runnable = runnable;
        this.button = button;
        this.titleView = titleView;
        this.progressBar = progressBar;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        UpdateConfig config = runnable.config;
        // Both checks must hold: a config marked downloaded with no path in this button's tag
        // falls through and downloads again.
        if (config.isDownloaded() && button.getTag() != null) {
            FileOpener.openFile(runnable.activity, new File((String) button.getTag()));
            return;
        }
        // A second click during a download does nothing, which also keeps the register below from
        // running twice; EventBus rejects a subscriber that is already registered.
        if (downloadId != -1) {
            return;
        }
        EventBus.getDefault().register(this);
        DownloadManager.DownloadRequest request = new DownloadManager.DownloadRequest(config.getUrl()).setFileName(config.getApkName());
        downloadId = DownloadManager.getInstance(runnable.activity).enqueue(request);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProgress(ProgressEvent event) {
        // Every download posts to the same bus, so events whose id differs from the one this click
        // enqueued are dropped.
        if (event.getId() != downloadId) {
            return;
        }
        // Status 1 moves the bar; a layout without a bar still gets the completion and failure
        // handling.
        if (event.getStatus() == 1 && progressBar != null) {
            progressBar.setProgress(event.getProgress());
        } else if (event.getStatus() == 2) {
            EventBus.getDefault().unregister(this);
            if (progressBar != null) {
                progressBar.setProgress(100);
            }
            runnable.config.setDownloaded(true);
            button.setTag(event.getMessage());
            // the install text the prompt shows for a downloaded APK
            button.setText(type == 2 ? StringDecoder.decode(new byte[] {}, 184) : StringDecoder2.decode(new byte[] {}, 169));
        } else if (event.getStatus() == 3) {
            EventBus.getDefault().unregister(this);
            // Reset so the next click enqueues a fresh download, now that this listener has also
            // left the bus.
            downloadId = -1;
            if (titleView != null) {
                titleView.setText(event.getMessage());
            }
        }
    }
}
