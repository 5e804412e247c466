package io.dcloud.H5A74CF18.ui.todo.newtodo;

import static io.dcloud.H5A74CF18.ui.todo.newtodo.TodoSteps.next;
import static io.dcloud.H5A74CF18.ui.todo.newtodo.TodoSteps.openDetail;
import static io.dcloud.H5A74CF18.ui.todo.newtodo.TodoSteps.tap;
import static io.dcloud.H5A74CF18.ui.todo.newtodo.TodoSteps.tapInDialog;
import static io.dcloud.H5A74CF18.ui.todo.newtodo.TodoSteps.takePhoto;
import static io.dcloud.H5A74CF18.ui.todo.newtodo.TodoSteps.texts;
import static io.dcloud.H5A74CF18.ui.todo.newtodo.TodoSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.bean.litepal.QueryAuthentication;
import io.dcloud.H5A74CF18.location.LocationClient;
import io.dcloud.H5A74CF18.ui.my.CertSteps;
import io.dcloud.H5A74CF18.ui.todo.OrderReceivingOKActivity;
import io.dcloud.H5A74CF18.ui.todo.newtodo.activity.GetBillActivity;
import io.dcloud.H5A74CF18.ui.todo.newtodo.activity.MakeBillActivity;
import io.dcloud.H5A74CF18.ui.todo.newtodo.fragments.CancelIndemnifyDetailsFragment;
import io.dcloud.H5A74CF18.ui.todo.newtodo.fragments.CarryOutDetailsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.TodoRoutes;

/** A waybill entered on the server, its detail per state, accepted or refused, a stop reported. */
@RunWith(RobolectricTestRunner.class)
public class TodoWaybillTest {

    @Before
    public void devicePermissions() {
        // Location, camera and storage are all granted up front, because the report tests both
        // look up the location and take photos on the same screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The address given here is the exact text that the report tests wait for in
        // R.id.location. failedLocationFixIsNotSubmitted overwrites this location, so it calls
        // this method again at its end.
        LocationClient.setDeviceLocation(new BDLocation(61, 23.13, 113.32, "广东省广州市天河区体育西路", "广东省", "广州市", "天河区"));
    }

    /** The driver's verification state as the to-do tab records it when it opens. */
    private static void tabRecorded(int result) {
        // Each call adds one more row. unverifiedDriverIsSentToVerification counts the rows and
        // reads the last one, so the row saved here is its baseline.
        QueryAuthentication state = new QueryAuthentication();
        state.setResult(result);
        state.save();
    }

    @Test
    public void acceptedWaybillMovesToTransport() throws Exception {
        String mobile = "13800000601";
        TodoSteps.signIn(mobile, true);
        // A result of 1 is recorded here so that accepting is allowed. The unverified test records
        // 0 instead and is refused.
        tabRecorded(1);
        TodoRoutes.Waybill waybill = TodoRoutes.addWaybill(mobile, "广州市天河区", "北京市朝阳区", "3000");

        TodoOrderDetailsActivity detail = openDetail(waybill.sn, "待接单详情");
        // The freight of "3000" passed to addWaybill must appear on the page with a ¥ prefix.
        assertTrue(texts(detail.getWindow().getDecorView()).contains("¥3000"));
        tap(detail.findViewById(R.id.accept_order));
        // Accepting opens the bill screen and finishes the pending-order detail, so the next step
        // starts from GetBillActivity.
        GetBillActivity bill = next(detail, GetBillActivity.class);
        assertTrue(detail.isFinishing());
        assertEquals("运单号：" + waybill.sn, ((TextView) bill.findViewById(R.id.waybill_number)).getText().toString());

        tap(bill.findViewById(R.id.get_bill));
        until(bill::isFinishing);
        assertEquals("待提货", waybill.status);
        OrderReceivingOKActivity done = next(bill, OrderReceivingOKActivity.class);
        tap(done.findViewById(R.id.tv_btn));
        assertTrue(done.isFinishing());

        // Opening the detail again must now give the pickup page title, which proves the state
        // change is read back from the server.
        TodoOrderDetailsActivity moved = openDetail(waybill.sn, "待提货详情");
        assertTrue(texts(moved.getWindow().getDecorView()).contains("提货"));
    }

