package io.dcloud.H5A74CF18.adapter.callback;

import android.view.View;

/**
 * A tap on a picture: the data (a picture, or the pictures of a row) and the position tapped.
 */
public interface ImageClickCallback<T> {
    /**
     * When data is a list, position is the index of the tapped picture in it.
     */
    void onCallBack(View v, T data, int position);
}
