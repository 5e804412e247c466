package io.dcloud.H5A74CF18.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Stack;

public class ActivityStack {

    /**
     * Activities are only added, never removed here; each is held weakly, so a destroyed Activity
     * can still be collected.
     */
    private static Stack<WeakReference<Activity>> activities = new Stack();
    private static ActivityStack   instance   = new ActivityStack();

    private ActivityStack() {}

    public static ActivityStack getInstance() {
        return instance;
    }

    public void push(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }
}