    @Test
    public void refusedWaybillIsListedAsCancelled() throws Exception {
        String mobile = "13800000602";
        TodoSteps.signIn(mobile, true);
        TodoRoutes.Waybill waybill = TodoRoutes.addWaybill(mobile, "深圳市南山区", "长沙市岳麓区", "1800");

        TodoOrderDetailsActivity detail = openDetail(waybill.sn, "待接单详情");
        tap(detail.findViewById(R.id.deny));
        // Refusing asks for confirmation first; without this tap the detail screen would stay open
        // and the until call would time out.
        tapInDialog("确定");
        until(detail::isFinishing);
        assertEquals("已取消", waybill.status);

        TodoErrListActivity list = Robolectric.buildActivity(TodoErrListActivity.class).setup().get();
        // The list fills in from a request, so the test waits for this waybill's number before
        // checking its cancelled label.
        until(() -> texts(list.getWindow().getDecorView()).contains("运单号：" + waybill.sn));
        assertTrue(texts(list.getWindow().getDecorView()).contains("已取消"));
    }

    @Test
    public void unverifiedDriverIsSentToVerification() throws Exception {
        String mobile = "13800000603";
        TodoSteps.signIn(mobile, false);
        tabRecorded(0);
        TodoRoutes.Waybill waybill = TodoRoutes.addWaybill(mobile, "广州市白云区", "武汉市洪山区", "2200");

        TodoOrderDetailsActivity detail = openDetail(waybill.sn, "待接单详情");
        tap(detail.findViewById(R.id.accept_order));
        // Accepting is refused with this toast when the recorded result is 0.
        assertEquals("请先实名认证", ShadowToast.getTextOfLatestToast());
        // Rows are counted before the verification screen is taken, so the wait below can detect
        // the one row that screen adds.
        int records = DataSupport.findAll(QueryAuthentication.class).size();
        VerifiedActivity verified = next(detail, VerifiedActivity.class);
        until(() -> DataSupport.findAll(QueryAuthentication.class).size() == records + 1);
        // The newest row still holds 0: opening the verification screen records the state but does
        // not verify the driver.
        assertEquals(0, DataSupport.findLast(QueryAuthentication.class).getResult());
        // The waybill stays pending, so the refused accept sent nothing to the server.
        assertEquals("待接单", waybill.status);
        assertTrue(!verified.isFinishing());
    }

    @Test
    public void pickupReportedWithPhotosMovesToTransport() throws Exception {
        String mobile = "13800000604";
        TodoSteps.signIn(mobile, true);
        TodoRoutes.Waybill waybill = TodoRoutes.addWaybill(mobile, "东莞市虎门镇", "上海市浦东新区", "4200");
        TodoSteps.accept(waybill);

        TodoOrderDetailsActivity detail = openDetail(waybill.sn, "待提货详情");
        RecyclerView sites = detail.findViewById(R.id.waiting_to_accept_orders_rv);
        // The first site row is the loading site, and its button opens the pickup report for that
        // site.
        tap(sites.getChildAt(0).findViewById(R.id.button));
        MakeBillActivity report = next(detail, MakeBillActivity.class);
        assertEquals("提货信息", ((TextView) report.findViewById(R.id.title)).getText().toString());
        // The location is filled in asynchronously from the device location set in @Before.
        until(() -> "广东省广州市天河区体育西路".equals(((TextView) report.findViewById(R.id.location)).getText().toString()));
        // Three photos are taken here: image_a, image_b and image_c.
        takePhoto(report, report.findViewById(R.id.image_a));
        takePhoto(report, report.findViewById(R.id.image_b));
        takePhoto(report, report.findViewById(R.id.image_c));
        ((EditText) report.findViewById(R.id.remark)).setText("货物已装车");
        tap(report.findViewById(R.id.ok));

        until(() -> "运输中".equals(waybill.status));
        // All three photos are stored against the first site, which is why exactly 3 is expected.
        assertEquals(3, waybill.sites.get(0).images.size());
        until(() -> TodoSteps.dialogShows("提货信息提交成功"));
        tapInDialog("确定");
        assertTrue(report.isFinishing());
        until(() -> texts(detail.getWindow().getDecorView()).contains("运输中详情"));
        assertTrue(texts(detail.getWindow().getDecorView()).contains("备注：货物已装车  " + waybill.sites.get(0).time));
    }

