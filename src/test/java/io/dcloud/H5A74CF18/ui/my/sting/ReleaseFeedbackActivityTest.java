/*
 * Exercises ReleaseFeedbackActivity end to end. Typing updates a character counter, and tapping
 * the first grid tile and choosing the camera option opens the picture selector. The picked image
 * then appears in the grid and in the activity's selectedImages list. A successful submit finishes
 * the activity and leaves a feedback record on the server holding the text and the image URL, and
 * the URL is fetched to show the upload is served. A submit during an Outage of the feedback path
 * shows a failure toast and leaves the screen open.
 */
package io.dcloud.H5A74CF18.ui.my.sting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelectorActivity;

import io.dcloud.H5A74CF18.Poll;
import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.ui.my.CertSteps;
import io.dcloud.H5A74CF18.ui.my.MySteps;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.MyRoutes;
import server.Outage;

/** Feedback text with a photo taken for it: the photo is uploaded, then both are submitted. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseFeedbackActivityTest {

    @Test
    public void feedbackIsSubmittedWithAnUploadedImage() throws Exception {
        String mobile = "13700005555";
        MySteps.loggedIn(mobile);
        ReleaseFeedbackActivity activity = Robolectric.buildActivity(ReleaseFeedbackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit)).setText("装货地址定位不准");
        // The counter reads characters typed over the limit: the 8-character text shows "8/500".
        assertEquals("8/500", ((TextView) activity.findViewById(R.id.tv_count)).getText().toString());

        // Camera and storage permissions are granted before the tile is tapped, so choosing the
        // camera can proceed.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        // Position 0 is the add tile. After one pick the grid holds two items: the image plus the
        // add tile.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        CertSteps.tapInDialog("拍照");
        // Only create() is run on the selector built from the started intent; the test then waits
        // for the grid to grow.
        Robolectric.buildActivity(PictureSelectorActivity.class, shadowOf(activity).getNextStartedActivity()).create();
        assertTrue(Poll.until(() -> grid.getAdapter().getItemCount() == 2));
        // The first selected entry is a URL string, saved so it can be compared with what the
        // server recorded.
        String url = (String) activity.selectedImages.get(0);

        activity.findViewById(R.id.btn).performClick();
        assertTrue(Poll.until(activity::isFinishing));
        MyRoutes.Feedback feedback = MyRoutes.get().of(mobile).feedback.get(0);
        assertEquals("装货地址定位不准", feedback.question);
        assertEquals(url, feedback.images.get(0));
        // A plain GET on the recorded URL must return 200; try-with-resources closes the response.
        try (Response image = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, image.code());
        }
    }
    @Test
    public void aFailedSubmitKeepsTheAddTile() throws Exception {
        MySteps.loggedIn("13700005556");
        ReleaseFeedbackActivity activity = Robolectric.buildActivity(ReleaseFeedbackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit)).setText("回单上传失败");
        try (Outage ignored = Outage.of("driver/user/feedback")) {
            activity.findViewById(R.id.btn).performClick();
            assertTrue(Poll.until(() -> ShadowToast.getTextOfLatestToast() != null
                    && ShadowToast.getTextOfLatestToast().startsWith("提交反馈失败")));
        }
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        // A single item remains, the add tile, because nothing was picked and the submit failed.
        assertEquals(1, grid.getAdapter().getItemCount());
        assertFalse(activity.isFinishing());
    }
}
