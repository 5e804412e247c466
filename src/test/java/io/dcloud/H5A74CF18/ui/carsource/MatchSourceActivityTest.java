/*
 * Posts three goods and one frequent route straight to the test server, then opens the smart-match
 * tab. The route's row must count the goods that match it, and a long press must list them. The
 * test then calls the owner of one listed goods through the confirm dialog. It checks both the
 * dial intent and the call row saved on the device with that goods' id.
 */
package io.dcloud.H5A74CF18.ui.carsource;

import static io.dcloud.H5A74CF18.ui.carsource.MatchSteps.next;
import static io.dcloud.H5A74CF18.ui.carsource.MatchSteps.post;
import static io.dcloud.H5A74CF18.ui.carsource.MatchSteps.settle;
import static io.dcloud.H5A74CF18.ui.carsource.MatchSteps.tap;
import static io.dcloud.H5A74CF18.ui.carsource.MatchSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.bean.litepal.Call;
import io.dcloud.H5A74CF18.ui.MainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.MatchRoutes;

/** A long press on a frequent route lists the goods matched to it; calling an owner is dialled and kept. */
@RunWith(RobolectricTestRunner.class)
public class MatchSourceActivityTest {

    @Test
    public void matchedGoodsAreListedAndOwnerIsCalled() throws Exception {
        String mobile = "13800000501";
        MatchSteps.signInCertified(mobile);
        MatchRoutes goods = MatchRoutes.get();
        // The route keeps the start's province and city with any district, and only the arrival's
        // province. Steel and fruit start in city 330100 and arrive in province 310000, so both
        // match. The furniture starts in city 330200, so it does not.
        int steel = goods.postGoods("330000*330100*330106", "310000*310100*310101", "钢材 30吨", "王先生", "13912345001");
        goods.postGoods("330000*330100*330106", "310000*310100*310115", "水果 8吨", "李先生", "13912345002");
        goods.postGoods("330000*330200*330203", "310000*310100*310101", "家具 5吨", "赵先生", "13912345003");
        post("driver/route/setting_add", "{\"start\":\"330000*330100*all\",\"arrive\":\"310000*all*all\"}");

        Intent tab = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("targetFragment", R.id.main_tab_two);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tab).setup().get();
        RecyclerView routes = (RecyclerView) main.findViewById(R.id.SmartMatchViewPager).findViewById(R.id.recyclerView);
        // Two of the three goods match, hence the count of 2 on the route's row.
        settle(() -> texts(routes).contains("匹配货源 2 条"));
        // The route's row is the list's first child, and a long press on it, not a tap, opens its
        // matches.
        routes.getChildAt(0).performLongClick();
        MatchSourceActivity matches = next(main, MatchSourceActivity.class);
        RecyclerView list = matches.findViewById(R.id.recyclerView);
        // Waiting for one title is enough; the other titles are then read from the same filled
        // list.
        settle(() -> texts(list).contains("水果 8吨"));
        List<String> shown = texts(list);
        assertTrue(shown.contains("钢材 30吨"));
        assertFalse(shown.contains("家具 5吨"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // the newest goods come first: the steel is the second row
        tap(list.getChildAt(1).findViewById(R.id.iv_phone));
        // The phone icon asks for confirmation first, and only the positive button dials.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        Intent dial = shadowOf(matches).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:13912345001", dial.getDataString());
        // The newest Call row is the one saved for this dial, and it must carry the steel goods'
        // id.
        Call kept = DataSupport.findLast(Call.class);
        assertEquals(String.valueOf(steel), kept.getData_id());
    }
}
