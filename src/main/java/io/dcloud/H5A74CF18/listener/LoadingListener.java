package io.dcloud.H5A74CF18.listener;

import android.view.View;

/**
 * Taps on a row of a list: the row's view and its position.
 */
public interface LoadingListener {
    void OnItemClick(View view, int position);
}
