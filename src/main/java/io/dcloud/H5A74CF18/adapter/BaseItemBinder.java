package io.dcloud.H5A74CF18.adapter;

import android.view.View;

import me.drakeet.multitype.ItemViewBinder;

/**
 * A MultiType row type whose taps go to a callback with the item and its position.
 */
public abstract class BaseItemBinder<T, VH extends android.support.v7.widget.RecyclerView.ViewHolder> extends ItemViewBinder<T, VH> {
    protected final OnCallBack<T> callBack;

    /**
     * Gets the tapped view, the bound item and its adapter position.
     */
    public interface OnCallBack<T> {
        void onCallBack(View view, T item, int position);
    }

    /**
     * The callback is stored as given, and subclasses invoke it.
     */
    protected BaseItemBinder(OnCallBack<T> callBack) {
        this.callBack = callBack;
    }
}
