package io.dcloud.H5A74CF18.binder;

import android.view.View;

/**
 * A tap on a control inside a row of a MultiType list (the control's view), with the row's position.
 */
public interface OnUIClickListener {
    /**
     * view is the tapped control, not the whole row.
     */
    void OnUIClick(View view, int position);
}
