/*
 * Builds the view shown when a list is empty: a vertical, centred LinearLayout with an optional
 * image, a main line and a subtitle. The setters only store values and return the builder for
 * chaining, and nothing is created until build. setImageRes and setIcon go through setImage, and
 * setTitle and setMessage go through setText, so the last call in each group wins.
 */
package io.dcloud.H5A74CF18.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 列表空视图：图片、主文字、副文字（未设置的部分不显示）
 */
public class EmptyViewBuilder {
    private final Context context;
    /**
     * 0 means no image.
     */
    private int imageRes;
    private String text;
    private String subtitle;

    public EmptyViewBuilder(Context context) {
        this.context = context;
    }

    public EmptyViewBuilder setImage(int resId) {
        imageRes = resId;
        return this;
    }

    public EmptyViewBuilder setImageRes(int resId) {
        return setImage(resId);
    }

    public EmptyViewBuilder setIcon(int resId) {
        return setImage(resId);
    }

    public EmptyViewBuilder setText(String text) {
        this.text = text;
        return this;
    }

    public EmptyViewBuilder setTitle(String title) {
        return setText(title);
    }

    public EmptyViewBuilder setMessage(String message) {
        return setText(message);
    }

    public EmptyViewBuilder setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    /**
     * Each call makes a new view tree, so one builder can produce several empty views.
     */
    public View build() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 32 dp in pixels, e.g. density 3 gives 96 px on each side.
        int pad = (int) (32 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        if (imageRes != 0) {
            ImageView image = new ImageView(context);
            image.setImageResource(imageRes);
            layout.addView(image);
        }
        // The main text is added first, so it sits above the subtitle, and it is larger and
        // darker.
        addText(layout, text, 15, Color.DKGRAY);
        addText(layout, subtitle, 13, Color.GRAY);
        return layout;
    }

    private void addText(LinearLayout layout, String value, int sp, int color) {
        // Only null skips a line; an empty string still adds an empty TextView with its top
        // padding.
        if (value == null) return;
        TextView view = new TextView(context);
        view.setText(value);
        // The int overload of setTextSize takes sp.
        view.setTextSize(sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        // 16 is raw pixels, not dp.
        view.setPadding(0, 16, 0, 0);
        layout.addView(view);
    }
}
