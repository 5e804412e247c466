package io.dcloud.H5A74CF18.adapter.listener;

import android.view.View;

/**
 * Callback types shared by adapters, dialogs and uploads. Item callbacks get the view, the item
 * and its position.
 */
public interface Listeners {

    interface ItemClickListener<T> {
        void onItemClick(View view, T item, int position);
    }

    interface ItemLongClickListener<T> {
        void onItemLongClick(View view, T item, int position);
    }

    interface ItemChildClickListener<T> {
        void onItemChildClick(View view, T item, int position);
    }

    /**
     * These have the same shape as the Item* listeners above but are separate types, so one can't
     * be passed where the other is expected.
     */
    interface OnItemClickListener<T> {
        void onItemClick(View view, T item, int position);
    }

    interface OnItemLongClickListener<T> {
        void onItemLongClick(View view, T item, int position);
    }

    interface OnItemChildClickListener<T> {
        void onItemChildClick(View view, T item, int position);
    }

    interface OnCallClickListener<T> {
        void onCallClick(View view, T item, int position);
    }

    interface OnActionClickListener<T> {
        void onActionClick(View view, T item, int position);
    }

    interface ValueListener<T> {
        void onValue(T value);
    }

    /**
     * An upload's outcome: onResultDetailed(stored name, HTTP code, message) on success,
     * onResult(local path) on failure.
     */
    interface ResultListener {
        void onResultDetailed(String name, int code, String message);

        /**
         * Has an empty default, so a listener must implement only onResultDetailed and can be
         * written as a lambda.
         */
        default void onResult(String path) {
        }
    }
}
