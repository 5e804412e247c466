/*
 * Tests the goods list tab of MainActivity against goods, events, call records and complaints held
 * by SupplyRoutes and MatchRoutes. openList opens MainActivity on the tab named by the
 * targetFragment extra and advances the main looper by a second. The tests look goods up by id in
 * the KotlinSupplyAdapter's data rather than in views. They cover the event banner opening a web
 * page, start and arrival filters narrowing the list down to an empty view, and paging before and
 * after a filter change. They also cover calling a shipper from a row and a stored call that waits
 * out an upload outage.
 */
package io.dcloud.H5A74CF18.ui.supply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

import io.dcloud.H5A74CF18.Poll;
import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.adapter.KotlinSupplyAdapter;
import io.dcloud.H5A74CF18.bean.Supply;
import io.dcloud.H5A74CF18.bean.litepal.Call;
import io.dcloud.H5A74CF18.ui.MainActivity;
import io.dcloud.H5A74CF18.ui.WebActivity;
import io.dcloud.H5A74CF18.ui.my.CertSteps;
import io.dcloud.H5A74CF18.utils.CallStore;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.MatchRoutes;
import server.Outage;
import server.SupplyRoutes;

/** The goods list tab: event banner, filters, paging, an empty result, calling from a row. */
@RunWith(RobolectricTestRunner.class)
public class SupplyFragmentTest {
    private SupplyRoutes supply;

    @Before
    public void setUp() throws Exception {
        // This driver's number is also the key for the server's call records checked later.
        CertSteps.signIn("13900000001");
        supply = SupplyRoutes.get();
    }

