/*
 * Builds the pill once in the constructor, hidden, and adds it to the activity's content frame.
 * One GradientDrawable is recoloured for each state. show gives it a white background with dark
 * text and a spinner, and cancels any pending hide. success and error recolour it, remove the
 * spinner and post a hide after HIDE_DELAY. setText returns this, so it can be chained before
 * show.
 */
package io.dcloud.H5A74CF18.view.loadtoast;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A pill at the top of the screen: a spinner with text while work runs, then green on success
 * or red on error before it hides itself.
 */
public class LoadToast {
    /**
     * Milliseconds between success or error and the pill hiding.
     */
    private static final long HIDE_DELAY = 1500;
    private final LinearLayout pill;
    private final ProgressBar spinner;
    private final TextView text;
    /**
     * Kept as a field so style can change the colour without giving the pill a new background.
     */
    private final GradientDrawable background = new GradientDrawable();

    public LoadToast(Activity activity) {
        float density = activity.getResources().getDisplayMetrics().density;
        pill = new LinearLayout(activity);
        pill.setGravity(Gravity.CENTER_VERTICAL);
        // Vertical padding is 10 dp and horizontal padding is twice that; at density 2 that is 20
        // px top and bottom and 40 px at the sides.
        int pad = (int) (10 * density);
        pill.setPadding(pad * 2, pad, pad * 2, pad);
        background.setCornerRadius(20 * density);
        pill.setBackground(background);
        spinner = new ProgressBar(activity);
        int size = (int) (20 * density);
        pill.addView(spinner, new LinearLayout.LayoutParams(size, size));
        text = new TextView(activity);
        text.setPadding(pad, 0, 0, 0);
        pill.addView(text);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        lp.topMargin = (int) (60 * density);
        pill.setVisibility(View.GONE);
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(pill, lp);
    }

    public LoadToast setText(String message) {
        text.setText(message);
        return this;
    }

    public LoadToast show() {
        // Removes a hide still queued by an earlier success or error, so it cannot hide this new
        // show part way through.
        pill.removeCallbacks(hide);
        style(Color.WHITE, Color.DKGRAY, true);
        // Raises the pill above views added to the content frame after it.
        pill.bringToFront();
        pill.setVisibility(View.VISIBLE);
        return this;
    }

    public void success() {
        finish(0xFF4CAF50);
    }

    public void error() {
        finish(0xFFF44336);
    }

    private void finish(int color) {
        style(color, Color.WHITE, false);
        // Made visible here too, so success or error still shows even if show was never called.
        pill.setVisibility(View.VISIBLE);
        // The hide runs on the UI thread through the pill's handler once the delay has passed.
        pill.postDelayed(hide, HIDE_DELAY);
    }

    private void style(int bg, int fg, boolean spinning) {
        background.setColor(bg);
        text.setTextColor(fg);
        spinner.setVisibility(spinning ? View.VISIBLE : View.GONE);
    }

    /**
     * A single Runnable instance, so removeCallbacks in show matches the one that finish posted.
     */
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            pill.setVisibility(View.GONE);
        }
    };
}
