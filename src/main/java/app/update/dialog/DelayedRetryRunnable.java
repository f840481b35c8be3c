package app.update.dialog;

/** Tries the prompt again once the activity's window is up; stops when the activity is going away. */
public class DelayedRetryRunnable implements Runnable {
    public final UpdateDialogRunnable runnable;

    public DelayedRetryRunnable(UpdateDialogRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        if (runnable.activity.isFinishing()) {
            return;
        }
        boolean ready = runnable.activity.getWindow().getDecorView().getWindowToken() != null;
        new UpdateDialogRunnable(runnable.updateDialog, ready, runnable.activity, runnable.config).run();
    }
}
