package io.dcloud.H5A74CF18.utils;

import io.dcloud.H5A74CF18.App;

/**
 * Ends the signed-in session kept on the device.
 */
public class SessionUtil {

    public static void clearSession() {
        // Only these three keys are removed; other preferences stay.
        SpUtils.remove(App.getContext(), "token");
        SpUtils.remove(App.getContext(), "LoginState");
        SpUtils.remove(App.getContext(), "userMobile");
    }
}
