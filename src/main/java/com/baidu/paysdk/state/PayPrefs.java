/*
 * Saves and reads boolean flags in the preferences store named "_pay.preferences" through
 * PreferencesUtils.
 */
package com.baidu.paysdk.state;

import android.content.Context;

import com.baidu.wallet.core.utils.PreferencesUtils;

public final class PayPrefs {
    public static void putBoolean(Context context, String key, boolean value) {
        PreferencesUtils.put(context, "_pay.preferences", key, value);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        // The default goes to PreferencesUtils, and the result is cast to Boolean, so the stored
        // value must be a Boolean; if null came back, unboxing on return would throw
        // NullPointerException.
        Boolean realValue = (Boolean) PreferencesUtils.get(context, "_pay.preferences", key, defaultValue);

        return realValue;
    }
}
