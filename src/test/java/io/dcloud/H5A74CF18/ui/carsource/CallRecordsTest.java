/*
 * Tests the call records screen against the test server and the LitePal table of calls kept on the
 * device. A call saved through CallStore must be sent when the records open and then leave the
 * local table. After that, the list shows the goods' route with a call count, tapping call dials
 * again and raises the count, and delete removes the record on the server and from the list. The
 * second test blocks the call-sync path and checks that the records still load while the unsent
 * call stays on the device.
 */
package io.dcloud.H5A74CF18.ui.carsource;

import static io.dcloud.H5A74CF18.ui.carsource.MatchSteps.next;
import static io.dcloud.H5A74CF18.ui.carsource.MatchSteps.settle;
import static io.dcloud.H5A74CF18.ui.carsource.MatchSteps.tap;
import static io.dcloud.H5A74CF18.ui.carsource.MatchSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.bean.litepal.Call;
import io.dcloud.H5A74CF18.ui.MainActivity;
import io.dcloud.H5A74CF18.ui.my.CertSteps;
import io.dcloud.H5A74CF18.ui.todo.CallRecordsActivity;
import io.dcloud.H5A74CF18.utils.CallStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.MatchRoutes;
import server.Outage;

/** Calls kept on the device are synced into the call records; a record is called again and deleted. */
@RunWith(RobolectricTestRunner.class)
public class CallRecordsTest {

    @Test
    public void callsAreRecordedCalledAgainAndDeleted() throws Exception {
        String mobile = "13800000906";
        MatchSteps.signInCertified(mobile);
        // A start code with a district shows as three names and the wildcard arrival as the
        // province alone, so the row reads 广东省 广州市 天河区 → 北京市.
        int goods = MatchRoutes.get().postGoods("440000*440100*440106", "110000*all*all", "钢材 30吨", "王先生", "13912345011");
        // a call dialled from the goods list is kept on the device until synced
        CallStore.saveCall(String.valueOf(goods), "13912345011", 0);

        Intent tab = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("targetFragment", R.id.main_tab_two);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tab).setup().get();
        CertSteps.tap(main.getWindow().getDecorView(), "通话记录");
        // A condition that is already true makes settle run the main looper through one 50 ms step
        // of its clock and return.
        settle(() -> true);
        CallRecordsActivity records = next(main, CallRecordsActivity.class);
        RecyclerView list = records.findViewById(R.id.recyclerView);
        settle(() -> texts(list).contains("广东省 广州市 天河区 → 北京市"));
        // No local row for this goods is left, so the sync ran before the list was shown.
        assertTrue(DataSupport.findAll(Call.class).stream().noneMatch(c -> String.valueOf(goods).equals(c.getData_id())));
        View row = MatchSteps.rowWith(list, "广东省 广州市 天河区 → 北京市");
        assertTrue(texts(row).stream().anyMatch(t -> t.endsWith("共拨打1次")));

        // Granting the call permission up front lets the tap reach the dial intent asserted next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(row.findViewById(R.id.call));
        assertEquals("tel:13912345011", shadowOf(records).getNextStartedActivity().getDataString());
        // The row is looked up again because the list may have been rebound after the new call;
        // the count should go from 1 to 2.
        settle(() -> texts(MatchSteps.rowWith(list, "广东省 广州市 天河区 → 北京市")).stream()
                .anyMatch(t -> t.endsWith("共拨打2次")));

        // The server's count is taken first, so the deletion is checked as one record fewer rather
        // than as an absolute number.
        int before = MatchRoutes.get().callRecords(mobile).size();
        tap(MatchSteps.rowWith(list, "广东省 广州市 天河区 → 北京市").findViewById(R.id.delete));
        settle(() -> MatchRoutes.get().callRecords(mobile).size() == before - 1);
        settle(() -> !texts(list).contains("广东省 广州市 天河区 → 北京市"));
    }

    @Test
    public void aCallWhoseSyncFailsStaysOnTheDeviceAndTheRecordsStillLoad() throws Exception {
        String mobile = "13800000908";
        MatchSteps.signInCertified(mobile);
        int synced = MatchRoutes.get().postGoods("440000*440300*440305", "110000*all*all", "家具", "李先生", "13912345013");
        int kept = MatchRoutes.get().postGoods("440000*440100*440106", "110000*all*all", "钢材 30吨", "王先生", "13912345014");
        // a call synced earlier
        MatchSteps.post("driver/goods/call", "{\"id\":\"" + synced + "\"}");
        CallStore.saveCall(String.valueOf(kept), "13912345014", 0);

        // While the outage on the call-sync path is open, the kept call's sync fails. Closing the
        // outage at the end of the block restores the path before the local table is checked.
        try (Outage ignored = Outage.of("driver/goods/call")) {
            CallRecordsActivity records = Robolectric.buildActivity(CallRecordsActivity.class).setup().get();
            RecyclerView list = records.findViewById(R.id.recyclerView);
            // the records load once the sync has ended
            settle(() -> texts(list).contains("广东省 深圳市 南山区 → 北京市"));
            // The kept call's goods are missing because the server never received that call.
            assertFalse(texts(list).contains("广东省 广州市 天河区 → 北京市"));
        }
        // The failed sync leaves the kept call's local row in place.
        assertTrue(DataSupport.findAll(Call.class).stream().anyMatch(c -> String.valueOf(kept).equals(c.getData_id())));
    }
}
