/*
 * Tests the route form while signed in as a certified user through MatchSteps, with routes held
 * per mobile number on the MatchRoutes server. An empty form is refused before anything is stored.
 * For editing, a route is first created through the setting_add endpoint. Its stored map is then
 * turned into OftenGoTheRouteData by a Gson round trip and handed in as edit_Data. The form
 * changes the arrival, and the save overwrites the route under the same id.
 */
package io.dcloud.H5A74CF18.ui.match;

import static io.dcloud.H5A74CF18.ui.carsource.MatchSteps.pickAndConfirm;
import static io.dcloud.H5A74CF18.ui.carsource.MatchSteps.post;
import static io.dcloud.H5A74CF18.ui.carsource.MatchSteps.settle;
import static io.dcloud.H5A74CF18.ui.carsource.MatchSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.bean.OftenGoTheRouteData;
import io.dcloud.H5A74CF18.ui.carsource.MatchSteps;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.MatchRoutes;

/** The Kotlin route form: an empty form is refused; a route handed in as edit_Data is edited. */
@RunWith(RobolectricTestRunner.class)
public class AddOftenGoTheRouteActivityTest {

    @Test
    public void emptyFormIsRefused() throws Exception {
        // Each test uses its own number, so routes stored on the server by other tests are never
        // counted here.
        String mobile = "13800000904";
        MatchSteps.signInCertified(mobile);
        AddOftenGoTheRouteActivity form = Robolectric.buildActivity(AddOftenGoTheRouteActivity.class).setup().get();
        assertEquals("添加常跑路线", ((TextView) form.findViewById(R.id.tv_title)).getText().toString());
        tap(form.findViewById(R.id.btn_commit));
        assertEquals("请选择出发地!", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // Nothing reached the server.
        assertEquals(0, MatchRoutes.get().routes(mobile).size());
    }

    @Test
    public void routeIsEdited() throws Exception {
        String mobile = "13800000905";
        MatchSteps.signInCertified(mobile);
        // Places are posted as codes joined by '*'. The assertions after the edit show that the
        // server stores them as space-separated names.
        post("driver/route/setting_add", "{\"start\":\"440000*440100\",\"arrive\":\"110000*110100\",\"car_type\":\"2\",\"car_length\":\"9.6米\"}");
        Map<String, Object> route = MatchRoutes.get().routes(mobile).get(0);
        Gson gson = new Gson();
        // Serialising the stored map to JSON and reading it back gives the bean the form expects,
        // carrying the server's id and fields.
        OftenGoTheRouteData data = gson.fromJson(gson.toJson(route), OftenGoTheRouteData.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddOftenGoTheRouteActivity.class)
                .putExtra("edit_Data", data);

        AddOftenGoTheRouteActivity form = Robolectric.buildActivity(AddOftenGoTheRouteActivity.class, intent).setup().get();
        assertEquals("编辑常跑路线", ((TextView) form.findViewById(R.id.tv_title)).getText().toString());
        tap(form.findViewById(R.id.arriveOnClick));
        // pickAndConfirm picks three levels in order and confirms them. The arrival label joins
        // place and distance, for example "上海市-上海市 100公里".
        pickAndConfirm("上海市", "上海市", "100公里");
        assertEquals("上海市-上海市 100公里", ((TextView) form.findViewById(R.id.arrive)).getText().toString());
        tap(form.findViewById(R.id.btn_commit));
        // settle waits until the form finishes, which happens after the save succeeds.
        settle(form::isFinishing);

        assertEquals(1, MatchRoutes.get().routes(mobile).size());
        Map<String, Object> edited = MatchRoutes.get().routes(mobile).get(0);
        // A count of one and the same id show that the save replaced the route rather than adding
        // a second one.
        assertEquals(route.get("id"), edited.get("id"));
        assertEquals("广东省 广州市", edited.get("start"));
        assertEquals("上海市 上海市", edited.get("arrive"));
        // The distance chosen as 100公里 is stored as the bare 100, and the car type set at creation
        // is kept through the edit.
        assertEquals("100", edited.get("arrive_distance"));
        assertEquals("高栏", edited.get("car_type"));
    }

    @Test
    public void aPlaceWithNoDistanceDropsTheOldDistance() throws Exception {
        String mobile = "13800002301";
        MatchSteps.signInCertified(mobile);
        // This route starts out with an arrive_distance of 100.
        post("driver/route/setting_add", "{\"start\":\"440000*440100\",\"arrive\":\"110000*110100\",\"arrive_distance\":\"100\"}");
        Gson gson = new Gson();
        OftenGoTheRouteData data = gson.fromJson(gson.toJson(MatchRoutes.get().routes(mobile).get(0)), OftenGoTheRouteData.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddOftenGoTheRouteActivity.class)
                .putExtra("edit_Data", data);

        AddOftenGoTheRouteActivity form = Robolectric.buildActivity(AddOftenGoTheRouteActivity.class, intent).setup().get();
        tap(form.findViewById(R.id.arriveOnClick));
        // Choosing 不限 gives no distance, so the save must clear the old 100 to an empty string
        // rather than keep it.
        pickAndConfirm("上海市", "上海市", "不限");
        tap(form.findViewById(R.id.btn_commit));
        settle(form::isFinishing);
        assertEquals("上海市 上海市", MatchRoutes.get().routes(mobile).get(0).get("arrive"));
        assertEquals("", MatchRoutes.get().routes(mobile).get(0).get("arrive_distance"));
    }
}