    @Test
    public void reportWithoutRequiredPhotoIsRefused() throws Exception {
        String mobile = "13800000605";
        TodoSteps.signIn(mobile, true);
        TodoRoutes.Waybill waybill = TodoRoutes.addWaybill(mobile, "佛山市顺德区", "南京市江宁区", "3900");
        TodoSteps.accept(waybill);
        // The report screen is opened directly for site 1 with type "1", so no detail screen is
        // involved.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakeBillActivity.class)
                .putExtra("waybill_sn", waybill.sn).putExtra("Waybill_desc", "")
                .putExtra("site_id", String.valueOf(waybill.site(1).id)).putExtra("type", "1");
        MakeBillActivity report = Robolectric.buildActivity(MakeBillActivity.class, intent).setup().get();
        until(() -> "广东省广州市天河区体育西路".equals(((TextView) report.findViewById(R.id.location)).getText().toString()));

        // Only image_a is taken. The refusal below names the side photo, which must therefore be
        // one of the other required images.
        takePhoto(report, report.findViewById(R.id.image_a));
        ((EditText) report.findViewById(R.id.remark)).setText("已到装货地");
        tap(report.findViewById(R.id.ok));
        assertEquals("请上传侧面照片！", ShadowToast.getTextOfLatestToast());
        // Site 1 keeps status 0 and the waybill stays in pickup, so the refused report never
        // reached the server.
        assertEquals(0, waybill.site(1).status);
        assertEquals("待提货", waybill.status);
    }

    @Test
    public void deliveryNeedsTheCodeTheConsigneeGot() throws Exception {
        String mobile = "13800000607";
        TodoSteps.signIn(mobile, true);
        TodoRoutes.Waybill waybill = TodoRoutes.addWaybill(mobile, "广州市海珠区", "天津市和平区", "4600");
        TodoSteps.accept(waybill);
        // Site 1 is marked done and the status is set by hand, which skips the pickup report and
        // leaves only the delivery site open.
        waybill.site(1).status = 1;
        waybill.status = "运输中";
        TodoOrderDetailsActivity detail = openDetail(waybill.sn, "运输中详情");
        RecyclerView sites = detail.findViewById(R.id.waiting_to_accept_orders_rv);
        // The rows load asynchronously. The second row, which belongs to site 2, is the one whose
        // button opens the delivery report.
        until(() -> sites.getChildCount() == 2);
        tap(sites.getChildAt(1).findViewById(R.id.button));
        // The controller is kept so that the screen can be destroyed at the end of the test.
        ActivityController<MakeBillActivity> opened = TodoSteps.opened(detail, MakeBillActivity.class);
        MakeBillActivity report = opened.get();
        assertEquals("送达信息", ((TextView) report.findViewById(R.id.title)).getText().toString());
        until(() -> "广东省广州市天河区体育西路".equals(((TextView) report.findViewById(R.id.location)).getText().toString()));
        takePhoto(report, report.findViewById(R.id.image_hui_dan));
        takePhoto(report, report.findViewById(R.id.image_show_ju));
        ((EditText) report.findViewById(R.id.remark)).setText("已卸货签收");

        tap(report.findViewById(R.id.get_code));
        until(() -> TodoRoutes.receiptCode(waybill.site(2).id) != null);
        String code = TodoRoutes.receiptCode(waybill.site(2).id);
        ((EditText) report.findViewById(R.id.receipt_code)).setText(code.equals("000000") ? "111111" : "000000");
        tap(report.findViewById(R.id.ok));
        until(() -> "收货码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code leaves site 2 at status 0.
        assertEquals(0, waybill.site(2).status);

        Thread.sleep(2100); // the submit button takes one tap in two seconds
        ((EditText) report.findViewById(R.id.receipt_code)).setText(code);
        tap(report.findViewById(R.id.ok));
        until(() -> "已完成".equals(waybill.status));
        // The accepted code is stored on site 2 as goodsCode.
        assertEquals(code, waybill.site(2).goodsCode);
        until(() -> TodoSteps.dialogShows("送达信息提交成功"));
        // closed as the driver leaves it, which stops the code button's countdown
        opened.destroy();
    }

    @Test
    public void detailShowsThePageOfItsState() throws Exception {
        String mobile = "13800000606";
        TodoSteps.signIn(mobile, true);
        TodoRoutes.Waybill completed = TodoRoutes.addWaybill(mobile, "惠州市惠城区", "杭州市西湖区", "5100");
        completed.status = "已完成";
        TodoRoutes.Waybill cancelled = TodoRoutes.addWaybill(mobile, "中山市石岐区", "厦门市思明区", "2600");
        cancelled.status = "已取消";

        TodoOrderDetailsActivity done = openDetail(completed.sn, "已完成详情");
        // Each state gets its own fragment in R.id.content: completed shows
        // CarryOutDetailsFragment and cancelled shows CancelIndemnifyDetailsFragment.
        assertTrue(done.getSupportFragmentManager().findFragmentById(R.id.content) instanceof CarryOutDetailsFragment);
        TodoOrderDetailsActivity off = openDetail(cancelled.sn, "已取消详情");
        assertTrue(off.getSupportFragmentManager().findFragmentById(R.id.content) instanceof CancelIndemnifyDetailsFragment);
    }

    @Test
    public void failedLocationFixIsNotSubmitted() throws Exception {
        String mobile = "13800000608";
        TodoSteps.signIn(mobile, true);
        TodoRoutes.Waybill waybill = TodoRoutes.addWaybill(mobile, "江门市蓬江区", "合肥市蜀山区", "3300");
        TodoSteps.accept(waybill);
        LocationClient.setDeviceLocation(new BDLocation(63, 0, 0, null, null, null, null)); // no network
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakeBillActivity.class)
                .putExtra("waybill_sn", waybill.sn).putExtra("Waybill_desc", "")
                .putExtra("site_id", String.valueOf(waybill.site(1).id)).putExtra("type", "1");
        ActivityController<MakeBillActivity> opened = Robolectric.buildActivity(MakeBillActivity.class, intent).setup();
        MakeBillActivity report = opened.get();
        CertSteps.idle();
        ((EditText) report.findViewById(R.id.remark)).setText("已到装货地");
        // No photos are taken, yet the toast is the location failure. The location check therefore
        // runs before the photo checks that refused reportWithoutRequiredPhotoIsRefused.
        tap(report.findViewById(R.id.ok));
        assertEquals("获取定位信息失败", ShadowToast.getTextOfLatestToast());
        // Site 1 keeps status 0, so nothing was submitted.
        assertEquals(0, waybill.site(1).status);
        opened.destroy();
        devicePermissions(); // the device finds its place again for the tests that follow
    }

