/*
 * Gates a phone call from CallRecordsActivity behind the CALL_PHONE permission. requestCall places
 * the call at once when the permission is already held. Otherwise it stores the call in the static
 * pendingAction and asks the system. onCallPermissionResult, which the activity must feed with its
 * result, replays the stored call only if every permission was granted. pendingAction is shared by
 * all callers, so a second request made before the first is answered replaces the first.
 */
package io.dcloud.H5A74CF18.ui.todo;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class CallRecordsPermission {

    private static final String[] callPermissions = new String[]{android.Manifest.permission.CALL_PHONE};
    /**
     * Holds at most one waiting call. It is set only when a request goes out and is cleared on
     * every result under code 3, granted or not.
     */
    private static GrantableRequest pendingAction;

    static void requestCall(final CallRecordsActivity activity, int callerId, String phone) {
        if (PermissionUtils.hasSelfPermissions(activity, callPermissions)) {
            activity.callPhone(callerId, phone);
        } else {
            pendingAction = new PendingCallRecordsCall(activity, callerId, phone);
            // Request code 3 must match the case in onCallPermissionResult, or the stored call is
            // never replayed.
            ActivityCompat.requestPermissions(activity, callPermissions, 3);
        }
    }

    static void onCallPermissionResult(CallRecordsActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 3:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingAction != null) {
                        pendingAction.grant();
                    }
                }
                // Cleared on denial too, so a later code-3 result cannot replay a stale call; a
                // denial here places no call and shows nothing.
                pendingAction = null;
                break;
            default:
                break;
        }
    }

    private static final class PendingCallRecordsCall implements GrantableRequest {
        /**
         * Weak so a waiting request does not keep a finished activity in memory. If the activity
         * has been collected, grant does nothing.
         */
        private final WeakReference<CallRecordsActivity> activityRef;
        private final int recordId;
        private final String phone;

        private PendingCallRecordsCall(CallRecordsActivity activity, int recordId, String phone) {
            activityRef = new WeakReference<>(activity);
            this.recordId = recordId;
            this.phone = phone;
        }

        @Override
        public void grant() {
            CallRecordsActivity activity = activityRef.get();
            if (activity != null) {
                activity.callPhone(recordId, phone);
            }
        }
    }
}
