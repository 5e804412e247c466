// Stand-in for the permission library's PermissionCallback: told when every asked permission is granted.
package lib.permission.request;

public interface PermissionCallback {
    void onGranted();
}
