package io.dcloud.H5A74CF18.upload;

import com.orhanobut.logger.Logger;

/**
 * Called when the app returns to the foreground.
 */
public final class ForegroundHandler {
    private ForegroundHandler() {
    }

    public static void onForeground() {
        // Writes a debug log line and nothing else.
        Logger.d("App 回到前台");
    }
}
