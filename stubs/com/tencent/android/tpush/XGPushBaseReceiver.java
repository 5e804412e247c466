// Stand-in for the XG push SDK's base receiver (not served): the broadcasts that its push service
// sends (the actions below, the fields as extras) are handed to the callbacks a receiver overrides.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final String ACTION_SHOWED = "com.tencent.android.tpush.action.SHOWED";
    public static final String ACTION_CLICKED = "com.tencent.android.tpush.action.CLICKED";
    public static final String ACTION_TEXT_MESSAGE = "com.tencent.android.tpush.action.TEXT_MESSAGE";
    public static final String ACTION_REGISTER = "com.tencent.android.tpush.action.REGISTER";

    /**
     * Never calls onUnregisterResult, onSetTagResult or onDeleteTagResult, which the XG SDK calls
     * after those requests.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_SHOWED.equals(action)) {
            onNotifactionShowedResult(context, new XGPushShowedResult(intent));
        } else if (ACTION_CLICKED.equals(action)) {
            onNotifactionClickedResult(context, new XGPushClickedResult(intent));
        } else if (ACTION_TEXT_MESSAGE.equals(action)) {
            onTextMessage(context, new XGPushTextMessage(intent));
        } else if (ACTION_REGISTER.equals(action)) {
            onRegisterResult(context, intent.getIntExtra("errorCode", 0), new XGPushRegisterResult());
        }
    }

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tag);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tag);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);
}
