/*
 * Gates two ShippingDetailsActivity actions. Starting location needs coarse location, fine
 * location and READ_PHONE_STATE, and goes out under code 16. A call needs CALL_PHONE and goes out
 * under code 17. onPermissionResult dispatches on the code: code 16 calls startLocation or
 * showLocationPermissionTip on the activity it is given. Code 17 replays the stored call or calls
 * showCallPermissionTip, then clears the stored call. Only the call is stored, since startLocation
 * takes no arguments.
 */
package io.dcloud.H5A74CF18.ui.todo;

import android.support.v4.app.ActivityCompat;

import c.a.b_2;

import java.lang.ref.WeakReference;

final class ShippingDetailsPermission {

    /**
     * Requested together under one code, so startLocation waits on a single answer covering all
     * three.
     */
    private static final String[] locationPermissions = new String[]{
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.READ_PHONE_STATE
    };
    private static final String[] callPermissions = new String[]{android.Manifest.permission.CALL_PHONE};
    private static c.a.a_2 pendingAction;

    static void requestLocation(final ShippingDetailsActivity activity) {
        if (b_2.a(activity, locationPermissions)) {
            activity.startLocation();
        } else {
            ActivityCompat.requestPermissions(activity, locationPermissions, 16);
        }
    }

    static void requestCall(ShippingDetailsActivity activity, String phone) {
        if (b_2.a(activity, callPermissions)) {
            activity.callPhone(phone);
        } else {
            pendingAction = new PendingShippingCall(activity, phone);
            // Code 17 keeps the call result apart from the location result under 16 in the shared
            // handler.
            ActivityCompat.requestPermissions(activity, callPermissions, 17);
        }
    }

    static void onPermissionResult(ShippingDetailsActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 16:
                if (b_2.a(grantResults)) {
                    activity.startLocation();
                } else {
                    activity.showLocationPermissionTip();
                }
                // Code 16 leaves pendingAction untouched, so a call waiting on code 17 survives a
                // location result.
                break;
            case 17:
                if (b_2.a(grantResults)) {
                    if (pendingAction != null) {
                        pendingAction.a();
                    }
                } else {
                    activity.showCallPermissionTip();
                }
                // Cleared only on code 17, after either branch, so a denied call is not replayed
                // later.
                pendingAction = null;
                break;
            default:
                break;
        }
    }

    private static final class PendingShippingCall implements c.a.a_2 {
        private final WeakReference<ShippingDetailsActivity> activityRef;
        private final String phone;

        private PendingShippingCall(ShippingDetailsActivity activity, String phone) {
            activityRef = new WeakReference<>(activity);
            this.phone = phone;
        }

        @Override
        public void a() {
            ShippingDetailsActivity activity = activityRef.get();
            if (activity != null) {
                activity.callPhone(phone);
            }
        }
    }
}
