// Stand-in for PermissionsDispatcher's GrantableRequest: a call held back until its permission is granted.
package permissions.dispatcher;

/**
 * Lacks the library's PermissionRequest methods (proceed, cancel).
 */
public interface GrantableRequest {
    void grant();
}
