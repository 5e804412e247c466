/*
 * Covers the 3.0 driver and vehicle certification screens and the e-sign face check. Before each
 * photo, CertRoutes.photoShows sets the fields that the recognition of the next photo returns, and
 * CertSteps.shoot takes the photo through the camera choice. Tests wait with Poll.until for the
 * asynchronous form filling, overlays and next screens. Face check outcomes come from the static
 * EsignSdk.result, which the @After step sets back to the failing answer after every test. Two
 * tests cover the order of results: a front reading held back until the back photo is taken, and
 * the daily limit reached after ten attempts.
 */
package io.dcloud.H5A74CF18.ui.my.authentication3_0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belretra.esignsdk.EsignSdk;

import io.dcloud.H5A74CF18.Poll;
import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.ui.MainActivity;
import io.dcloud.H5A74CF18.ui.my.CertSteps;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.AppServer;
import server.CertRoutes;
import server.Hold;

/** Driver certification from login, vehicle certification in the guide, the e-sign face check. */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest {

    @After
    public void reset() {
        // EsignSdk.result is static and outlives the test. Setting it back to the failing answer
        // keeps a success set by one test from leaking into the face checks of the next.
        EsignSdk.result = "{\"res\":\"fail\"}";
    }

    /**
     * Turns alternating key and value arguments into a map, so shows("name", "孙七", "id_card",
     * "110101199203041235") gives two entries. An odd count throws ArrayIndexOutOfBoundsException
     * on the last key, and a repeated key keeps its last value.
     */
    private static Map<String, String> shows(String... fields) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < fields.length; i += 2) {
            map.put(fields[i], fields[i + 1]);
        }
        return map;
    }

    @Test
    public void driverCertificationFromLoginIsApprovedAndOpensVehicleStep() throws Exception {
        AppServer server = CertSteps.signIn("13800000301");
        // The mobile and isShowSkip extras are set as the login flow sets them.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DriverCertificationActivity.class)
                .putExtra("mobile", "13800000301").putExtra("isShowSkip", "是");
        DriverCertificationActivity activity = Robolectric.buildActivity(DriverCertificationActivity.class, start).setup().get();

        // Set before the shot so that the front photo's recognition returns this name and ID
        // number.
        CertRoutes.photoShows(shows("name", "孙七", "id_card", "110101199203041235"));
        CertSteps.shoot(activity, R.id.img_shenfenzheng1);
        EditText name = activity.findViewById(R.id.edt_xingming);
        assertTrue(Poll.until(() -> "孙七".contentEquals(name.getText())));
        CertRoutes.photoShows(shows("expire_date", "2036-01-01"));
        CertSteps.shoot(activity, R.id.img_shenfenzheng2);
        // The next shot waits until the back slot's lucency_view2 is gone.
        assertTrue(Poll.until(() -> activity.findViewById(R.id.lucency_view2).getVisibility() == View.GONE));
        CertRoutes.photoShows(shows("name", "孙七", "valid_period_last", "2033-06-30"));
        CertSteps.shoot(activity, R.id.img_shenfenzheng3);
        assertTrue(Poll.until(() -> activity.findViewById(R.id.lucency_view3).getVisibility() == View.GONE));
        // the submission carries the readings of both ID sides and the licence: wait until they are in
        DriverAuthRequestParams sent = ReflectionHelpers.getField(activity, "authParams");
        assertTrue(Poll.until(() -> sent.getBack_id_card_data() != null && sent.getDriving_catch_data() != null));
        CertSteps.shoot(activity, R.id.img_shenfenzheng4);
        View submit = activity.findViewById(R.id.tv_designate);
        // Submit is enabled only once the form is complete, so the test polls before clicking.
        assertTrue(Poll.until(submit::isEnabled));
        submit.performClick();

        // peekNextStartedActivity leaves the intent in place for the getNextStartedActivity call
        // that follows.
        assertTrue(Poll.until(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VehicleCertificationActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isShowguid", false));
        // Status 1 on the driver record and "1" on the user mark the approval.
        assertEquals(1, CertRoutes.driver("13800000301").status);
        assertEquals("1", server.user("13800000301").personal_cert_car);
    }

    @Test
    public void vehicleCertificationInGuideEndsOnMainScreen() throws Exception {
        CertSteps.signIn("13800000302");
        // With isShowguid true, the commit leads on to MainActivity instead of finishing.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), VehicleCertificationActivity.class)
                .putExtra("isShowguid", true);
        VehicleCertificationActivity activity = Robolectric.buildActivity(VehicleCertificationActivity.class, start).setup().get();

        CertRoutes.photoShows(shows("plate_no", "京A12345", "owner", "孙七"));
        CertSteps.shoot(activity, R.id.img_xingshizheng1);
        TextView plate = activity.findViewById(R.id.edt_plate_no);
        assertTrue(Poll.until(() -> "京A12345".contentEquals(plate.getText())));
        CertRoutes.photoShows(shows("plate_no", "京A12345", "weight", "18", "remark", "2031-05-01"));
        CertSteps.shoot(activity, R.id.img_xingshizheng2);
        EditText weight = activity.findViewById(R.id.edt_zaizhong);
        assertTrue(Poll.until(() -> "18".contentEquals(weight.getText())));
        // Opens the type and length picker; "厢式" and "9.6米" are found in separate columns, because
        // pick tags each used column.
        activity.findViewById(R.id.edt_chechang).performClick();
        CertSteps.pick("厢式");
        CertSteps.pick("9.6米");
        CertSteps.tapInDialog("确定");
        View submit = activity.findViewById(R.id.tv_commit);
        assertTrue(submit.isEnabled());
        submit.performClick();

        assertTrue(Poll.until(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // getIntExtra falls back to 0 if targetFragment is missing, so a missing extra fails the
        // comparison.
        assertEquals(R.id.main_tab_one, next.getIntExtra("targetFragment", 0));
        assertEquals(1, CertRoutes.vehicle("京A12345").status);
        assertEquals("13800000302", CertRoutes.vehicle("京A12345").mobile);
    }

    @Test
    public void eSignFaceCheckFailureStaysAndSuccessIsSavedAndOpensMainScreen() throws Exception {
        CertSteps.signIn("13800000303");
        // Granting these up front keeps FaceAuthActivity from raising a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), FaceAuthActivity.class)
                .putExtra("from", 1).putExtra("faceType", "2");
        FaceAuthActivity activity = Robolectric.buildActivity(FaceAuthActivity.class, start).setup().get();

        // the skip button shows once the image config is read (img_face 0: the check may be skipped)
        assertTrue(Poll.until(() -> activity.findViewById(R.id.tv_right).getVisibility() == View.VISIBLE));
        // The first attempt runs with the failing EsignSdk.result.
        activity.findViewById(R.id.btGO).performClick();
        assertTrue(Poll.until(() -> !ShadowDialog.getLatestDialog().isShowing()));
        // After the dialog closes, the looper is idled once more so that a late start would be
        // caught by the null check.
        CertSteps.idle();
        assertNull(shadowOf(activity).peekNextStartedActivity());
        assertFalse(CertRoutes.faceChecked("13800000303"));

        // Only the answer changes; the same button then leads to tab one of MainActivity and the
        // server records the check.
        EsignSdk.result = "{\"res\":\"success\"}";
        activity.findViewById(R.id.btGO).performClick();
        assertTrue(Poll.until(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(R.id.main_tab_one, next.getIntExtra("targetFragment", 0));
        assertTrue(CertRoutes.faceChecked("13800000303"));
    }
    @Test
    public void frontReadAfterTheBackSlotIsTappedFillsTheFormAndClearingTheIdTurnsSubmitOff() throws Exception {
        CertSteps.signIn("13800000304");
        DriverCertificationActivity activity = Robolectric.buildActivity(DriverCertificationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DriverCertificationActivity.class)).setup().get();
        // Answers on driver/auth/ocr_id_card are held inside this block and released when
        // try-with-resources closes the Hold, so the front's reading cannot arrive before the back
        // is shot.
        try (Hold reading = Hold.of("driver/auth/ocr_id_card")) {
            CertRoutes.photoShows(shows("name", "周八", "id_card", "110101199001011237"));
            CertSteps.shoot(activity, R.id.img_shenfenzheng1);
            // Polled inside the hold, so lucency_view1 must go GONE without the front's reading.
            assertTrue(Poll.until(() -> activity.findViewById(R.id.lucency_view1).getVisibility() == View.GONE));
            // the back is taken while the front is still being read
            CertRoutes.photoShows(shows("expire_date", "2036-01-01"));
            CertSteps.shoot(activity, R.id.img_shenfenzheng2);
        }
        EditText name = activity.findViewById(R.id.edt_xingming);
        // After the hold is released, the late front reading must still fill the name.
        assertTrue(Poll.until(() -> "周八".contentEquals(name.getText())));
        assertTrue(Poll.until(() -> activity.findViewById(R.id.lucency_view2).getVisibility() == View.GONE));
        CertRoutes.photoShows(shows("name", "周八", "valid_period_last", "2033-06-30"));
        CertSteps.shoot(activity, R.id.img_shenfenzheng3);
        assertTrue(Poll.until(() -> activity.findViewById(R.id.lucency_view3).getVisibility() == View.GONE));
        CertSteps.shoot(activity, R.id.img_shenfenzheng4);
        View submit = activity.findViewById(R.id.tv_designate);
        assertTrue(Poll.until(submit::isEnabled));
        ((EditText) activity.findViewById(R.id.edt_shenfenzheng)).setText("");
        assertFalse(submit.isEnabled());
    }

    @Test
    public void vehicleFrontWithoutPlateIsSubmittedForReview() throws Exception {
        CertSteps.signIn("13800000305");
        VehicleCertificationActivity activity = Robolectric.buildActivity(VehicleCertificationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VehicleCertificationActivity.class)).setup().get();
        // The front reading carries an owner but no plate_no.
        CertRoutes.photoShows(shows("owner", "周八"));
        CertSteps.shoot(activity, R.id.img_xingshizheng1);
        EditText owner = activity.findViewById(R.id.edt_owner);
        assertTrue(Poll.until(() -> "周八".contentEquals(owner.getText())));
        CertRoutes.photoShows(shows("plate_no", "京B54321", "weight", "18", "remark", "2031-05-01"));
        CertSteps.shoot(activity, R.id.img_xingshizheng2);
        EditText weight = activity.findViewById(R.id.edt_zaizhong);
        assertTrue(Poll.until(() -> "18".contentEquals(weight.getText())));
        activity.findViewById(R.id.edt_plate_no).performClick();
        // Each key is a TextView in the plate dialog, tapped in order; "确定" closes the dialog.
        for (String key : new String[]{"京", "B", "5", "4", "3", "2", "1", "确定"}) {
            CertSteps.tapInDialog(key);
        }
        activity.findViewById(R.id.edt_chechang).performClick();
        CertSteps.pick("厢式");
        CertSteps.pick("9.6米");
        CertSteps.tapInDialog("确定");
        activity.findViewById(R.id.tv_commit).performClick();

        // Without isShowguid the commit finishes the activity, and status 0 leaves the vehicle
        // under review.
        assertTrue(Poll.until(activity::isFinishing));
        assertEquals(0, CertRoutes.vehicle("京B54321").status);
    }

    @Test
    public void eSignFaceCheckStopsOnceTenAreUsedToday() throws Exception {
        CertSteps.signIn("13800000306");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FaceAuthActivity activity = Robolectric.buildActivity(FaceAuthActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FaceAuthActivity.class).putExtra("faceType", "2")).setup().get();
        // Ten failing attempts, each waited out until the latest dialog closes.
        for (int i = 0; i < 10; i++) {
            activity.findViewById(R.id.btGO).performClick();
            assertTrue(Poll.until(() -> !ShadowDialog.getLatestDialog().isShowing()));
        }
        EsignSdk.result = "{\"res\":\"success\"}";
        // The eleventh attempt has a success answer but must be stopped by the daily limit.
        activity.findViewById(R.id.btGO).performClick();
        assertTrue(Poll.until(() -> "抱歉，当天验证次数已用完".equals(ShadowToast.getTextOfLatestToast())));
        // Expects Poll.until to run out and return false, so the check waits for its whole
        // timeout.
        assertFalse(Poll.until(activity::isFinishing));
        assertFalse(CertRoutes.faceChecked("13800000306"));
    }
}
