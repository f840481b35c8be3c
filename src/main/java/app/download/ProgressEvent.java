/*
 * Carries one download's state from DownloadWorker to EventBus subscribers, keyed by id and a
 * status code. Constructors with a numeric last argument fill progress, and those with a String
 * fill message.
 */
package app.download;

public class ProgressEvent {
    public String message;
    // percent when status is 1
    public int progress;
    public long id;
    public int status; // 0 -> download start, 1 -> onProgress, 2 -> onComplete, 3->onError

    /**
     * Only id, status and progress are stored.
     */
    public ProgressEvent(long id, int status, int progress, int downloadedPercent) {
        this.id = id;
        this.status = status;
        this.progress = progress;
    }

    public ProgressEvent(long id, int status, int progress, long bytesWritten) {
        this.id = id;
        this.status = status;
        this.progress = progress;
    }

    public ProgressEvent(long id, int status, int downloaded, String mess) {
        this.id = id;
        this.status = status;
        this.message = mess;
    }

    public ProgressEvent(long id, int status, String mess) {
        this.id = id;
        this.status = status;
        this.message = mess;
    }

    public String getMessage() {
        return message;
    }

    public int getProgress() {
        return progress;
    }

    public long getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }
}
