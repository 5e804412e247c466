/*
 * Handles callbacks from the XG push SDK. Each shown notification is copied into an XGNotification
 * record with a local timestamp and saved. A click cancels all of the app's notifications and logs
 * whether the notification was opened or cleared. A pass-through message is logged, together with
 * an optional "key" value from its custom JSON. Register, unregister and tag results are received
 * but ignored.
 */
package io.dcloud.H5A74CF18.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import io.dcloud.H5A74CF18.bean.litepal.XGNotification;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends XGPushBaseReceiver {

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult xGPushShowedResult) {
        if (context == null || xGPushShowedResult == null) {
            return;
        }
        XGNotification xg = new XGNotification();
        xg.setMsg_id(xGPushShowedResult.getMsgId());
        xg.setTitle(xGPushShowedResult.getTitle());
        xg.setContent(xGPushShowedResult.getContent());
        xg.setNotificationActionType(xGPushShowedResult.getNotificationActionType());
        xg.setActivity(xGPushShowedResult.getActivity());
        // The timestamp uses the device's default time zone and locale, in year-month-day order
        // followed by 24-hour time to the second.
        xg.setUpdate_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()));
        xg.save();
    }

    @Override
    public void onUnregisterResult(Context context, int i) {

    }

    @Override
    public void onSetTagResult(Context context, int i, String s) {

    }

    @Override
    public void onDeleteTagResult(Context context, int i, String s) {

    }

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult xGPushClickedResult) {
        Log.e("LC", "+++++++++++++++ 通知被点击 跳转到指定页面。");
        // cancelAll removes every notification this app has posted, not only the one that was
        // clicked.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();

        if (context == null || xGPushClickedResult == null) {
            return;
        }
        String show = "";
        // Only action types 0 and 2 build a log text; any other action type logs an empty string.
        if (xGPushClickedResult.getActionType() == 0) {
            show = "通知被打开 :" + xGPushClickedResult;
        } else if (xGPushClickedResult.getActionType() == 2) {
            show = "通知被清除 :" + xGPushClickedResult;
        }

        Log.d("TPushReceiver", show);
    }

    @Override
    public void onRegisterResult(Context context, int i, XGPushRegisterResult xGPushRegisterResult) {

    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage xGPushTextMessage) {
        String text = "收到消息:" + xGPushTextMessage.toString();
        String customContent = xGPushTextMessage.getCustomContent();
        // Custom content is optional and is parsed only when it is non-empty. Malformed JSON is
        // printed and skipped, so the message is still logged below.
        if (customContent != null && customContent.length() != 0) {
            try {
                JSONObject jsonObject = new JSONObject(customContent);
                // isNull is true both when "key" is missing and when it is an explicit JSON null,
                // so getString runs only on a present value.
                if (!jsonObject.isNull("key")) {
                    String value = jsonObject.getString("key");
                    Log.d("TPushReceiver", "get custom value:" + value);
                }
            } catch (JSONException e) {
                e.printStackTrace();

            }
        }
        Log.d("LC", "++++++++++++++++透传消息");
        Log.d("TPushReceiver", text);
    }
}
