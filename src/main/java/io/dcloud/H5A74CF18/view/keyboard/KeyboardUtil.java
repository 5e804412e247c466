package io.dcloud.H5A74CF18.view.keyboard;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Prepares a screen that uses the on-screen ID-number keyboard: the system keyboard does not
 * open by itself when the screen starts.
 */
public class KeyboardUtil {

    /**
     * ALWAYS_HIDDEN keeps the system keyboard closed when the screen starts. ADJUST_RESIZE shrinks
     * the window if it does open.
     */
    public static void setup(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
