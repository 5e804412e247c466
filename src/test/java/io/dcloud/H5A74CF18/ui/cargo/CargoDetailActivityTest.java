/*
 * Exercises the goods detail screen against a test server. A shipper posts goods, the signed-in
 * driver opens the detail by the goods id, and the test waits for the answer to fill the view. The
 * first test also follows the map icon into the map screen and the share action into a system
 * chooser. The second test checks how truck type and length are joined.
 */
package io.dcloud.H5A74CF18.ui.cargo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import io.dcloud.H5A74CF18.Poll;
import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.ui.map.MapActivity;
import io.dcloud.H5A74CF18.ui.my.CertSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.SupplyRoutes;

/** The Kotlin goods detail: the goods of an id, its route on the map screen, sharing it. */
@RunWith(RobolectricTestRunner.class)
public class CargoDetailActivityTest {

    @Test
    public void showsTheGoodsOpensItsRouteAndSharesIt() throws Exception {
        CertSteps.signIn("13900000003");
        SupplyRoutes supply = SupplyRoutes.get();
        // Region codes have three parts joined by asterisks. For this start, the map below shows
        // the city and district names followed by startAddress.
        SupplyRoutes.Goods goods = supply.postGoods(supply.shipper("13700000005", "孙货主"),
                "310000*310100*310115", "330000*330100*330106", "冷冻食品");
        // These fields are changed after posting, yet still reach the screens below, which read
        // the goods when they open.
        goods.startAddress = "张江路1号";
        goods.mile = 180;

        // createIntent takes the id as an int, hence the parse of the server's string id.
        CargoDetailActivity detail = Robolectric.buildActivity(CargoDetailActivity.class,
                CargoDetailActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), Integer.parseInt(goods.id)))
                .setup().get();
        TextView name = detail.findViewById(R.id.tv_goods_name);
        // The detail fills in later, so Poll.until is used to wait; its result says whether the
        // text ever matched. contentEquals compares the CharSequence without converting it.
        assertTrue(Poll.until(() -> "冷冻食品".contentEquals(name.getText())));

        detail.findViewById(R.id.iv_map1).performClick();
        Intent route = shadowOf(detail).getNextStartedActivity();
        MapActivity map = Robolectric.buildActivity(MapActivity.class, route).setup().get();
        // A mile value of 180 is shown with a label and the km unit appended.
        assertEquals("上海市 浦东新区张江路1号", ((TextView) map.findViewById(R.id.map_view)).getText().toString());
        assertEquals("预计里程: 180 km", ((TextView) map.findViewById(R.id.tv_map_mile)).getText().toString());

        detail.findViewById(R.id.tv_right).performClick();
        // The share action opens a picker of targets. Picking one leads to a chooser whose wrapped
        // intent must carry text naming the goods.
        CertSteps.pick("微信好友");
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("冷冻食品"));
    }

    @Test
    public void aTruckLengthWithItsUnitIsShown() throws Exception {
        CertSteps.signIn("13900000003");
        SupplyRoutes supply = SupplyRoutes.get();
        SupplyRoutes.Goods goods = supply.postGoods(supply.shipper("13700000005", "孙货主"),
                "310000*310100*310115", "330000*330100*330106", "冷冻食品");
        goods.trunkType = "高栏";
        goods.trunkLength = "9.6米";

        CargoDetailActivity detail = Robolectric.buildActivity(CargoDetailActivity.class,
                CargoDetailActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), Integer.parseInt(goods.id)))
                .setup().get();
        TextView carType = detail.findViewById(R.id.find_car_type);
        // Type and length are joined by one space, and the length keeps its own unit text: 高栏 and
        // 9.6米 become 高栏 9.6米.
        assertTrue(Poll.until(() -> "高栏 9.6米".contentEquals(carType.getText())));
    }
}
