/*
 * Places a call from OrderDetailForPersonalActivity behind CALL_PHONE using
 * PermissionsDispatcher's PermissionUtils. If the permission is held, callPhone runs at once.
 * Otherwise the number is parked in the static pendingAction and code 13 is sent.
 * onCallPermissionResult replays it through grant when all results are granted, shows
 * showCallPermissionTip when they are not, and then clears the parked call.
 */
package io.dcloud.H5A74CF18.ui.todo;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class PersonalOrderCallPermission {

    private static final String[] callPermissions = new String[]{android.Manifest.permission.CALL_PHONE};
    private static GrantableRequest pendingAction;

    static void requestCall(OrderDetailForPersonalActivity activity, String phone) {
        // hasSelfPermissions is true only when every listed permission is already granted.
        if (PermissionUtils.hasSelfPermissions(activity, callPermissions)) {
            activity.callPhone(phone);
        } else {
            pendingAction = new PendingPersonalOrderCall(activity, phone);
            ActivityCompat.requestPermissions(activity, callPermissions, 13);
        }
    }

    static void onCallPermissionResult(OrderDetailForPersonalActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 13:
                // verifyPermissions needs every entry in grantResults to be granted; a single
                // denial takes the tip branch.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingAction != null) {
                        pendingAction.grant();
                    }
                } else {
                    activity.showCallPermissionTip();
                }
                // Cleared after both branches, so a denied call is never replayed by a later
                // code-13 result.
                pendingAction = null;
                break;
            default:
                break;
        }
    }

    private static final class PendingPersonalOrderCall implements GrantableRequest {

        private final WeakReference<OrderDetailForPersonalActivity> activityRef;
        private final String phone;

        private PendingPersonalOrderCall(OrderDetailForPersonalActivity activity, String phone) {
            activityRef = new WeakReference<>(activity);
            this.phone = phone;
        }

        @Override
        public void grant() {
            OrderDetailForPersonalActivity activity = activityRef.get();
            if (activity != null) {
                activity.callPhone(phone);
            }
        }
    }
}
