/*
 * Checks that the role screen, started with a sort extra, opens personal certification from one
 * button and company certification from the other. It also checks that the same extra is passed on
 * to both screens.
 */
package io.dcloud.H5A74CF18.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.ui.my.authentication.CompanyCertActivity;
import io.dcloud.H5A74CF18.ui.my.authentication.PerCertActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The role screen opens personal or company certification. */
@RunWith(RobolectricTestRunner.class)
public class RoleActivityTest {

    @Test
    public void roleButtonsOpenPersonalAndCompanyCertification() {
        // Any sort value would do here, because the asserts only check that it reaches both
        // started screens unchanged.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), RoleActivity.class).putExtra("sort", "A");
        RoleActivity activity = Robolectric.buildActivity(RoleActivity.class, start).setup().get();

        activity.findViewById(R.id.perCert).performClick();
        Intent personal = shadowOf(activity).getNextStartedActivity();
        assertEquals(PerCertActivity.class.getName(), personal.getComponent().getClassName());
        assertEquals("A", personal.getStringExtra("sort"));

        // Robolectric's getNextStartedActivity removes each intent it returns. After the first
        // click has been read, this call returns the company intent, not the personal one again.
        activity.findViewById(R.id.companyCert).performClick();
        Intent company = shadowOf(activity).getNextStartedActivity();
        assertEquals(CompanyCertActivity.class.getName(), company.getComponent().getClassName());
        assertEquals("A", company.getStringExtra("sort"));
    }
}
