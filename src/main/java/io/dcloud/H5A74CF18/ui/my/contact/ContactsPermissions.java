/*
 * Loads PhoneContactActivity's contacts only when both the contact read and write permissions are
 * held; otherwise it shows the system prompt. The activity's result callback feeds
 * handleRequestResult, which loads on a grant and calls the denial handler otherwise.
 */
package io.dcloud.H5A74CF18.ui.my.contact;

import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ContactsPermissions {
  private static final String[] PERMISSION_LOADCONTACTS = new String[] {"android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS"};

  static void loadContactsWithCheck(@NonNull PhoneContactActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_LOADCONTACTS)) {
      target.loadContacts();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_LOADCONTACTS, REQUEST_LOADCONTACTS);
    }
  }

  static void handleRequestResult(@NonNull PhoneContactActivity target, int requestCode,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_LOADCONTACTS:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.loadContacts();
        } else {
          target.onContactsPermissionDenied();
        }
        break;
      default:
        break;
    }
  }

  /**
   * Only results carrying this code are handled, and the same value must be used when requesting
   * and when matching the result.
   */
  private static final int REQUEST_LOADCONTACTS = 15;
}
