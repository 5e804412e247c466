/*
 * Holds a dialog's texts, colors and two button listeners, then builds a new AlertDialog on each
 * show. Colors are applied after show because the title and message views exist only then. The
 * button handlers replace AlertDialog's automatic close, so a listener calls dismiss on the
 * ConfirmDialog it receives to close it.
 */
package io.dcloud.H5A74CF18.dialog.alert;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

/**
 * A confirmation dialog with a title, a message and two buttons; each button's listener gets the
 * dialog (to dismiss it).
 */
public class ConfirmDialog {
    public interface OnClickListener {
        void onClick(ConfirmDialog dialog);
    }

    private final Activity activity;
    private String title;
    private String message;
    private int backgroundColor = Color.WHITE;
    private int titleColor = Color.BLACK;
    private int messageColor = Color.BLACK;
    private String negativeText;
    private OnClickListener negativeListener;
    private String positiveText;
    private OnClickListener positiveListener;
    /**
     * The dialog from the latest show call; dismiss acts only on this one.
     */
    private AlertDialog dialog;

    public ConfirmDialog(Activity activity) {
        this.activity = activity;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setTitleColor(int color) {
        titleColor = color;
    }

    public void setMessageColor(int color) {
        messageColor = color;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns this for chaining, unlike the void color, title and message setters.
     */
    public ConfirmDialog setNegativeButton(String text, OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public ConfirmDialog setPositiveButton(String text, OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public void show() {
        // Nothing is built for an activity that is closing.
        if (activity.isFinishing()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message);
        // A button is added only when its text is non-null; the null handler is replaced below,
        // once the buttons exist.
        if (negativeText != null) builder.setNegativeButton(negativeText, null);
        if (positiveText != null) builder.setPositiveButton(positiveText, null);
        dialog = builder.create();
        // create has already made the window, so the background color applies to the whole dialog.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(backgroundColor));
        // show must come first: before it, findViewById and getButton find no views.
        dialog.show();
        TextView messageView = dialog.findViewById(android.R.id.message);
        if (messageView != null) messageView.setTextColor(messageColor);
        // The title view is looked up by the support library's own id; a missing view is skipped.
        TextView titleView = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        if (titleView != null) titleView.setTextColor(titleColor);
        // The buttons call the listeners themselves, so a listener decides whether the dialog closes.
        if (negativeText != null) dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> {
            if (negativeListener != null) negativeListener.onClick(this);
        });
        // Same guard as the negative button: getButton is only called for a button that was added.
        if (positiveText != null) dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (positiveListener != null) positiveListener.onClick(this);
        });
    }

    public void dismiss() {
        // Safe to call before show or twice, because it checks for a dialog that is showing.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
