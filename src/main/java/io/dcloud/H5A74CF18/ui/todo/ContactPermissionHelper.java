package io.dcloud.H5A74CF18.ui.todo;

import android.support.v4.app.ActivityCompat;

import c.a.b_2;

final class ContactPermissionHelper {

    private static final String[] contactPermissions = new String[]{
            android.Manifest.permission.READ_CONTACTS,
            android.Manifest.permission.WRITE_CONTACTS
    };

    /**
     * Calls initSwipeBack at once when b_2.a accepts both contact permissions; otherwise asks for
     * them and waits for the result under code 21.
     */
    static void requestContacts(final TodoContactActivity activity) {
        if (b_2.a(activity, contactPermissions)) {
            activity.initSwipeBack();
        } else {
            ActivityCompat.requestPermissions(activity, contactPermissions, 21);
        }
    }

    static void onContactsPermissionResult(TodoContactActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            // Must match the request code used in requestContacts.
            case 21:
                if (b_2.a(grantResults)) {
                    activity.initSwipeBack();
                } else {
                    activity.showContactPermissionTip();
                }
                break;
            default:
                break;
        }
    }
}
