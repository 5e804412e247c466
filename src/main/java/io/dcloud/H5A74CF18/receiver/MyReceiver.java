/*
 * Turns a broadcast with the new-order action into a high-importance notification whose tap opens
 * MainActivity with the order id. onReceive stores the context and the id in fields, and
 * showNotification reads the context from that field. For that reason onReceive must run before
 * showNotification.
 */
package io.dcloud.H5A74CF18.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.ui.MainActivity;

public class MyReceiver extends BroadcastReceiver {

    private static final String CHANNEL = "new_order";
    private String orderId;
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;
        if ("io.dcloud.H5A74CF18.action.newOrder".equals(intent.getAction())) {
            orderId = intent.getStringExtra("id");
            this.context = context;
            showNotification("重运宝", "您有一个待接单的货物", orderId);

        }
    }


    public void showNotification(String title, String content, String orderId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels exist only from Android O onward; creating a channel again
            // with an existing id does not throw.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "新订单", NotificationManager.IMPORTANCE_HIGH));
        }
        // A tap opens the main screen, which asks whether to open the order to accept.
        Intent open = new Intent(context, MainActivity.class).putExtra("id", orderId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The order id's hash is both the request code and the notification id. A repeated id
        // therefore replaces its earlier notification and pending intent, and a null id falls back
        // to 0.
        int requestCode = orderId == null ? 0 : orderId.hashCode();
        // FLAG_UPDATE_CURRENT swaps in this intent's extras when a pending intent with the same
        // request code already exists.
        PendingIntent pending = PendingIntent.getActivity(context, requestCode, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.ic_notice)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pending)
                .setAutoCancel(true)
                .build();
        manager.notify(requestCode, notification);
}

}
