/*
 * Tests the waybill pages of the to-do tab in MainActivity. The first test follows a waybill added
 * on the server: it appears in the waiting list, is taken through GetBillActivity and
 * OrderReceivingOKActivity, then leaves that list and appears under transport with status 待提货. The
 * second test checks that tapping the transport tab again after swiping back still moves the
 * ViewPager to page 1.
 */
package io.dcloud.H5A74CF18.ui.todo.newtodo;

import static io.dcloud.H5A74CF18.ui.todo.newtodo.TodoSteps.next;
import static io.dcloud.H5A74CF18.ui.todo.newtodo.TodoSteps.tap;
import static io.dcloud.H5A74CF18.ui.todo.newtodo.TodoSteps.texts;
import static io.dcloud.H5A74CF18.ui.todo.newtodo.TodoSteps.until;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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
 * A waybill entered on the server waits in the to-do tab, is accepted and shows in transport.
 */
@RunWith(RobolectricTestRunner.class)
public class TabTodoFragmentTest {

    @Test
    public void enteredWaybillWaitsThenMovesToTransport() throws Exception {
        String mobile = "13800000611";
        TodoSteps.signIn(mobile, true);
        // The server-side waybill gets its own sn, which is what identifies its row in the lists.
        TodoRoutes.Waybill waybill = TodoRoutes.addWaybill(mobile, "广州市越秀区", "南宁市青秀区", "2900");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                        .putExtra("targetFragment", R.id.main_tab_three)).setup().get();
        RecyclerView waiting = main.findViewById(R.id.todo_accept_order_rv);
        // Rows show "运单号：" followed by the sn, so the waybill is matched by that text.
        until(() -> texts(waiting).contains("运单号：" + waybill.sn));

        tap(waiting.getChildAt(0));
        // next fails unless the row tap started GetBillActivity.
        GetBillActivity bill = next(main, GetBillActivity.class);
        tap(bill.findViewById(R.id.get_bill));
        until(bill::isFinishing);
        // After the bill screen finishes, it has started OrderReceivingOKActivity; its tv_btn
        // button returns to the list.
        tap(next(bill, OrderReceivingOKActivity.class).findViewById(R.id.tv_btn));
        // Waits for the accepted waybill to drop out of the waiting list after the refresh.
        until(() -> !texts(waiting).contains("运单号：" + waybill.sn));

        tap(main.findViewById(R.id.todoText2));
        RecyclerView transport = main.findViewById(R.id.todo_transport_rv);
        until(() -> texts(transport).contains("运单号：" + waybill.sn));
        // The server's waybill record has moved to 待提货, which matches the transport list shown.
        assertEquals("待提货", waybill.status);
    }

    @Test
    public void tabTappedAgainAfterASwipeShowsItsPage() throws Exception {
        TodoSteps.signIn("13800000612", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                        .putExtra("targetFragment", R.id.main_tab_three)).setup().get();
        View transportTab = main.findViewById(R.id.todoText2);
        // The tab row and the ViewPager share the tab's grandparent, so the pager is looked up
        // from there.
        ViewPager pages = ((View) transportTab.getParent().getParent()).findViewById(R.id.viewPager);
        tap(transportTab);
        assertEquals(1, pages.getCurrentItem());
        pages.setCurrentItem(0); // swiped back to 待接单
        // Tapping the same tab again must still set page 1, even though that tab was the last one
        // tapped.
        tap(transportTab);
        assertEquals(1, pages.getCurrentItem());
    }
}
