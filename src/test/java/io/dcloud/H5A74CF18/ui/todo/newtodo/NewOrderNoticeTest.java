/*
 * Checks that a new-order broadcast posts a notice, and that opening the app from the notice
 * offers that order. The test sends the broadcast, waits for the notification and reads its text.
 * It then launches MainActivity with the notice's saved intent and accepts the offer in the dialog
 * that appears. The started screen must carry the order id and show the route. Launching again
 * with the same id must show no new dialog.
 */
package io.dcloud.H5A74CF18.ui.todo.newtodo;

import static io.dcloud.H5A74CF18.ui.todo.newtodo.TodoSteps.texts;
import static io.dcloud.H5A74CF18.ui.todo.newtodo.TodoSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import io.dcloud.H5A74CF18.ui.MainActivity;

import io.dcloud.H5A74CF18.ui.todo.WaitingForOrdersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.OrderRoutes;

/** The new-order broadcast shows a notice whose tap offers the order to accept, once. */
@RunWith(RobolectricTestRunner.class)
public class NewOrderNoticeTest {

    @Test
    public void noticeLeadsToTheOrder() throws Exception {
        // Each test in these files signs in with its own number, so orders from one test do not
        // show up in another.
        String mobile = "13800000731";
        TodoSteps.signIn(mobile, true);
        OrderRoutes.Order order = OrderRoutes.addOrder(mobile, "江门市蓬江区", "柳州市城中区", "五金", "13900000007", "800");
        Application app = RuntimeEnvironment.getApplication();
        // setPackage makes the broadcast explicit to this app, and the "id" extra is how the
        // receiver learns which order arrived.
        app.sendBroadcast(new Intent("io.dcloud.H5A74CF18.action.newOrder").setPackage(app.getPackageName()).putExtra("id", order.id));
        // Posting the notice may happen on the main looper, so until pumps it (up to 5 s) until
        // the shadow NotificationManager holds at least one notification.
        TodoSteps.until(() -> !shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
        Notification notice = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("您有一个待接单的货物", shadowOf(notice).getContentText().toString());

        // getSavedIntent unwraps the notice's PendingIntent, so building MainActivity with it acts
        // like the driver tapping the notice.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(notice.contentIntent).getSavedIntent()).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work that the click posted, so the started activity is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(order.id, open.getStringExtra("id"));
        ActivityController<WaitingForOrdersActivity> opened = Robolectric.buildActivity(WaitingForOrdersActivity.class, open).setup();
        WaitingForOrdersActivity screen = opened.get();
        // The route is shown as "from → to", which proves the screen loaded the broadcast order.
        until(() -> texts(screen.getWindow().getDecorView()).contains("江门市蓬江区 → 柳州市城中区"));

        // The same order is offered once: a second notice for it asks nothing.
        dialog.dismiss();
        Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("id", order.id)).setup();
        // If the second launch had shown a new dialog, getLatestDialog would return it, still
        // showing; only the dismissed first dialog makes this false.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // closed as the driver leaves it, which stops its countdown
        opened.destroy();
    }
}
