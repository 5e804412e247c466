/*
 * Covers the ordinary-orders page of the to-do tab. openOrdinaryTab opens MainActivity on tab
 * three and switches to ordinary orders. lists then walks the view tree to find the per-status
 * RecyclerViews, which the tests index by position. addCar uploads a licence photo and registers a
 * car, so an order can be accepted with it. The tests check the empty list, an order shown under
 * its status, refusing, and accepting, which moves the order to transport.
 */
package io.dcloud.H5A74CF18.ui.todo.newtodo;

import static io.dcloud.H5A74CF18.ui.todo.newtodo.TodoSteps.tap;
import static io.dcloud.H5A74CF18.ui.todo.newtodo.TodoSteps.texts;
import static io.dcloud.H5A74CF18.ui.todo.newtodo.TodoSteps.until;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.ui.MainActivity;
import io.dcloud.H5A74CF18.ui.todo.WaitingForOrdersActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.OrderRoutes;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.dcloud.H5A74CF18.adapter.listener.Listeners;
import io.dcloud.H5A74CF18.bean.UploadBridge;
import io.dcloud.H5A74CF18.ui.carsource.MatchSteps;
import io.dcloud.H5A74CF18.utils.SpUtils;
import io.dcloud.h5app.upload.UploadHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.shadows.ShadowDialog;

/** Ordinary orders in the to-do tab, per status, and the order to accept. */
@RunWith(RobolectricTestRunner.class)
public class OrdinaryOrderTest {

