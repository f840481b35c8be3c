package app.update.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The left button of the dismissible prompt (type 2): as LeftButtonClickListener; installing closes the prompt unless the update is forced. */
public class DialogLeftButtonClickListener extends LeftButtonClickListener {
    public final Dialog dialog;

    public DialogLeftButtonClickListener(UpdateDialogRunnable runnable, Dialog dialog, TextView button, ProgressBar progressBar, int type) {
        super(runnable, button, null, progressBar, type);
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        boolean install = runnable.config.isDownloaded();
        super.onClick(view);
        if (install && !runnable.config.isForceUpdate()) {
            dialog.dismiss();
        }
    }
}
