/*
 * Told by PermissionsManager how a permission request ended: the permissions asked for and, in the
 * same order, PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for each.
 */
package com.obrelin.androidm.permission;

public interface PermissionReslutListener {

    void onFinish(String[] permissions, int[] grantResults);
}
