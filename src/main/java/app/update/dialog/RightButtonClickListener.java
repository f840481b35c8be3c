package app.update.dialog;

import android.view.View;

/** The right button of the prompt that can't be dismissed (type 1): leaves the game. */
public class RightButtonClickListener implements View.OnClickListener {
    public final UpdateDialogRunnable runnable;
    public final int type;

    public RightButtonClickListener(UpdateDialogRunnable runnable, int type) {
        this.runnable = runnable;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        runnable.activity.finish();
    }
}
