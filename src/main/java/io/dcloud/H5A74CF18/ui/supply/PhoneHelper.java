/*
 * Gates SupplyActivity's showComplainDialog behind the CALL_PHONE permission. If the permission is
 * held, call runs the dialog at once. Otherwise it stores a PendingCall in a static field and asks
 * for the permission with request code 2. The activity must forward its permission results to
 * handlePermissionResult. That method runs the stored call only when the results verify as
 * granted, and clears it after any code-2 result.
 */
package io.dcloud.H5A74CF18.ui.supply;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Call permission of the goods detail (request code 2): the call goes on at once when granted,
 * else after the user grants it.
 */
final class PhoneHelper {
  private static final String[] callPhonePermissions = {"android.permission.CALL_PHONE"};

  /**
   * There is only one slot, so a second call before the answer replaces the first. The slot is
   * reset to null after every code-2 result.
   */
  private static GrantableRequest pendingCall;

  static void call(SupplyActivity target, String id, String phone) {
    // When the permission is already held, nothing is stored and no request is made.
    if (PermissionUtils.hasSelfPermissions(target, callPhonePermissions)) {
      target.showComplainDialog(id, phone);
    } else {
      pendingCall = new PendingCall(target, id, phone);
      ActivityCompat.requestPermissions(target, callPhonePermissions, 2);
    }
  }

  static void handlePermissionResult(SupplyActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case 2: {
        // On denial, the pending call is dropped without running.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (pendingCall != null) {
            pendingCall.grant();
          }
        }
        pendingCall = null;
        break;
      }
    }
  }

  /**
   * The activity is held weakly so a waiting request does not keep it alive. If the activity is
   * gone, grant does nothing.
   */
  private static final class PendingCall implements GrantableRequest {
    private final WeakReference<SupplyActivity> activity;
    private final String id;
    private final String phone;

    private PendingCall(SupplyActivity activity, String id, String phone) {
      this.activity = new WeakReference<>(activity);
      this.id = id;
      this.phone = phone;
    }

    @Override
    public void grant() {
      SupplyActivity target = activity.get();
      if (target == null) return;
      target.showComplainDialog(id, phone);
    }
  }
}
