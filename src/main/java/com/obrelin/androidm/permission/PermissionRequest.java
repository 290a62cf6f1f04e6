/*
 * One pending permission request in PermissionsManager: its request code and the listener waiting
 * for its result.
 */
package com.obrelin.androidm.permission;

public class PermissionRequest {

    private final PermissionReslutListener resultListener;
    private final int requestCode;

    public PermissionRequest(PermissionReslutListener resultListener, int requestCode) {
        this.resultListener = resultListener;
        this.requestCode = requestCode;
    }

    public PermissionReslutListener getResultListener() {
        return resultListener;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
