package io.dcloud.H5A74CF18.utils;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {

    /**
     * Activities are only added, never removed here, so each pushed Activity stays referenced for
     * the life of the process.
     */
    private static Stack<Activity> activities = new Stack();
    private static ActivityStack   instance   = new ActivityStack();

    private ActivityStack() {}

    public static ActivityStack getInstance() {
        return instance;
    }

    public void push(Activity activity) {
        activities.add(activity);
    }
}
