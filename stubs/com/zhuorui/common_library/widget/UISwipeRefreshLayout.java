// Stand-in for the maker's UISwipeRefreshLayout (com.zhuorui.common_library.widget): a
// SwipeRefreshLayout that also loads more when its list is scrolled to the end, until the caller
// says all is loaded.
package com.zhuorui.common_library.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class UISwipeRefreshLayout extends SwipeRefreshLayout {
    private boolean loadEnabled;
    private boolean loadComplete;
    private OnLoadListener onLoadListener;
    /** item count of the list when the last load was asked for; a new load waits for more items */
    private int loadingAt = -1;

    public interface OnLoadListener {
        void onLoad();
    }

    public UISwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public UISwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isLoadEnabled() {
        return loadEnabled;
    }

    public void setLoadEnabled(boolean loadEnabled) {
        this.loadEnabled = loadEnabled;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        onLoadListener = listener;
    }

    /** true: everything is loaded, no more loads; false: loads may follow again. */
    public void setLoadComplete(boolean complete) {
        loadComplete = complete;
        loadingAt = -1;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView list, int dx, int dy) {
                    loadAtEnd(list);
                }
            });
        }
    }

    private void loadAtEnd(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        if (!loadEnabled || loadComplete || isRefreshing() || onLoadListener == null || adapter == null
                || adapter.getItemCount() == 0 || list.canScrollVertically(1) || adapter.getItemCount() == loadingAt) {
            return;
        }
        loadingAt = adapter.getItemCount();
        onLoadListener.onLoad();
    }
}
