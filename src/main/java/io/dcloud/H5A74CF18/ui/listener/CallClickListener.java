package io.dcloud.H5A74CF18.ui.listener;

import android.view.View;

/**
 * A tap on the phone of a row.
 */
public interface CallClickListener<T> {
    /**
     * v is the tapped view and itemData the row's item.
     */
    void onCallClick(View v, T itemData);
}
