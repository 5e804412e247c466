/*
 * Opens MainActivity with a targetFragment extra and checks that the matching tab is checked. It
 * checks that storage permission is asked for with request code 8. It then sends a new intent to
 * the same controller and checks that the tab changes on the running activity.
 */
package io.dcloud.H5A74CF18.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.RadioGroup;

import io.dcloud.H5A74CF18.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The extra "targetFragment" selects the bottom tab, also on a new intent; storage is asked for. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void targetFragmentSelectsTabAndStoragePermissionIsRequested() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("targetFragment", R.id.main_tab_two);
        // setup runs create, start and resume, so the tab from the extra is already checked when
        // read.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        RadioGroup tabs = controller.get().findViewById(R.id.main_tabs);
        assertEquals(R.id.main_tab_two, tabs.getCheckedRadioButtonId());
        // Only the last permission request is checked: code 8 with WRITE_EXTERNAL_STORAGE first.
        assertEquals(8, shadowOf(controller.get()).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions[0]);

        // newIntent delivers to the running activity; the same RadioGroup updates, so the extra is
        // handled without recreating the activity.
        controller.newIntent(new Intent().putExtra("targetFragment", R.id.main_tab_one));
        assertEquals(R.id.main_tab_one, tabs.getCheckedRadioButtonId());
    }
}
