/*
 * Runs a MakeBillActivity action only once its runtime permissions are held. Location needs fine
 * and coarse location, and choosing a photo needs camera and external storage. If the permissions
 * are already granted, the action runs at once. Otherwise a system request is made with request
 * code 0 or 1. onRequestPermissionsResult later uses that code to tell the two answers apart. The
 * photo call's argument is parked in a static pending request until the answer arrives.
 */
package io.dcloud.H5A74CF18.ui.todo.newtodo.activity;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * 定位和拍照权限检查：已授权直接执行，否则申请权限，授权后再执行；拒绝则不执行。
 */
final class MakeBillActivityPermissionsDispatcher {
    private static final int REQUEST_REQUESTLOCATION = 0;
    private static final String[] PERMISSION_REQUESTLOCATION = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    private static final int REQUEST_CHOOSEPHOTO = 1;
    private static final String[] PERMISSION_CHOOSEPHOTO = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Holds the choosePhoto call with its code captured; it lives only between a photo permission
     * request and its result.
     */
    private static GrantableRequest pendingChoosePhoto;

    private MakeBillActivityPermissionsDispatcher() {
    }

    static void requestLocationWithPermissionCheck(MakeBillActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTLOCATION)) {
            target.requestLocation();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTLOCATION, REQUEST_REQUESTLOCATION);
        }
    }

    static void choosePhotoWithPermissionCheck(MakeBillActivity target, int code) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CHOOSEPHOTO)) {
            target.choosePhoto(code);
        } else {
            // A later request overwrites an earlier unanswered one, so only the latest code is run
            // on grant.
            pendingChoosePhoto = () -> target.choosePhoto(code);
            ActivityCompat.requestPermissions(target, PERMISSION_CHOOSEPHOTO, REQUEST_CHOOSEPHOTO);
        }
    }

    /**
     * requestCode must be one of this class's two codes; any other code is ignored.
     */
    static void onRequestPermissionsResult(MakeBillActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_REQUESTLOCATION:
                // Location needs no pending object because requestLocation takes no argument and
                // can be called directly.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestLocation();
                }
                break;
            case REQUEST_CHOOSEPHOTO:
                if (PermissionUtils.verifyPermissions(grantResults) && pendingChoosePhoto != null) {
                    pendingChoosePhoto.grant();
                }
                // Cleared on grant and on denial alike, so a refused request can never run on a
                // later result.
                pendingChoosePhoto = null;
                break;
            default:
                break;
        }
    }
}
