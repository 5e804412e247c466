/*
 * Drives the detail screen of an order that the driver has already accepted. acceptedOrder posts
 * the confirm request with the first car, opens OrderDetailForPersonalActivity with the extras
 * OrderNavigator uses, and waits until the goods type is shown. The tests then pick a different
 * car and mark pickup, cancel, claim an empty run after the shipper cancels, and open the Kotlin
 * detail screen. Each result is checked on the server's order record (status, plate) rather than
 * on the UI.
 */
package io.dcloud.H5A74CF18.ui.todo.newtodo;

import static io.dcloud.H5A74CF18.ui.todo.newtodo.TodoSteps.tap;
import static io.dcloud.H5A74CF18.ui.todo.newtodo.TodoSteps.texts;
import static io.dcloud.H5A74CF18.ui.todo.newtodo.TodoSteps.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.bean.Car;
import io.dcloud.H5A74CF18.ui.MainActivity;
import io.dcloud.H5A74CF18.ui.carsource.CarListActivity;
import io.dcloud.H5A74CF18.ui.carsource.MatchSteps;
import io.dcloud.H5A74CF18.ui.order.ordinary.OrdinaryOrderDetailActivity;
import io.dcloud.H5A74CF18.ui.todo.EmptyClaimsActivity;
import io.dcloud.H5A74CF18.ui.todo.OrderDetailForPersonalActivity;
import io.dcloud.H5A74CF18.utils.SpUtils;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import server.MatchRoutes;
import server.OrderRoutes;

