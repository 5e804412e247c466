package io.dcloud.H5A74CF18.ui.todo;

import android.support.v4.app.ActivityCompat;

import c.a.b_2;

import java.lang.ref.WeakReference;

final class PersonalOrderCallPermission {

    private static final String[] callPermissions = new String[]{android.Manifest.permission.CALL_PHONE};
    /**
     * Only one call can wait at a time; a new request replaces the earlier one.
     */
    private static c.a.a_2 pendingAction;

    /**
     * Calls at once when permission is held; otherwise stores the number and asks under code 13.
     */
    static void requestCall(OrderDetailForPersonalActivity activity, String phone) {
        if (b_2.a(activity, callPermissions)) {
            activity.callPhone(phone);
        } else {
            pendingAction = new PendingPersonalOrderCall(activity, phone);
            ActivityCompat.requestPermissions(activity, callPermissions, 13);
        }
    }

    static void onCallPermissionResult(OrderDetailForPersonalActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 13:
                if (b_2.a(grantResults)) {
                    if (pendingAction != null) {
                        pendingAction.a();
                    }
                } else {
                    activity.showCallPermissionTip();
                }
                // Cleared on grant and denial alike, so a later result cannot replay an old call.
                pendingAction = null;
                break;
            default:
                break;
        }
    }

    /**
     * Holds the activity weakly; if it is gone, no call is made.
     */
    private static final class PendingPersonalOrderCall implements c.a.a_2 {

        private final WeakReference<OrderDetailForPersonalActivity> activityRef;
        private final String phone;

        private PendingPersonalOrderCall(OrderDetailForPersonalActivity activity, String phone) {
            activityRef = new WeakReference<>(activity);
            this.phone = phone;
        }

        @Override
        public void a() {
            OrderDetailForPersonalActivity activity = activityRef.get();
            if (activity != null) {
                activity.callPhone(phone);
            }
        }
    }
}
