package io.dcloud.H5A74CF18.ui.todo.newtodo;

import static io.dcloud.H5A74CF18.ui.todo.newtodo.TodoSteps.next;
import static io.dcloud.H5A74CF18.ui.todo.newtodo.TodoSteps.tap;
import static io.dcloud.H5A74CF18.ui.todo.newtodo.TodoSteps.texts;
import static io.dcloud.H5A74CF18.ui.todo.newtodo.TodoSteps.until;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.ui.MainActivity;
import io.dcloud.H5A74CF18.ui.todo.OrderReceivingOKActivity;
import io.dcloud.H5A74CF18.ui.todo.newtodo.activity.GetBillActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.TodoRoutes;

/**
 * T1: a waybill entered on the server waits in the to-do tab, is accepted and shows in transport.
 */
@RunWith(RobolectricTestRunner.class)
public class TabTodoFragmentTest {

    @Test
    public void enteredWaybillWaitsThenMovesToTransport() throws Exception {
        String mobile = "13800000611";
        TodoSteps.signIn(mobile, true);
        TodoRoutes.Waybill waybill = TodoRoutes.addWaybill(mobile, "广州市越秀区", "南宁市青秀区", "2900");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                        .putExtra("targetFragment", R.id.main_tab_three)).setup().get();
        RecyclerView waiting = main.findViewById(R.id.todo_accept_order_rv);
        until(() -> texts(waiting).contains("运单号：" + waybill.sn));

        tap(waiting.getChildAt(0));
        GetBillActivity bill = next(main, GetBillActivity.class);
        tap(bill.findViewById(R.id.get_bill));
        until(bill::isFinishing);
        tap(next(bill, OrderReceivingOKActivity.class).findViewById(R.id.tv_btn));
        until(() -> !texts(waiting).contains("运单号：" + waybill.sn));

        tap(main.findViewById(R.id.todoText2));
        RecyclerView transport = main.findViewById(R.id.todo_transport_rv);
        until(() -> texts(transport).contains("运单号：" + waybill.sn));
        assertEquals("待提货", waybill.status);
    }
}
