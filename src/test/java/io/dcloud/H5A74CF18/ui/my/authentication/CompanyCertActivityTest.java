/*
 * Covers C2 company certification in a Robolectric activity. The first test fills the form and
 * picks a three-level region. It takes five document photos, adds two store photos and deletes the
 * first, then submits and checks what the server stored and that the kept store photo moved to the
 * front. The second test runs the same submission under another number. It then reopens the screen
 * with status 13 and expects the saved form back, editable, with a resubmit button.
 */
package io.dcloud.H5A74CF18.ui.my.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import io.dcloud.H5A74CF18.Poll;
import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.adapter.ImageAdapter;
import io.dcloud.H5A74CF18.ui.my.CertSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;
import server.CertRoutes;

/** C2 company certification, opened as the web page's link does: form, office area, photos, store photos. */
@RunWith(RobolectricTestRunner.class)
public class CompanyCertActivityTest {

    @Test
    public void submittedWithStorePhotosIsStoredForReview() throws Exception {
        // Runs through a helper with a mobile parameter, so the other test can repeat the
        // submission under its own number.
        submittedWithStorePhotosIsStoredForReview("13800000201");
    }

    private static void submittedWithStorePhotosIsStoredForReview(String mobile) throws Exception {
        AppServer server = CertSteps.signIn(mobile);
        CompanyCertActivity activity = Robolectric.buildActivity(CompanyCertActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CompanyCertActivity.class)).setup().get();
        ((EditText) activity.findViewById(R.id.mName)).setText("赵六");
        ((EditText) activity.findViewById(R.id.mAuthID)).setText("110101198506071234");
        ((EditText) activity.findViewById(R.id.company)).setText("顺达物流");
        ((EditText) activity.findViewById(R.id.address)).setText("建国路88号");
        ((EditText) activity.findViewById(R.id.company_tel)).setText("01088886666");
        activity.findViewById(R.id.locationLayout).performClick();
        // "北京市" appears twice, as province and then city; pick tags each used column, so the
        // second call lands on the next column.
        for (String place : new String[]{"北京市", "北京市", "朝阳区"}) {
            CertSteps.pick(place);
        }
        CertSteps.tapInDialog("确定");
        // Each slot click raises the permission request that allowAndTakePhoto answers with code
        // 200 before choosing "拍照".
        int[] slots = {R.id.headshotLayout, R.id.authIDFaceView, R.id.authIDBackView, R.id.authID_all_view, R.id.businessLicenseView};
        for (int slot : slots) {
            activity.findViewById(slot).performClick();
            CertSteps.allowAndTakePhoto(activity, "拍照");
        }
        RecyclerView stores = activity.findViewById(R.id.rv);
        // Each round taps the first child of the adapter's current last item and takes a photo.
        // Afterwards the data must hold entries at positions 0 and 1, which the delete step relies
        // on.
        for (int i = 0; i < 2; i++) {
            ((ViewGroup) item(stores, stores.getAdapter().getItemCount() - 1)).getChildAt(0).performClick();
            CertSteps.allowAndTakePhoto(activity, "拍照");
        }
        // The second store photo is remembered; after the first is deleted it must sit at position
        // 0.
        String kept = ((ImageAdapter) stores.getAdapter()).getData().get(1);
        item(stores, 0).findViewById(R.id.image).performClick();
        // Tapping the image of item 0 opens a dialog with a "删除" row.
        CertSteps.tapInDialog("删除");
        activity.findViewById(R.id.mSubmit).performClick();

        TextView submit = activity.findViewById(R.id.mSubmit);
        assertTrue(Poll.until(() -> "提交成功".contentEquals(submit.getText())));
        CertRoutes.Company stored = CertRoutes.company(mobile);
        // The three picked names are stored joined by single spaces, in pick order.
        assertEquals("北京市 北京市 朝阳区", stored.region);
        // Two store photos taken minus one deleted leaves 1.
        assertEquals(1, stored.img.size());
        assertEquals("2", server.user(mobile).company_cert_car);
        assertEquals(kept, ((ImageAdapter) stores.getAdapter()).getData().get(0));
    }

    @Test
    public void rejectedCertificationOpensEditableToSubmitAgain() throws Exception {
        // The first submission stores a record for this number, which status 13 then loads.
        submittedWithStorePhotosIsStoredForReview("13800000202");
        CompanyCertActivity activity = Robolectric.buildActivity(CompanyCertActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CompanyCertActivity.class).putExtra("status", 13)).setup().get();
        EditText name = activity.findViewById(R.id.mName);
        // The form is filled from the server asynchronously, so the test polls on the name.
        assertTrue(Poll.until(() -> "赵六".contentEquals(name.getText())));
        assertTrue(name.isEnabled());
        TextView submit = activity.findViewById(R.id.mSubmit);
        assertEquals("重新提交", submit.getText().toString());
        assertTrue(submit.isEnabled());
    }

    /**
     * A RecyclerView has no child views until it is measured and laid out, so this forces a
     * 1080×400 layout. findViewByPosition still returns null for a position that does not fit in
     * those 400 pixels.
     */
    private static View item(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 400);
        return list.getLayoutManager().findViewByPosition(position);
    }
}
