/*
 * The goods-list counterpart of the call gate, for SupplyFragment. callWithPermissionCheck dials
 * through dialPhone at once when CALL_PHONE is held. Otherwise it stores a PendingCall and has the
 * fragment request the permission with code 2. onRequestPermissionsResult must receive the
 * fragment's permission results. It runs the stored call only on a verified grant and always
 * clears it for code 2. Its static slot is separate from the one the activity-side helper uses.
 */
package io.dcloud.H5A74CF18.ui.supply;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Call permission of the goods list (request code 2): the call goes on at once when granted,
 * else after the user grants it.
 */
final class PhonePermissionHelper {
  private static final String[] callPhonePermissions = {"android.permission.CALL_PHONE"};

  /**
   * This slot holds one waiting call at a time. A second request before the answer overwrites it.
   */
  private static GrantableRequest pendingCall;

  static void callWithPermissionCheck(SupplyFragment target, String id, String phone) {
    // The check goes through getActivity(), so the fragment must be attached when this is called.
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), callPhonePermissions)) {
      target.dialPhone(id, phone);
    } else {
      pendingCall = new PendingCall(target, id, phone);
      // The fragment's own requestPermissions is used, so the result is delivered to the fragment,
      // which has to pass it on here.
      target.requestPermissions(callPhonePermissions, 2);
    }
  }

  static void onRequestPermissionsResult(SupplyFragment target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case 2: {
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (pendingCall != null) {
            pendingCall.grant();
          }
        }
        // The slot is cleared whether the permission was granted or denied.
        pendingCall = null;
        break;
      }
    }
  }

  /**
   * The fragment is held weakly. If it has been collected, grant skips dialing.
   */
  private static final class PendingCall implements GrantableRequest {
    private final WeakReference<SupplyFragment> fragment;
    private final String id;
    private final String phone;

    private PendingCall(SupplyFragment fragment, String id, String phone) {
      this.fragment = new WeakReference<>(fragment);
      this.id = id;
      this.phone = phone;
    }

    @Override
    public void grant() {
      SupplyFragment target = fragment.get();
      if (target == null) return;
      target.dialPhone(id, phone);
    }
  }
}