    /**
     * The targetFragment extra makes MainActivity open on main_tab_three, and the ordinary tap
     * then switches that tab to ordinary orders.
     */
    static MainActivity openOrdinaryTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                        .putExtra("targetFragment", R.id.main_tab_three)).setup().get();
        tap(main.findViewById(R.id.ordinary));
        return main;
    }

    /** The four status lists, in tab order (待接单, 运输中, 已完成, 取消/赔偿). */
    static List<RecyclerView> lists(View root) {
        // The order of the result is a depth-first walk of the current tree, so the list indexes
        // depend on the layout order, and only lists that are attached are found.
        List<RecyclerView> found = new ArrayList<>();
        collect(root, found);
        return found;
    }

    private static void collect(View view, List<RecyclerView> found) {
        // Once a matching list is found, the walk does not go into it, so its rows are never
        // searched for nested lists.
        if (view.getId() == R.id.rv_owo) {
            found.add((RecyclerView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    @Test
    public void emptyListSaysSo() throws Exception {
        TodoSteps.signIn("13800000711", true);
        MainActivity main = openOrdinaryTab();
        // Index 0 is the 待接单 list.
        RecyclerView waiting = lists(main.getWindow().getDecorView()).get(0);
        until(() -> texts(waiting).contains("暂无待接订单"));
    }

    @Test
    public void orderShowsUnderItsStatus() throws Exception {
        String mobile = "13800000712";
        TodoSteps.signIn(mobile, true);
        OrderRoutes.addOrder(mobile, "广州市天河区", "长沙市岳麓区", "家电", "13900000001", "1800");
        // The second order is cancelled right away, so it must appear only under 取消/赔偿.
        OrderRoutes.Order picked = OrderRoutes.addOrder(mobile, "深圳市南山区", "武汉市洪山区", "建材", "13900000002", "2600");
        OrderRoutes.cancel(picked.id);
        MainActivity main = openOrdinaryTab();
        List<RecyclerView> lists = lists(main.getWindow().getDecorView());
        until(() -> texts(lists.get(0)).contains("广州市天河区 → 长沙市岳麓区"));
        tap(main.findViewById(R.id.ordinaryText4));
        until(() -> texts(lists.get(3)).contains("深圳市南山区 → 武汉市洪山区"));
        // Checks that the cancelled order has left the waiting list, not just been added to the
        // cancelled one.
        assertEquals(false, texts(lists.get(0)).contains("深圳市南山区 → 武汉市洪山区"));
    }

    @Test
    public void refusedFromTheScreenLeavesTheList() throws Exception {
        String mobile = "13800000713";
        TodoSteps.signIn(mobile, true);
        OrderRoutes.Order order = OrderRoutes.addOrder(mobile, "佛山市禅城区", "贵阳市云岩区", "家具", "13900000003", "2100");
        MainActivity main = openOrdinaryTab();
        RecyclerView waiting = lists(main.getWindow().getDecorView()).get(0);
        until(() -> texts(waiting).contains("佛山市禅城区 → 贵阳市云岩区"));
        // The only order is the first row; tapping it must start WaitingForOrdersActivity.
        tap(waiting.getChildAt(0));
        // The controller is kept so the countdown screen can be destroyed at the end and its timer
        // cannot outlive the test.
        ActivityController<WaitingForOrdersActivity> opened = TodoSteps.opened(main, WaitingForOrdersActivity.class);
        WaitingForOrdersActivity screen = opened.get();
        until(() -> texts(screen.getWindow().getDecorView()).contains("家具"));
        // 30 minutes to accept, counted from the server's time
        until(() -> ((TextView) screen.findViewById(R.id.countdown)).getText().toString().startsWith("00:29:"));
        tap(screen.findViewById(R.id.refuse));
        // Refusing asks for confirmation; tapping 拒绝 in that dialog sends it.
        TodoSteps.tapInDialog("拒绝");
        until(screen::isFinishing);
        opened.destroy();
        assertEquals("已拒绝", order.status);
    }

    /** Adds a car as the car form does: the licence photo through the signed upload, then driver/car/add. */
    static void addCar(String plate) throws Exception {
        // The token from signIn authenticates both requests below.
        String token = String.valueOf(SpUtils.get(RuntimeEnvironment.getApplication(), "token", ""));
        Gson gson = new Gson();
        // upload_bridge replies with an envelope whose "data" field is the upload bridge used for
        // the signed upload.
        JsonObject reply = gson.fromJson(MatchSteps.post("driver/base/upload_bridge", "{\"token\":\"" + token + "\"}"), JsonObject.class);
        UploadBridge bridge = gson.fromJson(reply.get("data"), UploadBridge.class);
        // A three-byte temporary file is enough, because only the name that comes back from the
        // upload is used.
        File photo = File.createTempFile("license", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        AtomicReference<String> name = new AtomicReference<>();
        // The cast picks ResultListener as the lambda's type; the callback stores the uploaded
        // file name n.
        UploadHelper.Companion.upload(photo.getPath(), bridge, (Listeners.ResultListener) (n, code, message) -> name.set(n));
        // The upload reports back asynchronously; until fails after 5 s if the callback never sets
        // the name.
        until(() -> name.get() != null);
        // The car is registered with the uploaded name as img_dlt; with one car, it is the first
        // in the driver's car list.
        MatchSteps.post("driver/car/add", "{\"token\":\"" + token + "\",\"lincense_c\":\"" + plate + "\",\"img_dlt\":\"" + name.get() + "\"}");
    }

    @Test
    public void acceptedWithACarMovesToTransport() throws Exception {
        String mobile = "13800000714";
        TodoSteps.signIn(mobile, true);
        addCar("粤A54321");
        OrderRoutes.Order order = OrderRoutes.addOrder(mobile, "东莞市南城区", "南昌市东湖区", "服装", "13900000004", "1500");
        MainActivity main = openOrdinaryTab();
        List<RecyclerView> lists = lists(main.getWindow().getDecorView());
        until(() -> texts(lists.get(0)).contains("东莞市南城区 → 南昌市东湖区"));
        tap(lists.get(0).getChildAt(0));
        ActivityController<WaitingForOrdersActivity> opened = TodoSteps.opened(main, WaitingForOrdersActivity.class);
        WaitingForOrdersActivity screen = opened.get();
        until(() -> texts(screen.getWindow().getDecorView()).contains("服装"));
        tap(screen.findViewById(R.id.accept));
        // Accepting opens a car-choice AlertDialog; the test waits until it is both the latest
        // dialog and showing.
        until(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        android.widget.ListView cars = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Each row of the choice list is a TextView holding a plate, so row 0 is the car added
        // above.
        assertEquals("粤A54321", ((android.widget.TextView) cars.getChildAt(0)).getText().toString());
        // Choosing position 0 submits the accept with that car and closes the screen.
        cars.performItemClick(cars.getChildAt(0), 0, 0);
        until(screen::isFinishing);
        opened.destroy();
        assertEquals("待提货", order.status);
        // The server record now carries the chosen car's plate, so the choice reached the accept
        // request.
        assertEquals("粤A54321", order.plate);

        // ordinaryText2 switches to the 运输中 page, which is list index 1.
        tap(main.findViewById(R.id.ordinaryText2));
        until(() -> texts(lists.get(1)).contains("东莞市南城区 → 南昌市东湖区"));
    }
}
