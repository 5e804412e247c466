package io.dcloud.H5A74CF18.ui.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Vertical layout manager of the goods list. The list's data is replaced and appended while rows
 * are laid out; a layout pass that meets a row no longer in the data is dropped instead of
 * crashing the screen, and the next pass lays out the new data.
 */
public class SupplyLinearLayoutManager extends LinearLayoutManager {

    public SupplyLinearLayoutManager(Context context) {
        // Never reversed.
        super(context, VERTICAL, false);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
