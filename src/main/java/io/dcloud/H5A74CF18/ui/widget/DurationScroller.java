/*
 * A Scroller that ignores the duration callers ask for and always runs for its own duration field,
 * 1500 ms unless setDuration sets another value.
 */
package io.dcloud.H5A74CF18.ui.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * @Description : 使用自定义duration的时间
 */

public class DurationScroller extends Scroller {

    private int duration = 1500;

    public DurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    /**
     * The duration argument is discarded in favour of this.duration.
     */
    @Override public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
