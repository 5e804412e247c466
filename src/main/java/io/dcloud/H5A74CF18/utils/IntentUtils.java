package io.dcloud.H5A74CF18.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Phone intents: dial opens the dialer with the number filled in, callPhone places the call
 * (falling back to the dialer when the call permission is missing).
 */
public class IntentUtils {

    public static Intent dialIntent(String phone) {
        return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
    }

    public static void dial(Activity activity, String phone) {
        activity.startActivity(dialIntent(phone));
    }

    /**
     * Same as dial.
     */
    public static void dialPhone(Activity activity, String phone) {
        dial(activity, phone);
    }

    public static void callPhone(Activity activity, String phone) {
        try {
            // ACTION_CALL needs CALL_PHONE. Without it startActivity throws SecurityException, and
            // the dialer opens instead so the user presses call.
            activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
        } catch (SecurityException e) {
            dial(activity, phone);
        }
    }
}
