// Stand-in for XXPermissions' OnPermissionCallback (not served here): the answer to a permission
// request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** Some or all of the permissions are granted; allGranted says whether it is all of them. */
    void onGranted(List<String> permissions, boolean allGranted);

    /** These permissions are refused; doNotAskAgain when the system will not ask for one again. */
    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
    }
}