    private static MainActivity openList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("targetFragment", R.id.main_tab_one);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Advancing a second of virtual time lets the tab's delayed startup work run before any
        // assertion.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        return activity;
    }

    private static KotlinSupplyAdapter adapter(MainActivity activity) {
        return (KotlinSupplyAdapter) ((RecyclerView) activity.findViewById(R.id.supply_rv)).getAdapter();
    }

    /**
     * Checks the adapter's data, not its views, so it works whether or not the rows have been laid
     * out.
     */
    private static boolean listed(MainActivity activity, String goodsId) {
        for (Supply s : adapter(activity).getData()) {
            if (goodsId.equals(s.getId())) return true;
        }
        return false;
    }

    @Test
    public void startFilterNarrowsTheListAndAnEmptyResultShowsTheEmptyView() {
        SupplyRoutes.Shipper owner = supply.shipper("13700000001", "王货主");
        String ningbo = supply.postGoods(owner, "330000*330200*330203", "110000*110100*110105", "钢材").id;
        String shenzhen = supply.postGoods(owner, "440000*440300*440305", "110000*110100*110105", "家具").id;
        // The posted event supplies the banner image and the link that the banner page opens.
        supply.postEvent("新人专享", "http://127.0.0.1/banner.png", "http://127.0.0.1/event?id=1");
        MainActivity activity = openList();
        assertTrue(Poll.until(() -> listed(activity, ningbo) && listed(activity, shenzhen)));

        Banner banner = activity.findViewById(R.id.banner);
        assertTrue(Poll.until(() -> banner.getVisibility() == View.VISIBLE));
        // The banner is laid out so its pages exist, and the first page of its first child is
        // clicked.
        banner.measure(0, 0);
        banner.layout(0, 0, 480, 200);
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The event link already has a query, so a token parameter is appended with an ampersand.
        assertTrue(web.getStringExtra("url").startsWith("http://127.0.0.1/event?id=1&token="));

        // The start filter is set by picking a province, a city and a district in the dialog, then
        // confirming.
        activity.findViewById(R.id.rb_start).performClick();
        CertSteps.pick("浙江省");
        CertSteps.pick("宁波市");
        CertSteps.pick("海曙区");
        CertSteps.tapInDialog("确定");
        assertTrue(Poll.until(() -> !listed(activity, shenzhen)));
        assertTrue(listed(activity, ningbo));
        // Every remaining row must start in the chosen district, not just the one posting checked
        // above.
        for (Supply s : adapter(activity).getData()) assertEquals("海曙区", s.getStart_district());

        activity.findViewById(R.id.rb_arrive).performClick();
        CertSteps.pick("上海市");
        // Picking the "no limit" entry for the city leaves only the province as the arrival
        // filter.
        CertSteps.pick("不限");
        CertSteps.tapInDialog("确定");
        assertTrue(Poll.until(() -> adapter(activity).getData().isEmpty()));
        RecyclerView list = activity.findViewById(R.id.supply_rv);
        // The empty list is laid out so the empty view's text can be found and tapped.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        CertSteps.tap(list, "没有找到合适的货源");
    }

    /** The row of goods id, laid out. */
    private static android.view.View row(MainActivity activity, String goodsId) {
        RecyclerView list = activity.findViewById(R.id.supply_rv);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < adapter(activity).getData().size(); i++) {
            if (goodsId.equals(adapter(activity).getData().get(i).getId())) {
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("goods " + goodsId + " not shown");
    }

    @Test
    public void aRowOpensTheDetailAndItsPhoneCallsTheOwnerKeepingTheCallThenReportsTheGoods() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        SupplyRoutes.Shipper owner = supply.shipper("13700000004", "钱货主");
        String id = supply.postGoods(owner, "110000*110100*110105", "440000*440100*440111", "日用品").id;
        MainActivity activity = openList();
        assertTrue(Poll.until(() -> listed(activity, id)));

        // layout1 opens the detail with the goods id and the shipper's phone as extras.
        row(activity, id).findViewById(R.id.layout1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(SupplyActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(id, detail.getStringExtra("id"));
        assertEquals(owner.mobile, detail.getStringExtra("phone"));

        row(activity, id).findViewById(R.id.iv_phone).performClick();
        // The phone icon asks for confirmation first; confirming places a direct ACTION_CALL to
        // the shipper.
        CertSteps.tapInDialog("拨打");
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + owner.mobile, call.getDataString());
        // The call is uploaded to the server and the local Call row is removed.
        assertTrue(Poll.until(() -> !MatchRoutes.get().callRecords("13900000001").isEmpty()
                && DataSupport.findAll(Call.class).isEmpty()));
        assertEquals(id, MatchRoutes.get().callRecords("13900000001").get(0).get("goods_id"));

        row(activity, id).findViewById(R.id.goods_have_gone).performClick();
        assertTrue(Poll.until(() -> !supply.complaints(id).isEmpty()));
        // The goods-gone control files a complaint of type "101" against this goods id.
        assertEquals("101", supply.complaints(id).get(0).get("type"));
    }

    @Test
    public void loadMoreShowsPageTwoAlsoAfterTheFilterChanged() {
        SupplyRoutes.Shipper owner = supply.shipper("13700000002", "李货主");
        String first = supply.postGoods(owner, "440000*440100*440106", "310000*310100*310101", "水果").id;
        // Twelve postings share the same route. The earliest one is not on the first page of ten,
        // so it can only appear through paging.
        for (int i = 0; i < 11; i++) {
            supply.postGoods(owner, "440000*440100*440106", "310000*310100*310101", "水果");
        }
        MainActivity activity = openList();
        SmartRefreshLayout refresh = activity.findViewById(R.id.refreshLayout);
        assertTrue(Poll.until(() -> adapter(activity).getData().size() == 10));
        assertFalse(listed(activity, first));
        refresh.autoLoadMore();
        assertTrue(Poll.until(() -> listed(activity, first)));

        activity.findViewById(R.id.rb_start).performClick();
        CertSteps.pick("广东省");
        CertSteps.pick("广州市");
        CertSteps.pick("天河区");
        CertSteps.tapInDialog("确定");
        // Confirming a filter reloads from page one: the first posting drops out again and exactly
        // ten rows remain.
        assertTrue(Poll.until(() -> adapter(activity).getData().size() == 10 && !listed(activity, first)));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        refresh.autoLoadMore();
        // After the filter change, loading more brings the total to twelve, so the second page is
        // fetched with the filter applied.
        assertTrue(Poll.until(() -> adapter(activity).getData().size() == 12));
        assertTrue(listed(activity, first));
    }

    @Test
    public void aCallWhoseSyncFailsStaysOnTheDeviceUntilTheListOpensAgain() throws Exception {
        SupplyRoutes.Shipper owner = supply.shipper("13700000006", "周货主");
        String id = supply.postGoods(owner, "110000*110100*110105", "440000*440100*440111", "日用品").id;
        // A call is stored on the device before the list opens, as if it had not yet been
        // uploaded.
        CallStore.saveCall(id, owner.mobile, 0);
        try (Outage ignored = Outage.of("driver/goods/call")) {
            MainActivity activity = openList();
            assertTrue(Poll.until(() -> listed(activity, id)));
            // Poll.until returning false means the Call row never disappeared while the upload
            // path was down.
            assertFalse(Poll.until(() -> DataSupport.findAll(Call.class).isEmpty()));
        }
        // Opening the list again with the server reachable uploads the stored call and clears it.
        openList();
        assertTrue(Poll.until(() -> DataSupport.findAll(Call.class).isEmpty()));
    }
}
