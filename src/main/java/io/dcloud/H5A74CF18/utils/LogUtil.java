package io.dcloud.H5A74CF18.utils;

import android.util.Log;

/**
 * Debug log lines under a tag.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        // Logs in every build; there is no debug check here.
        Log.d(tag, msg);
    }
}
