/*
 * Runs a phone call for ContactActivity only once the CALL_PHONE permission is held. If it is
 * already held, the call happens at once; otherwise the number and type are parked in a static
 * pending request and the system prompt is shown. The activity must pass its permission result to
 * handleRequestResult, which runs the parked call on a grant and drops it on a grant or a denial.
 */
package io.dcloud.H5A74CF18.ui.my.contact;

import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class CallPhonePermissions {
  private static final String[] PERMISSION_CALLPHONE = new String[] {"android.permission.CALL_PHONE"};

  static void callPhoneWithCheck(@NonNull ContactActivity target, String tel, String type) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CALLPHONE)) {
      target.callPhone(tel, type);
    } else {
      // Only one call can wait at a time, so a second request made before the result arrives
      // replaces the first.
      pendingAction = new CallPhonePendingCall(target, tel, type);
      ActivityCompat.requestPermissions(target, PERMISSION_CALLPHONE, REQUEST_CALLPHONE);
    }
  }

  static void handleRequestResult(@NonNull ContactActivity target, int requestCode,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CALLPHONE:
        if (PermissionUtils.verifyPermissions(grantResults) && pendingAction != null) {
          pendingAction.grant();
        }
        // Cleared after a grant and after a denial, so a later result cannot replay an old call.
        pendingAction = null;
        break;
      default:
        break;
    }
  }

  private static final int REQUEST_CALLPHONE = 5;

  /**
   * This field is static and outlives the activity instance, while the weak reference inside it
   * does not keep the activity alive.
   */
  private static GrantableRequest pendingAction;

  private static final class CallPhonePendingCall implements GrantableRequest {
    private final WeakReference<ContactActivity> weakTarget;

    private final String tel;

    private final String type;

    private CallPhonePendingCall(@NonNull ContactActivity target, String tel, String type) {
      this.weakTarget = new WeakReference<>(target);
      this.tel = tel;
      this.type = type;
    }

    @Override
    public void grant() {
      ContactActivity target = weakTarget.get();
      // If the activity was collected while the prompt was open, the granted call is skipped.
      if (target == null) return;
      target.callPhone(tel, type);
    }
  }
}
