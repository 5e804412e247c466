/*
 * Places a call from OrderDetailForCompanyActivity behind CALL_PHONE, asking with request code 12
 * when b_2.a returns false for the activity and the permission. The phone number waits in a static
 * pending action until onCallPermissionResult sees code 12. The action's a runs if b_2.a accepts
 * the grant results; otherwise the activity's showCallPermissionTip runs. The pending action is
 * cleared either way.
 */
package io.dcloud.H5A74CF18.ui.todo;

import android.support.v4.app.ActivityCompat;

import c.a.b_2;

import java.lang.ref.WeakReference;

final class CompanyOrderCallPermission {

    private static final String[] callPermissions = new String[]{android.Manifest.permission.CALL_PHONE};
    private static c.a.a_2 pendingAction;

    static void requestCall(OrderDetailForCompanyActivity activity, String phone) {
        if (b_2.a(activity, callPermissions)) {
            activity.callPhone(phone);
        } else {
            pendingAction = new PendingCompanyOrderCall(activity, phone);
            ActivityCompat.requestPermissions(activity, callPermissions, 12);
        }
    }

    static void onCallPermissionResult(OrderDetailForCompanyActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 12:
                if (b_2.a(grantResults)) {
                    if (pendingAction != null) {
                        pendingAction.a();
                    }
                } else {
                    // Runs on the activity passed in with the result, not on the one captured in
                    // the pending action.
                    activity.showCallPermissionTip();
                }
                pendingAction = null;
                break;
            default:
                break;
        }
    }

    private static final class PendingCompanyOrderCall implements c.a.a_2 {

        private final WeakReference<OrderDetailForCompanyActivity> activityRef;
        /**
         * The number is fixed at request time; a later requestCall replaces the whole pending
         * action rather than this field.
         */
        private final String phone;

        private PendingCompanyOrderCall(OrderDetailForCompanyActivity activity, String phone) {
            activityRef = new WeakReference<>(activity);
            this.phone = phone;
        }

        @Override
        public void a() {
            OrderDetailForCompanyActivity activity = activityRef.get();
            if (activity != null) {
                activity.callPhone(phone);
            }
        }
    }
}
