/*
 * Runs MatchSourceActivity.dialPhone for a supply id and phone number only when CALL_PHONE is
 * held, either at once or after the permission dialog. The activity has to forward its permission
 * results to onRequestPermissionsResult.
 */
package io.dcloud.H5A74CF18.ui.carsource;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * 拨打电话权限检查：已授权直接拨打，否则申请权限，授权后再拨打；拒绝则不拨打。
 */
final class MatchSourceActivityPermissionsDispatcher {
    private static final int REQUEST_DIALPHONE = 4;
    private static final String[] PERMISSION_DIALPHONE = {Manifest.permission.CALL_PHONE};
    /**
     * The call waiting for the permission answer. A later request overwrites it, so only the most
     * recent number is dialled. Being static, it also keeps the activity of that request
     * reachable.
     */
    private static GrantableRequest pendingDialPhone;

    private MatchSourceActivityPermissionsDispatcher() {
    }

    static void dialPhoneWithPermissionCheck(MatchSourceActivity target, String supplyId, String phone) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_DIALPHONE)) {
            target.dialPhone(supplyId, phone);
        } else {
            pendingDialPhone = () -> target.dialPhone(supplyId, phone);
            ActivityCompat.requestPermissions(target, PERMISSION_DIALPHONE, REQUEST_DIALPHONE);
        }
    }

    static void onRequestPermissionsResult(MatchSourceActivity target, int requestCode, int[] grantResults) {
        if (requestCode == REQUEST_DIALPHONE) {
            // The pending call runs only when every requested permission was granted.
            if (PermissionUtils.verifyPermissions(grantResults) && pendingDialPhone != null) {
                pendingDialPhone.grant();
            }
            // Cleared on grant and on denial alike, so a stale call cannot run on a later result.
            pendingDialPhone = null;
        }
    }
}
