package io.dcloud.H5A74CF18.utils;

import android.app.Activity;

/**
 * Opens the dialer with the given number.
 */
public class PhoneUtils {
    public static void call(Activity activity, String phone) {
        // Only opens the dialer, so no call permission is needed.
        IntentUtils.dial(activity, phone);
    }
}
