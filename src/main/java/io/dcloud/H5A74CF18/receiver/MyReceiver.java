package io.dcloud.H5A74CF18.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyReceiver extends BroadcastReceiver {

    private String orderId;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;
        // Only the new-order action is handled. Other actions and null intents are ignored.
        if ("io.dcloud.H5A74CF18.action.newOrder".equals(intent.getAction())) {
            orderId = intent.getStringExtra("id");
            showNotification("重运宝", "您有一个待接单的货物", orderId);

        }
    }


    public void showNotification(String title, String content, String orderId) {

    }

}
