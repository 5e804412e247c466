/*
 * Covers C1 personal certification started without extras. open fills the name and ID number and
 * takes the first n photos, pairing each slot with its camera or album choice by index. The first
 * test submits all five photos and checks the stored record and the user's cert state "2". The
 * second test checks a toast refusal with four photos. It then truncates the licence photo's file
 * so the upload fails and nothing is stored, and a retaken photo then submits.
 */
package io.dcloud.H5A74CF18.ui.my.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import io.dcloud.H5A74CF18.Poll;
import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.ui.my.CertSteps;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;
import server.CertRoutes;

/** C1 personal certification, opened as the web page's link does (no extras). */
@RunWith(RobolectricTestRunner.class)
public class PerCertActivityTest {
    /**
     * SLOTS and CHOICES are parallel by index; index 4 is the licence photo that the refusal toast
     * asks for.
     */
    private static final int[] SLOTS = {R.id.headshotLayout, R.id.authID_face_layout, R.id.fitXY_layout,
            R.id.authID_all, R.id.licenceImgLayout};
    private static final String[] CHOICES = {"拍照", "相册选择", "拍照", "拍照", "相册选择"};

    /**
     * photos must be between 0 and 5, or SLOTS[i] runs out of bounds.
     */
    private PerCertActivity open(int photos) {
        PerCertActivity activity = Robolectric.buildActivity(PerCertActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PerCertActivity.class)).setup().get();
        ((EditText) activity.findViewById(R.id.name)).setText("王五");
        ((EditText) activity.findViewById(R.id.authID)).setText("11010119900307663X");
        for (int i = 0; i < photos; i++) {
            activity.findViewById(SLOTS[i]).performClick();
            CertSteps.allowAndTakePhoto(activity, CHOICES[i]);
        }
        return activity;
    }

    @Test
    public void submittedWithFivePhotosIsStoredForReview() throws Exception {
        AppServer server = CertSteps.signIn("13800000101");
        PerCertActivity activity = open(5);
        activity.findViewById(R.id.submit).performClick();

        TextView submit = activity.findViewById(R.id.submit);
        assertTrue(Poll.until(() -> "提交成功".contentEquals(submit.getText())));
        assertEquals("2", server.user("13800000101").personal_cert_car);
        CertRoutes.Personal stored = CertRoutes.personal("13800000101");
        assertEquals("王五", stored.name);
        // The stored record's licence_img is checked to be present in the storage.
        assertTrue(CertRoutes.stored("13800000101", stored.licence_img));
    }

    @Test
    public void photoMissingIsRefusedAndFailedUploadIsRetried() throws Exception {
        AppServer server = CertSteps.signIn("13800000102");
        // Four photos leave the last slot, the licence, empty.
        PerCertActivity activity = open(4);
        activity.findViewById(R.id.submit).performClick();
        assertEquals("请拍摄驾驶证照片", ShadowToast.getTextOfLatestToast());

        activity.findViewById(SLOTS[4]).performClick();
        CertSteps.allowAndTakePhoto(activity, "拍照");
        // the licence photo's file is emptied before the upload: the storage refuses it, nothing is submitted
        new FileOutputStream(activity.getParams().get("licence_img").toString()).close();
        activity.findViewById(R.id.submit).performClick();
        // The attempt is over once the latest dialog stops showing; a null record then shows that
        // nothing was submitted.
        assertTrue(Poll.until(() -> !ShadowDialog.getLatestDialog().isShowing()));
        assertNull(CertRoutes.personal("13800000102"));

        // Retaking the photo gives the slot a new, non-empty file before the second submit.
        activity.findViewById(SLOTS[4]).performClick();
        CertSteps.allowAndTakePhoto(activity, "拍照");
        activity.findViewById(R.id.submit).performClick();
        assertTrue(Poll.until(() -> CertRoutes.personal("13800000102") != null));
        assertEquals("2", server.user("13800000102").personal_cert_car);
    }
}
