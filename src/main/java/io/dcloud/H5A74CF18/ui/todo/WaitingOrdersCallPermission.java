/*
 * Places a call from WaitingForOrdersActivity behind CALL_PHONE using PermissionsDispatcher's
 * PermissionUtils. If the permission is held, callPhone runs at once with phone and extra.
 * Otherwise both strings are parked in the static pendingAction and code 23 is sent.
 * onCallPermissionResult replays them through grant only when every result is granted, and clears
 * the parked call on each code-23 result.
 */
package io.dcloud.H5A74CF18.ui.todo;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class WaitingOrdersCallPermission {

    private static final String[] callPermissions = new String[]{android.Manifest.permission.CALL_PHONE};
    private static GrantableRequest pendingAction;

    static void requestCall(final WaitingForOrdersActivity activity, final String phone, final String extra) {
        if (PermissionUtils.hasSelfPermissions(activity, callPermissions)) {
            activity.callPhone(phone, extra);
        } else {
            pendingAction = new PendingWaitingOrdersCall(activity, phone, extra);
            ActivityCompat.requestPermissions(activity, callPermissions, 23);
        }
    }

    static void onCallPermissionResult(WaitingForOrdersActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 23:
                // No else branch: on denial no call is made and no tip is shown, only the parked
                // call is dropped.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingAction != null) {
                        pendingAction.grant();
                    }
                }
                // Cleared on every code-23 result; other codes fall to default and keep it.
                pendingAction = null;
                break;
            default:
                break;
        }
    }

    private static final class PendingWaitingOrdersCall implements GrantableRequest {

        private final WeakReference<WaitingForOrdersActivity> activityRef;
        private final String phone;
        /**
         * Goes to callPhone unchanged together with phone, both on the direct path and after a
         * grant.
         */
        private final String extra;

        private PendingWaitingOrdersCall(WaitingForOrdersActivity activity, String phone, String extra) {
            activityRef = new WeakReference<>(activity);
            this.phone = phone;
            this.extra = extra;
        }

        @Override
        public void grant() {
            WaitingForOrdersActivity activity = activityRef.get();
            if (activity != null) {
                activity.callPhone(phone, extra);
            }
        }
    }
}
