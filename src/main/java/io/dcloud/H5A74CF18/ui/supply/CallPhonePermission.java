/*
 * Places a phone call from a CallDetailActivity, asking for CALL_PHONE first when c.a.b_2.a
 * rejects the activity and the permission array. In that case the number is parked in the static
 * pendingCall and request code 2 is sent. onPermissionResult then runs the parked call only if
 * c.a.b_2.a accepts the grant results, and clears it either way.
 */
package io.dcloud.H5A74CF18.ui.supply;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

final class CallPhonePermission {
  private static final String[] callPhonePermissions = {"android.permission.CALL_PHONE"};

  static void callPhone(CallDetailActivity target, String contactMobile) {
    if (c.a.b_2.a(target, callPhonePermissions)) {
      target.makeCall(contactMobile);
    } else {
      pendingCall = new PendingCall(target, contactMobile);
      ActivityCompat.requestPermissions(target, callPhonePermissions, 2);
    }
  }

  static void onPermissionResult(CallDetailActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case 2: {
        if (c.a.b_2.a(grantResults)) {
          if (pendingCall != null) {
            pendingCall.a();
          }
        }
        pendingCall = null;
        break;
      }
    }
  }

  private static c.a.a_2 pendingCall;

  private static final class PendingCall implements c.a.a_2 {
    private final WeakReference<CallDetailActivity> activity;
    private final String contactMobile;

    private PendingCall(CallDetailActivity activity, String contactMobile) {
      // Held weakly so a parked request does not keep a finished activity alive; a() then does
      // nothing once the activity is gone.
      this.activity = new WeakReference<>(activity);
      this.contactMobile = contactMobile;
    }

    @Override
    public void a() {
      CallDetailActivity target = activity.get();
      if (target == null) return;
      target.makeCall(contactMobile);
    }
  }
}
