package io.dcloud.H5A74CF18.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical LinearLayoutManager whose scrolling can be turned off (for a list inside a scrolling
 * page).
 */
public class MyLinearLayoutManager extends LinearLayoutManager {
    private boolean scrollEnabled = true;

    public MyLinearLayoutManager(Context context) {
        // Vertical, since that is LinearLayoutManager's default orientation.
        super(context);
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    @Override
    public boolean canScrollVertically() {
        // When scrolling is off, the list reports that it cannot scroll vertically, so the
        // surrounding scrolling page takes the drag.
        return scrollEnabled && super.canScrollVertically();
    }
}
