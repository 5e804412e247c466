/*
 * Collects one-button dialog settings through chained setters, then show builds a new AlertDialog
 * from them. The type field only picks an icon. The positive tap goes to the listener with this
 * MessageDialog, and the AlertDialog then closes itself.
 */
package io.dcloud.H5A74CF18.dialog.message;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import io.dcloud.H5A74CF18.R;

/**
 * A message dialog with one button, whose listener gets the dialog. The type picks the icon: 1
 * success, 2 failure, any other a plain message.
 */
public class MessageDialog {
    public interface OnClickListener {
        void onClick(MessageDialog dialog);
    }

    private final Activity activity;
    /**
     * Defaults to 0, which shows no icon.
     */
    private int type;
    /**
     * Both cancel flags start true, so back and outside touches close the dialog unless turned
     * off.
     */
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    private String title;
    private String message;
    private String positiveText;
    private OnClickListener positiveListener;
    private AlertDialog dialog;

    public MessageDialog(Activity activity) {
        this.activity = activity;
    }

    public MessageDialog setType(int type) {
        this.type = type;
        return this;
    }

    public MessageDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public MessageDialog setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    public MessageDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public MessageDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public MessageDialog setPositiveButton(String text, OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public void show() {
        // Nothing is built for an activity that is closing.
        if (activity.isFinishing()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(positiveText, (d, which) -> {
                    // The listener gets this object rather than the AlertDialog, so it can call
                    // dismiss or read nothing else.
                    if (positiveListener != null) positiveListener.onClick(this);
                });
        // Exactly 1 or 2 adds an icon; every other value, including the default 0, leaves none.
        if (type == 1) builder.setIcon(R.drawable.ic_success_toast);
        else if (type == 2) builder.setIcon(R.drawable.ic_failure_toast);
        dialog = builder.create();
        // Set on the dialog after create, because the builder has only setCancelable.
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
    }

    public void dismiss() {
        // Acts only on the dialog from the latest show, and only while it is showing.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