    @Test
    public void detailRebuiltAfterLeavingStillShowsItsWaybill() throws Exception {
        String mobile = "13800000609";
        TodoSteps.signIn(mobile, true);
        TodoRoutes.Waybill waiting = TodoRoutes.addWaybill(mobile, "肇庆市端州区", "贵阳市南明区", "2700");
        TodoRoutes.Waybill moving = TodoRoutes.addWaybill(mobile, "清远市清城区", "昆明市五华区", "3100");
        TodoSteps.accept(moving);
        // One waybill is pending and one is accepted, so the pages of both states are rebuilt.
        for (String sn : new String[]{waiting.sn, moving.sn}) {
            ActivityController<TodoOrderDetailsActivity> opened = Robolectric.buildActivity(TodoOrderDetailsActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), TodoOrderDetailsActivity.class).putExtra("waybill_sn", sn)).setup();
            until(() -> texts(opened.get().getWindow().getDecorView()).contains("运单号：" + sn));
            // the driver leaves the screen and comes back; its page's view is rebuilt as a back stack rebuilds it
            opened.pause().stop().start().resume();
            FragmentManager pages = opened.get().getSupportFragmentManager();
            Fragment page = pages.findFragmentById(R.id.content);
            // Detaching and attaching the fragment destroys and recreates its view. commitNow
            // makes both steps finish before the assertion.
            pages.beginTransaction().detach(page).commitNow();
            pages.beginTransaction().attach(page).commitNow();
            assertTrue(texts(opened.get().getWindow().getDecorView()).contains("运单号：" + sn));
        }
    }

    @Test
    public void detailShownAgainAfterTheScreenIsRecreated() throws Exception {
        String mobile = "13800000610";
        TodoSteps.signIn(mobile, true);
        TodoRoutes.Waybill waybill = TodoRoutes.addWaybill(mobile, "汕头市龙湖区", "福州市鼓楼区", "2500");
        TodoSteps.accept(waybill);
        ActivityController<TodoOrderDetailsActivity> opened = Robolectric.buildActivity(TodoOrderDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TodoOrderDetailsActivity.class).putExtra("waybill_sn", waybill.sn)).setup();
        // The original screen must be loaded before it is recreated. Otherwise the later check
        // could pass on the first load alone.
        until(() -> texts(opened.get().getWindow().getDecorView()).contains("待提货详情"));
        opened.recreate(); // the phone is turned
        // After recreate the screen loads again asynchronously, so the test waits for the waybill
        // number.
        until(() -> texts(opened.get().getWindow().getDecorView()).contains("运单号：" + waybill.sn));
    }
}
