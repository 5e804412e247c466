package io.dcloud.H5A74CF18.network;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.dcloud.H5A74CF18.ui.MessageEvent;
import io.dcloud.H5A74CF18.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * The expired-login check for replies read outside BaseObserver: code -8 or 401 removes the stored
 * token and posts event 10086, as BaseObserver does.
 */
public class ResponseHandler {

    public static void checkCode(Activity activity, int code) {
        // Only -8 and 401 are treated as an expired login; every other code is left alone.
        if (code == -8 || code == 401) {
            SpUtils.remove(activity, "token");
            EventBus.getDefault().post(new MessageEvent(10086));
        }
    }

    public static void checkCode(Activity activity, JsonObject reply) {
        JsonElement code = reply.get("code");
        // A missing or non-primitive code is ignored. A primitive that is not a number makes
        // getAsInt throw NumberFormatException.
        if (code != null && code.isJsonPrimitive()) {
            checkCode(activity, code.getAsInt());
        }
    }
}
