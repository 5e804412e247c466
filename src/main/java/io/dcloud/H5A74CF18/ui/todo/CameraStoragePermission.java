/*
 * Opens the camera in EmptyClaimsActivity behind the CAMERA and WRITE_EXTERNAL_STORAGE
 * permissions. requestCameraStorage calls openCamera directly when b_2.a returns true for the
 * activity and both permissions. Otherwise it keeps the two ints in a static pending action and
 * sends request code 6. onCameraStoragePermissionResult runs that action's a only when b_2.a
 * returns true for the grant results, and drops the action on every code-6 result.
 */
package io.dcloud.H5A74CF18.ui.todo;

import android.support.v4.app.ActivityCompat;

import c.a.b_2;

import java.lang.ref.WeakReference;

final class CameraStoragePermission {

    private static final String[] cameraStoragePermissions = new String[]{
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private static c.a.a_2 pendingAction;

    /**
     * requestCode and serialNumber reach openCamera unchanged and in this order, whether it runs
     * now or after the grant.
     */
    static void requestCameraStorage(final EmptyClaimsActivity activity, int requestCode, int serialNumber) {
        if (b_2.a(activity, cameraStoragePermissions)) {
            activity.openCamera(requestCode, serialNumber);
        } else {
            pendingAction = new PendingCameraStorageAction(activity, requestCode, serialNumber);
            ActivityCompat.requestPermissions(activity, cameraStoragePermissions, 6);
        }
    }

    static void onCameraStoragePermissionResult(EmptyClaimsActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 6:
                if (b_2.a(grantResults)) {
                    if (pendingAction != null) {
                        pendingAction.a();
                    }
                }
                // Dropped on every code-6 result, so a denied request leaves nothing to replay
                // later; any other code leaves it in place.
                pendingAction = null;
                break;
            default:
                break;
        }
    }

    private static final class PendingCameraStorageAction implements c.a.a_2 {

        private final WeakReference<EmptyClaimsActivity> activityRef;
        /**
         * first and second hold the requestCode and serialNumber given to requestCameraStorage, in
         * that order, and go back to openCamera in the same order.
         */
        private final int first;
        private final int second;

        private PendingCameraStorageAction(EmptyClaimsActivity activity, int first, int second) {
            activityRef = new WeakReference<>(activity);
            this.first = first;
            this.second = second;
        }

        @Override
        public void a() {
            EmptyClaimsActivity activity = activityRef.get();
            if (activity != null) {
                activity.openCamera(first, second);
            }
        }
    }
}
