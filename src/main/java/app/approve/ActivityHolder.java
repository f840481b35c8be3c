package app.approve;

import app.approve.dialog.CommonDialog;

/** Holds the approval dialog of the current activity. */
public final class ActivityHolder {
    public static CommonDialog dialog;
}
