package io.dcloud.H5A74CF18.base;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities (weakly, so a finished one can be collected).
 */
public class AppManager {
    private static final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static synchronized void addActivity(Activity activity) {
        // Entries are only ever added. A collected activity leaves a cleared reference behind in
        // the list.
        activities.add(new WeakReference<>(activity));
    }
}
