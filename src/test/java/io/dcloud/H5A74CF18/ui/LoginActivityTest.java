/*
 * Runs the older login against AppServer. It enters a mobile number and taps the code button, then
 * waits for the countdown text and the sent toast. It then types the code the server issued for
 * that number, ticks the agreement checkbox and logs in. It expects RoleActivity with sort "A" and
 * a finishing activity. The newest Info row must hold the mobile and "0" for personal_cert_car.
 */
package io.dcloud.H5A74CF18.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import io.dcloud.H5A74CF18.Poll;
import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.bean.litepal.Info;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

/** The older login sends the code through UploadHelper, saves the user info and opens RoleActivity. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void newDriverLogsInAndChoosesARole() throws Exception {
        AppServer server = AppServer.start();
        String mobile = "13900000201";
        ActivityController<LoginActivity> opened = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = opened.get();
        ((EditText) activity.findViewById(R.id.et_mobile)).setText(mobile);
        TextView sms = activity.findViewById(R.id.getVerifyCode);
        sms.performClick();
        // The countdown text appears only after the code request completes, so Poll waits for it.
        assertTrue(Poll.until(() -> sms.getText().toString().endsWith("s后重新获取")));
        assertEquals(" 验证码已发送 ", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.etVerifyCode)).setText(server.code(mobile));
        ((CheckBox) activity.findViewById(R.id.login_checkbox)).setChecked(true);
        // Code and agreement are set before the click.
        activity.findViewById(R.id.btn_login).performClick();

        // peek leaves the intent in place, so the next line can still take it.
        assertTrue(Poll.until(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent role = shadowOf(activity).getNextStartedActivity();
        assertEquals(RoleActivity.class.getName(), role.getComponent().getClassName());
        assertEquals("A", role.getStringExtra("sort"));
        assertTrue(activity.isFinishing());
        // findLast reads the newest Info row, the one this login saved.
        Info saved = DataSupport.findLast(Info.class);
        assertEquals(mobile, saved.getMobile());
        assertEquals("0", saved.getPersonal_cert_car());
        // destroyed as the system does after finish, which stops the code button's countdown
        opened.destroy();
    }
}
