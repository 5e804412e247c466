// Stand-in for the Xiaomi push client's base receiver (not served): the broadcasts that its push
// service sends (the actions below, the fields as extras) are handed to the callbacks a receiver
// overrides.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_PASS_THROUGH = "com.xiaomi.mipush.action.PASS_THROUGH";
    public static final String ACTION_CLICKED = "com.xiaomi.mipush.action.CLICKED";
    public static final String ACTION_ARRIVED = "com.xiaomi.mipush.action.ARRIVED";
    public static final String ACTION_COMMAND = "com.xiaomi.mipush.action.COMMAND";

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_PASS_THROUGH.equals(action)) {
            onReceivePassThroughMessage(context, new MiPushMessage(intent));
        } else if (ACTION_CLICKED.equals(action)) {
            onNotificationMessageClicked(context, new MiPushMessage(intent));
        } else if (ACTION_ARRIVED.equals(action)) {
            onNotificationMessageArrived(context, new MiPushMessage(intent));
        } else if (ACTION_COMMAND.equals(action)) {
            MiPushCommandMessage message = new MiPushCommandMessage(intent);
            onCommandResult(context, message);
            if ("register".equals(message.getCommand())) {
                onReceiveRegisterResult(context, message);
            }
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
