/*
 * Runs AddRouteActivity.initLocation only while both location permissions are held: if they
 * already are, it runs at once, otherwise the system dialog is shown. The activity must forward
 * its permission results to onRequestPermissionsResult.
 */
package io.dcloud.H5A74CF18.ui.carsource;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * 定位权限检查：已授权直接开启定位，否则申请权限，授权后再开启。
 */
final class AddRouteActivityPermissionsDispatcher {
    /**
     * Request code that marks the result of this location request; other request codes are
     * ignored.
     */
    private static final int REQUEST_INITLOCATION = 3;
    private static final String[] PERMISSION_INITLOCATION = {
            "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    private AddRouteActivityPermissionsDispatcher() {
    }

    static void initLocationWithPermissionCheck(AddRouteActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_INITLOCATION)) {
            target.initLocation();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_INITLOCATION, REQUEST_INITLOCATION);
        }
    }

    static void onRequestPermissionsResult(AddRouteActivity target, int requestCode, int[] grantResults) {
        // On denial or on any other request code nothing runs, so location stays off until the
        // check is called again.
        if (requestCode == REQUEST_INITLOCATION && PermissionUtils.verifyPermissions(grantResults)) {
            target.initLocation();
        }
    }
}
