package io.dcloud.H5A74CF18.ui.order.tms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.ui.WebActivity;
import io.dcloud.H5A74CF18.ui.my.CertSteps;
import io.dcloud.H5A74CF18.ui.todo.newtodo.activity.GetBillActivity;
import io.dcloud.H5A74CF18.ui.todo.newtodo.activity.MakeBillActivity;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.TodoRoutes;

/** T2 (the Kotlin waybill detail) and T5 (choosing a waybill to insure). */
@RunWith(RobolectricTestRunner.class)
public class TmsWaybillTest {

    /**
     * Polls the condition, advancing the main looper 50 ms of virtual time and sleeping 10 ms of
     * real time each round. The deadline is 5000 ms of real time, after which it throws
     * AssertionError. A condition already true returns at once.
     */
    private static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("not reached in 5 s");
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt only restores the flag, and the loop keeps polling until the
                // condition holds or time runs out.
                Thread.currentThread().interrupt();
            }
        }
    }

    private static String text(View root, int id) {
        // Throws ClassCastException if the id belongs to a view that is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void post(String path, String json) throws Exception {
        // The path is appended directly to the base URL from the app.base.url property, so callers
        // pass paths without a leading slash.
        Request request = new Request.Builder().url(System.getProperty("app.base.url") + path)
                .post(RequestBody.create(okhttp3.MediaType.parse("application/json"), json)).build();
        try (Response ignored = new OkHttpClient().newCall(request).execute()) {
            // read back through the server's own calls
        }
    }

    @Test
    public void detailAcceptsAWaitingWaybillAndReportsAStopInTransport() throws Exception {
        String mobile = "13800000907";
        // personal_cert_car is set to "1" on the signed-in user's record before any screen is
        // opened.
        CertSteps.signIn(mobile).user(mobile).personal_cert_car = "1";
        TodoRoutes.Waybill waiting = TodoRoutes.addWaybill(mobile, "广州市黄埔区", "成都市武侯区", "6800");
        TodoRoutes.Waybill moving = TodoRoutes.addWaybill(mobile, "广州市番禺区", "重庆市渝中区", "5200");
        // Only the second waybill is moved to status 1; the first keeps the status it was created
        // with.
        post("driver/waybill/status", "{\"waybill_sn\":\"" + moving.sn + "\",\"status\":1}");

        TmsOrderDetailActivity detail = Robolectric.buildActivity(TmsOrderDetailActivity.class,
                TmsOrderDetailActivity.Companion.intentFor(RuntimeEnvironment.getApplication(), waiting.sn)).setup().get();
        // The title depends on the waybill's status, so seeing it means the detail has loaded.
        until(() -> "待接单详情".equals(text(detail.getWindow().getDecorView(), R.id.tv_title)));
        // The money string "6800" is shown with a yuan sign in front.
        assertEquals("¥6800", text(detail.getWindow().getDecorView(), R.id.tv_money));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_bottom).getVisibility());
        detail.findViewById(R.id.btn_accept).performClick();
        // Accepting finishes the detail after it starts the accept screen; the sn and the money
        // travel as string extras.
        until(detail::isFinishing);
        Intent accept = shadowOf(detail).getNextStartedActivity();
        assertEquals(GetBillActivity.class.getName(), accept.getComponent().getClassName());
        assertEquals(waiting.sn, accept.getStringExtra("waybill_sn"));
        assertEquals("6800", accept.getStringExtra("money"));

        TmsOrderDetailActivity transport = Robolectric.buildActivity(TmsOrderDetailActivity.class,
                TmsOrderDetailActivity.Companion.intentFor(RuntimeEnvironment.getApplication(), moving.sn)).setup().get();
        until(() -> "待提货详情".equals(text(transport.getWindow().getDecorView(), R.id.tv_title)));
        RecyclerView stops = transport.findViewById(R.id.rv_tms);
        // The status-1 waybill shows two stop rows once its detail loads.
        until(() -> stops.getChildCount() == 2);
        stops.getChildAt(0).findViewById(R.id.button).performClick();
        Intent report = shadowOf(transport).getNextStartedActivity();
        assertEquals(MakeBillActivity.class.getName(), report.getComponent().getClassName());
        // The first row's button reports for site(1), passing its id as a string with a type of
        // "1".
        assertEquals(String.valueOf(moving.site(1).id), report.getStringExtra("site_id"));
        assertEquals("1", report.getStringExtra("type"));
    }

    @Test
    public void aWaybillIsChosenToInsureOnceOnly() throws Exception {
        String mobile = "13800000702";
        CertSteps.signIn(mobile).user(mobile).personal_cert_car = "1";
        TodoRoutes.Waybill insured = TodoRoutes.addWaybill(mobile, "珠海市香洲区", "西安市雁塔区", "4700");
        TodoRoutes.Waybill open = TodoRoutes.addWaybill(mobile, "江门市蓬江区", "郑州市金水区", "3600");
        for (TodoRoutes.Waybill w : new TodoRoutes.Waybill[]{insured, open}) {
            post("driver/waybill/status", "{\"waybill_sn\":\"" + w.sn + "\",\"status\":1}");
        }
        // The post is synchronous, so the server has already marked the waybill insured when the
        // next line checks it.
        post("insurance?waybill_sn=" + insured.sn, "{}");
        assertEquals(1, insured.insurance);

        ChooseWaybillActivity choose = Robolectric.buildActivity(ChooseWaybillActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChooseWaybillActivity.class).putExtra("status", 2)).setup().get();
        RecyclerView list = choose.findViewById(R.id.recyclerView);
        until(() -> list.getChildCount() == 2);
        View insuredRow = row(list, "运单号：" + insured.sn);
        assertEquals("已投保", text(insuredRow, R.id.insurance));
        // Tapping a row selects it; the bottom button then offers insurance for that waybill.
        insuredRow.performClick();
        assertEquals("购买保险", text(choose.getWindow().getDecorView(), R.id.tvBtn));
        choose.findViewById(R.id.tvBtn).performClick();
        // For an already insured waybill the button only shows a refusal toast and starts nothing.
        assertEquals("该运单已购买保险", ShadowToast.getTextOfLatestToast());

        row(list, "运单号：" + open.sn).performClick();
        choose.findViewById(R.id.tvBtn).performClick();
        Intent page = shadowOf(choose).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // For the open waybill the button opens WebActivity on the insurance URL carrying that
        // waybill's sn.
        assertTrue(page.getStringExtra("url").endsWith("insurance?waybill_sn=" + open.sn));
    }

    /**
     * Searches only the list's current children for an exact match of the full waybill_number
     * text, label included. It throws when no row matches.
     */
    private static View row(RecyclerView list, String number) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (number.equals(text(list.getChildAt(i), R.id.waybill_number))) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + number);
    }
}
