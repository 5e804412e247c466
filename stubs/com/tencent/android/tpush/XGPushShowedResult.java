// Stand-in for the XG push SDK's shown-notification result, read from the broadcast's extras.
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushShowedResult {
    private final Intent intent;

    XGPushShowedResult(Intent intent) {
        this.intent = intent;
    }

    public long getMsgId() {
        return intent.getLongExtra("msgId", 0);
    }

    public String getTitle() {
        return intent.getStringExtra("title");
    }

    public String getContent() {
        return intent.getStringExtra("content");
    }

    public int getNotificationActionType() {
        return intent.getIntExtra("notificationActionType", 0);
    }

    public String getActivity() {
        return intent.getStringExtra("activity");
    }
}
