/*
 * Checks the intro pager. It has four pages, and its button shows only on the last one. Tapping
 * the button starts login, finishes the guide and stores shouci as true in SpUtils; a launch with
 * that flag set routes straight to login.
 */
package io.dcloud.H5A74CF18.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Four intro pages; the button on the last page opens login and the guide is not shown again. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void lastPageButtonOpensLogin() {
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.container);
        View button = activity.findViewById(R.id.btn);
        assertEquals(4, pager.getAdapter().getCount());

        // Page 1 stands for a middle page. Page 3 is the last one, because the adapter count is 4
        // and the indices run from 0 to 3.
        pager.setCurrentItem(1);
        assertEquals(View.GONE, button.getVisibility());
        pager.setCurrentItem(3);
        assertEquals(View.VISIBLE, button.getVisibility());

        button.performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(SpUtils.getBoolean(activity, "shouci"));
    }
}
