// Stand-in for the Meizu push SDK's base receiver (not served): the broadcasts that its push
// service sends (the actions below, the value as extra "value") reach the callbacks a receiver
// overrides.
package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

public abstract class MzPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE = "com.meizu.cloud.pushsdk.action.MESSAGE";
    public static final String ACTION_REGISTER = "com.meizu.cloud.pushsdk.action.REGISTER";
    public static final String ACTION_UNREGISTER = "com.meizu.cloud.pushsdk.action.UNREGISTER";

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_MESSAGE.equals(action)) {
            onMessage(context, intent.getStringExtra("value"));
        } else if (ACTION_REGISTER.equals(action)) {
            onRegister(context, intent.getStringExtra("value"));
            // The status object is new and takes nothing from the intent, while the SDK reports
            // the push ID and a result code in it.
            onRegisterStatus(context, new RegisterStatus());
        } else if (ACTION_UNREGISTER.equals(action)) {
            onUnRegister(context, intent.getBooleanExtra("value", false));
            onUnRegisterStatus(context, new UnRegisterStatus());
        }
    }

    public abstract void onRegister(Context context, String pushId);

    public abstract void onMessage(Context context, String message);

    public abstract void onUnRegister(Context context, boolean success);

    /**
     * onReceive never calls onPushStatus, onSubTagsStatus or onSubAliasStatus here.
     */
    public abstract void onPushStatus(Context context, PushSwitchStatus status);

    public abstract void onRegisterStatus(Context context, RegisterStatus status);

    public abstract void onUnRegisterStatus(Context context, UnRegisterStatus status);

    public abstract void onSubTagsStatus(Context context, SubTagsStatus status);

    public abstract void onSubAliasStatus(Context context, SubAliasStatus status);
}
