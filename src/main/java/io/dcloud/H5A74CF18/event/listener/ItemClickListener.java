package io.dcloud.H5A74CF18.event.listener;

import android.view.View;

/**
 * A tap on the item at position of a list.
 */
public interface ItemClickListener {
    /**
     * position is the index of the tapped item in the list.
     */
    void OnItemClick(View view, int position);
}
