/*
 * Walks the account-recovery chain under Robolectric. A click on the login screen starts the
 * recovery screen, whose button starts the by-number screen, and the back control on each of the
 * two closes it. Each screen is built by hand from the intent its predecessor recorded, so the
 * component assertions link the steps together.
 */
package io.dcloud.H5A74CF18.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import io.dcloud.H5A74CF18.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Login -> account recovery -> recovery by number, and back. */
@RunWith(RobolectricTestRunner.class)
public class GetBackAccountActivityTest {

    @Test
    public void recoveryScreensOpenInTurnAndGoBack() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_get_back_account).performClick();
        // getNextStartedActivity consumes the recorded intent without launching anything, so the
        // next screen has to be built from that intent here.
        Intent recovery = shadowOf(login).getNextStartedActivity();
        assertEquals(GetBackAccountActivity.class.getName(), recovery.getComponent().getClassName());

        GetBackAccountActivity first = Robolectric.buildActivity(GetBackAccountActivity.class, recovery).setup().get();
        assertEquals("找回账号", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        first.findViewById(R.id.btn_login).performClick();
        Intent byNumber = shadowOf(first).getNextStartedActivity();
        assertEquals(GetBackAccountForNumberActivity.class.getName(), byNumber.getComponent().getClassName());

        GetBackAccountForNumberActivity second = Robolectric.buildActivity(GetBackAccountForNumberActivity.class, byNumber).setup().get();
        // Idling the main looper first runs any work the by-number screen posted during setup,
        // before its back control is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        second.findViewById(R.id.tv_left).performClick();
        assertTrue(second.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        first.findViewById(R.id.tv_left).performClick();
        assertTrue(first.isFinishing());
    }
}
