/*
 * Asks for storage and phone-state permissions on behalf of MainActivity and calls its
 * onPermissionsGranted once all are held. requestStoragePermissions either calls back at once or
 * starts a system request with code 8. The activity must pass the system result to
 * handlePermissionResult, which calls back only when every result is granted. Denials and other
 * request codes are ignored.
 */
package io.dcloud.H5A74CF18.ui;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * Manages requests and callbacks for runtime permissions.
 */
final class PermissionHelper {
    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    static void requestStoragePermissions(MainActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSIONS)) {
            activity.onPermissionsGranted();
        } else {
            ActivityCompat.requestPermissions(activity, PERMISSIONS, 8);
        }
    }

    static void handlePermissionResult(MainActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 8: {
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.onPermissionsGranted();
                }
                break;
            }
            default:
                break;
        }
    }

}
