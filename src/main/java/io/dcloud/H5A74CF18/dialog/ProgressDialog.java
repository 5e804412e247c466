/*
 * Draws a small rounded box in code with a spinner and a message line under it. The constructor is
 * private, so a dialog can only be made by Builder.create, which applies the collected cancel and
 * touch settings to the new dialog. setMessage hides the text line when there is nothing to show.
 */
package io.dcloud.H5A74CF18.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small dark box with a spinner and an optional message, shown while work runs.
 */
public class ProgressDialog extends Dialog {
    /**
     * Set once in the constructor, which lets setMessage reach it later.
     */
    private final TextView messageView;

    private ProgressDialog(Context context) {
        super(context);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        // 16 dp truncated to pixels; the corner radius is half of it, for example 48 px padding
        // and 24 px radius at density 3.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(pad / 2f);
        box.setBackground(bg);
        box.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        box.addView(messageView);
        setContentView(box);
        if (getWindow() != null) {
            // A transparent window background means only the rounded box is visible.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Starts with the message line hidden, so the box shows only the spinner.
        setMessage(null);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
        // Null or "" gives GONE, so the box shrinks to the spinner; any other text makes the line
        // visible.
        messageView.setVisibility(message == null || message.length() == 0 ? TextView.GONE : TextView.VISIBLE);
    }

    /**
     * Defaults are cancelable, not closed by an outside touch, and touchable.
     */
    public static class Builder {
        private final Context context;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside;
        private boolean touchable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return this;
        }

        /**
         * False lets touches pass through the dialog to the screen below.
         */
        public Builder setTouchable(boolean touchable) {
            this.touchable = touchable;
            return this;
        }

        public ProgressDialog create() {
            ProgressDialog dialog = new ProgressDialog(context);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            // Adds the flag only when touch is turned off and a window exists.
            if (!touchable && dialog.getWindow() != null) {
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
            return dialog;
        }
    }
}
