/*
 * Wraps one ProgressDialog for an activity, created on the first showText and reused after that.
 * Later calls only change its message, and dismiss closes it if it is showing.
 */
package io.dcloud.H5A74CF18.dialog;

import android.app.Activity;

/**
 * A non-cancelable progress dialog that shows one line of text while a request runs.
 */
public class LoadingDialog {
    private final Activity activity;
    private ProgressDialog dialog;

    public LoadingDialog(Activity activity) {
        this.activity = activity;
    }

    public void showText(String text) {
        // Avoids attaching a dialog window to an activity that is already closing.
        if (activity.isFinishing()) {
            return;
        }
        if (dialog == null) {
            // Created once with cancelable false, so the back key cannot close it while a request
            // runs.
            dialog = new ProgressDialog.Builder(activity).setCancelable(false).create();
        }
        dialog.setMessage(text);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
