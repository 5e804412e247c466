/*
 * Builds a plain Robolectric activity and checks UIUtils.isActivityFullscreen before and after
 * FLAG_FULLSCREEN is added to its window.
 */
package com.huawei.android.hms.agent.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The full-screen check reads only the activity window's fullscreen flag. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenCheckTest {

    @Test
    public void fullScreenFlagDecides() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An unrelated flag is added first, showing that other window flags don't make the check
        // true.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertFalse(UIUtils.isActivityFullscreen(activity));
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertTrue(UIUtils.isActivityFullscreen(activity));
    }
}
