// Stand-in for XXPermissions (com.hjq.permissions), not served by any registry: a small working replacement written from this app's calls.
package com.hjq.permissions;

import java.util.List;

/**
 * Result of a permission request.
 */
public interface OnPermissionCallback {

    /**
     * @param permissions the granted permissions
     * @param all         whether every requested permission was granted
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * @param permissions the denied permissions
     * @param never       whether one of them was denied for good (the system no longer asks)
     */
    default void onDenied(List<String> permissions, boolean never) {}
}
