/*
 * Tests the goods detail screen and the shipper's home page against SupplyRoutes and MatchRoutes
 * on the test server. Before each test a driver signs in, and a shipper with a company name and
 * one goods posting are created. Each test may change the posting's fields before openDetail opens
 * the detail and waits for the goods name, so later reads see loaded data. A call placed from the
 * detail is kept as a Call row in the LitePal store until it is uploaded on resume, and a remark
 * dialog then writes a remark against the server's call record.
 */
package io.dcloud.H5A74CF18.ui.supply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import io.dcloud.H5A74CF18.Poll;
import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.bean.litepal.Call;
import io.dcloud.H5A74CF18.ui.my.CertSteps;
import io.dcloud.H5A74CF18.utils.SpUtils;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.MatchRoutes;
import server.SupplyRoutes;

/** Goods detail, calling the shipper from it, the shipper's home. */
@RunWith(RobolectricTestRunner.class)
public class SupplyActivityTest {
    /**
     * The driver's number is kept because the server's call records are looked up by it.
     */
    private static final String DRIVER = "13900000002";
    private SupplyRoutes supply;
    private SupplyRoutes.Shipper owner;
    private SupplyRoutes.Goods goods;

    @Before
    public void setUp() throws Exception {
        CertSteps.signIn(DRIVER);
        supply = SupplyRoutes.get();
        owner = supply.shipper("13700000003", "赵货主");
        owner.companyName = "赵氏物流";
        goods = supply.postGoods(owner, "440000*440300*440306", "330000*330100*330106", "电子产品");
        goods.goodsWeight = "12";
        goods.trunkType = "高栏";
        goods.trunkLength = "9.6";
    }

    /** SupplyActivity as the goods list opens it. */
    private ActivityController<SupplyActivity> openDetail() {
        // The extras match how the goods list opens the detail: the goods id and the shipper's
        // phone.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SupplyActivity.class)
                .putExtra("id", goods.id).putExtra("phone", owner.mobile);
        ActivityController<SupplyActivity> controller = Robolectric.buildActivity(SupplyActivity.class, intent).setup();
        TextView name = controller.get().findViewById(R.id.tv_goods_name);
        // The goods name appears only after the detail has loaded, so waiting for it keeps the
        // field reads that follow from racing the load.
        assertTrue(Poll.until(() -> "电子产品".contentEquals(name.getText())));
        return controller;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsTheGoodsAndTheOwnerCardOpensTheShippersHome() {
        SupplyActivity detail = openDetail().get();
        assertEquals("广东省 深圳市 宝安区", text(detail, R.id.tv_start));
        // A weight of "12" is shown as 12.0, which shows it is parsed as a number.
        assertEquals("重量： 12.0 吨", text(detail, R.id.tv_goods_weight));
        // Truck type and length are joined with a space, and the length gets its unit appended.
        assertEquals("高栏 9.6米", text(detail, R.id.find_car_type));

        detail.findViewById(R.id.user_info).performClick();
        Intent home = shadowOf(detail).getNextStartedActivity();
        // The shipper's userId travels to the home page as a string extra.
        assertEquals(String.valueOf(owner.userId), home.getStringExtra("id"));
        OwnerHomeActivity ownerHome = Robolectric.buildActivity(OwnerHomeActivity.class, home).setup().get();
        RecyclerView list = ownerHome.findViewById(R.id.recyclerView);
        assertTrue(Poll.until(() -> list.getAdapter().getItemCount() > 0 && "赵货主".equals(text(ownerHome, R.id.tv_owner_name))));
        assertEquals("赵氏物流", text(ownerHome, R.id.tv_company_name));

        // Measuring and laying out the list gives it view holders, so row 0 can be found and
        // clicked.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout).performClick();
        assertEquals(goods.id, shadowOf(ownerHome).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void aTruckLengthWithItsUnitIsShown() {
        goods.trunkLength = "9.6米";
        // A length that already carries its unit is not given a second one: "9.6米" is still shown
        // as "9.6米".
        assertEquals("高栏 9.6米", text(openDetail().get(), R.id.find_car_type));
    }

    @Test
    public void callingTheOwnerKeepsTheCallUploadsItOnReturnAndTakesARemark() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ActivityController<SupplyActivity> controller = openDetail();
        SupplyActivity detail = controller.get();

        detail.findViewById(R.id.tv_contact_phone).performClick();
        assertEquals("tel:" + owner.mobile, shadowOf(detail).getNextStartedActivity().getDataString());
        // One Call row, tagged with the goods id, is stored on the device as the dialer starts.
        List<Call> calls = DataSupport.findAll(Call.class);
        assertEquals(1, calls.size());
        assertEquals(goods.id, calls.get(0).getData_id());

        // Pausing and resuming stands in for returning from the dialer; the test expects the
        // stored call to be uploaded and the local row cleared.
        controller.pause().resume();
        assertTrue(Poll.until(() -> DataSupport.findAll(Call.class).isEmpty()));
        Map<String, Object> record = MatchRoutes.get().callRecords(DRIVER).get(0);
        assertEquals(goods.id, record.get("goods_id"));

        // The remark dialog is opened, its first EditText filled and confirmed; the server then
        // holds the remark under the call record's id.
        CertSteps.tapInDialog("备注");
        EditText remark = findEditText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        remark.setText("明早装货");
        CertSteps.tapInDialog("确定");
        assertTrue(Poll.until(() -> "明早装货".equals(supply.remark(String.valueOf(record.get("id"))))));
    }

    @Test
    public void aGoodsIdTheServerDoesNotKnowShowsItsMessage() {
        // With no intent extras, the only goods id this test supplies is the yy_id preference;
        // after the not-found toast the preference reads back as empty.
        SpUtils.put(RuntimeEnvironment.getApplication(), "yy_id", "999999");
        Robolectric.buildActivity(SupplyActivity.class).setup();
        assertTrue(Poll.until(() -> "货源不存在".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("", SpUtils.get(RuntimeEnvironment.getApplication(), "yy_id", ""));
    }

    /**
     * Depth-first search returning the first EditText under the view, or null when there is none.
     */
    private static EditText findEditText(android.view.View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
