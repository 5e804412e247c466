package io.dcloud.H5A74CF18.binder;

import android.view.View;

/**
 * A tap on a row of a MultiType list, with the row's adapter position.
 */
public interface OnItemClickListener {
    /**
     * If taken from getAdapterPosition, it can be -1 while the row is being removed.
     */
    void OnItemClick(View view, int adapterPosition);
}
