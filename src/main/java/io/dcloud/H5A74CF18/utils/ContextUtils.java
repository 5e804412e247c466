/*
 * Keeps one process-wide holder of the application context, created lazily by the first
 * getInstance call and reused afterwards.
 */
package io.dcloud.H5A74CF18.utils;

import android.content.Context;

/**
 * 持有应用级 Context 的单例
 */
public class ContextUtils {
    private static volatile ContextUtils instance;
    private final Context context;

    private ContextUtils(Context context) {
        // Keeping getApplicationContext rather than the passed context means a passed activity is
        // not held for the life of the process.
        this.context = context.getApplicationContext();
    }

    public static ContextUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (ContextUtils.class) {
                // Double-checked locking with the volatile field lets only one thread construct
                // it; contexts passed on later calls are ignored.
                if (instance == null) instance = new ContextUtils(context);
            }
        }
        return instance;
    }
}
