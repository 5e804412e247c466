package io.dcloud.H5A74CF18.utils;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows a screen's lists again: every list on the activity binds its rows anew from its data.
 */
public class RefreshUtil {

    public static void refresh(Activity activity) {
        // Starts at the decor view, so every list in the window is reached, including lists inside
        // fragments.
        refresh(activity.getWindow().getDecorView());
    }

    private static void refresh(View view) {
        // A list with an adapter is not searched further. A RecyclerView without one is walked
        // like any ViewGroup.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            ((RecyclerView) view).getAdapter().notifyDataSetChanged();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                refresh(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
