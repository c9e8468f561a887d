/*
 * A single-callback result interface; both values arrive together in one onResult call.
 */
package app.lib.account.common.callback;

/**
 * Answer of the account app's permission check (LoginNavigator.checkPermissions): whether the
 * app holds every permission the sign-in needs, and the account app's status flag.
 */
public interface PermissionCallback {
    void onResult(boolean hasAllPermission, int flag);
}