/** An accepted order's detail, opened as OrderNavigator opens it: pickup with another car, cancel; the empty-run claim, opened from the 取消/赔偿 list. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailForPersonalTest {

    /** An order the driver accepted with the first car; the detail screen opened on it. */
    private static OrderDetailForPersonalActivity acceptedOrder(String mobile, OrderRoutes.Order order) throws Exception {
        // signIn leaves the session token under "token"; String.valueOf turns a missing value,
        // which falls back to "", into text for the JSON body.
        String token = String.valueOf(SpUtils.get(RuntimeEnvironment.getApplication(), "token", ""));
        // cars(mobile) lists the driver's cars in the order they were added, so index 0 is the
        // first car from addCar.
        Object carId = MatchRoutes.get().cars(mobile).get(0).get("id");
        // The JSON is built by concatenation, so the token, id and car id must hold no quotes;
        // here they are digits and plain text.
        MatchSteps.post("driver/order/confirm", "{\"token\":\"" + token + "\",\"id\":\"" + order.id + "\",\"type\":1,\"car_id\":\"" + carId + "\"}");
        // orderStatusTitle is built as "运单 — " + status, so it matches whatever status the confirm
        // left on the order.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailForPersonalActivity.class)
                .putExtra("id", order.id).putExtra("orderStatusType", 0).putExtra("orderType", 1)
                .putExtra("orderStatusTitle", "运单 — " + order.status);
        OrderDetailForPersonalActivity detail = Robolectric.buildActivity(OrderDetailForPersonalActivity.class, intent).setup().get();
        // The goods type appears with a leading space; for an empty goods type the test would
        // instead wait for any TextView with empty text.
        until(() -> texts(detail.getWindow().getDecorView()).contains(order.goodsType.isEmpty() ? "" : " " + order.goodsType));
        return detail;
    }

    @Test
    public void pickedUpWithAnotherCar() throws Exception {
        String mobile = "13800000721";
        TodoSteps.signIn(mobile, true);
        OrdinaryOrderTest.addCar("粤B11111");
        OrdinaryOrderTest.addCar("粤B22222");
        OrderRoutes.Order order = OrderRoutes.addOrder(mobile, "惠州市惠城区", "赣州市章贡区", "水果", "13900000005", "1200");
        OrderDetailForPersonalActivity detail = acceptedOrder(mobile, order);
        // The confirm alone has already moved the order to 待提货, before the screen does anything.
        assertEquals("待提货", order.status);

        // Tapping the vehicle title starts CarListActivity for a result, which is captured rather
        // than run.
        tap(detail.findViewById(R.id.vehicle_title));
        ShadowActivity.IntentForResult pick = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(CarListActivity.class.getName(), pick.intent.getComponent().getClassName());
        Map<String, Object> second = MatchRoutes.get().cars(mobile).get(1);
        // The id comes back from the JSON map as some Number type, so it is cast to Number and
        // narrowed with intValue.
        Car car = new Car(((Number) second.get("id")).intValue(), "粤B22222", "1");
        // receiveResult matches the captured start and delivers result code 13 with the chosen
        // car, as CarListActivity would.
        shadowOf(detail).receiveResult(pick.intent, 13, new Intent().putExtra("car", car));

        // Pickup asks for confirmation; tapping 是 sends it and the screen closes.
        tap(detail.findViewById(R.id.tiHuo));
        TodoSteps.tapInDialog("是");
        until(detail::isFinishing);
        assertEquals("运输中", order.status);
        // The plate now belongs to the second car, so the pickup used the car that was picked and
        // not the accepted one.
        assertEquals("粤B22222", order.plate);
    }

    @Test
    public void cancelledFromItsDetail() throws Exception {
        String mobile = "13800000722";
        TodoSteps.signIn(mobile, true);
        OrdinaryOrderTest.addCar("粤B33333");
        OrderRoutes.Order order = OrderRoutes.addOrder(mobile, "中山市石岐区", "桂林市秀峰区", "陶瓷", "13900000006", "900");
        OrderDetailForPersonalActivity detail = acceptedOrder(mobile, order);
        // Cancel takes the same confirm-then-finish path as pickup.
        tap(detail.findViewById(R.id.cancel));
        TodoSteps.tapInDialog("是");
        until(detail::isFinishing);
        assertEquals("已取消", order.status);
    }

    @Test
    public void emptyRunClaimedAfterTheShipperCancelled() throws Exception {
        String mobile = "13800000724";
        TodoSteps.signIn(mobile, true);
        OrdinaryOrderTest.addCar("粤B55555");
        OrderRoutes.Order order = OrderRoutes.addOrder(mobile, "江门市新会区", "南宁市青秀区", "板材", "13900000009", "1100");
        // The detail opened by acceptedOrder is closed so that later steps start from the main
        // screen.
        acceptedOrder(mobile, order).finish();
        // The cancel is done server-side, as the shipper would do it, not through the app.
        OrderRoutes.cancel(order.id);
        MainActivity main = OrdinaryOrderTest.openOrdinaryTab();
        // Index 3 is the 取消/赔偿 list; tapping ordinaryText4 switches the pager to it.
        RecyclerView cancelled = OrdinaryOrderTest.lists(main.getWindow().getDecorView()).get(3);
        tap(main.findViewById(R.id.ordinaryText4));
        until(() -> texts(cancelled).contains("江门市新会区 → 南宁市青秀区"));
        tap(cancelled.getChildAt(0));
        // next fails unless the row tap really started OrderDetailForPersonalActivity.
        OrderDetailForPersonalActivity detail = TodoSteps.next(main, OrderDetailForPersonalActivity.class);
        until(() -> texts(detail.getWindow().getDecorView()).contains("去认领"));

        ArrayList<View> bar = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains "去认领"; the first match is taken
        // as the claim button.
        detail.getWindow().getDecorView().findViewsWithText(bar, "去认领", View.FIND_VIEWS_WITH_TEXT);
        tap(bar.get(0));
        Intent claim = shadowOf(detail).getNextStartedActivity();
        // The claim screen gets the order id from the intent the detail screen started.
        assertEquals(order.id, claim.getStringExtra("id"));
        EmptyClaimsActivity claims = Robolectric.buildActivity(EmptyClaimsActivity.class, claim).setup().get();
        tap(claims.findViewById(R.id.submit));
        until(claims::isFinishing);
        assertEquals("已索赔", order.status);
    }

    @Test
    public void kotlinDetailShowsTheOrderState() throws Exception {
        String mobile = "13800000723";
        TodoSteps.signIn(mobile, true);
        OrdinaryOrderTest.addCar("粤B44444");
        OrderRoutes.Order order = OrderRoutes.addOrder(mobile, "珠海市香洲区", "海口市美兰区", "纸品", "13900000008", "700");
        acceptedOrder(mobile, order).finish();
        // newIntent takes an int, so order.id must be a numeric string; otherwise parseInt throws.
        Intent intent = OrdinaryOrderDetailActivity.Companion.newIntent(RuntimeEnvironment.getApplication(), Integer.parseInt(order.id));
        OrdinaryOrderDetailActivity detail = Robolectric.buildActivity(OrdinaryOrderDetailActivity.class, intent).setup().get();
        // The Kotlin screen writes its title as "运单-待提货", without the spaced dash that
        // acceptedOrder uses.
        until(() -> texts(detail.getWindow().getDecorView()).contains("运单-待提货"));
        assertEquals(true, texts(detail.getWindow().getDecorView()).contains("珠海市香洲区 → 海口市美兰区"));
    }
}
