/*
 * Gates ReleaseFeedbackActivity.onCamera behind the camera and storage permissions. The activity
 * calls onCameraWithPermissionCheck, and if a system request was needed it must pass its
 * permission result on to onRequestPermissionsResult here.
 */
package io.dcloud.H5A74CF18.ui.my.sting;

import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * Runs ReleaseFeedbackActivity.onCamera once the camera and storage permissions are granted.
 */
final class ReleaseFeedbackActivityPermissionsDispatcher {
    /**
     * Links the system permission request to its result.
     */
    private static final int REQUEST_ONCAMERA = 6;
    private static final String[] PERMISSION_ONCAMERA = new String[] {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private ReleaseFeedbackActivityPermissionsDispatcher() {
    }

    static void onCameraWithPermissionCheck(@NonNull ReleaseFeedbackActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONCAMERA)) {
            target.onCamera();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_ONCAMERA, REQUEST_ONCAMERA);
        }
    }

    static void onRequestPermissionsResult(@NonNull ReleaseFeedbackActivity target, int requestCode, int[] grantResults) {
        // onCamera runs only when every requested permission was granted; a denial does nothing.
        if (requestCode == REQUEST_ONCAMERA && PermissionUtils.verifyPermissions(grantResults)) {
            target.onCamera();
        }
    }
}
