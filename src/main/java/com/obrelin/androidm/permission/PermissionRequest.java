/*
 * One pending permission request in PermissionsManager: its request code and the listener waiting
 * for its result.
 */
package com.obrelin.androidm.permission;

public class PermissionRequest {

    private final PermissionReslutListener reslutListener;
    private final int requstCode;

    public PermissionRequest(PermissionReslutListener reslutListener, int requstCode) {
        this.reslutListener = reslutListener;
        this.requstCode = requstCode;
    }

    public PermissionReslutListener getReslutListener() {
        return reslutListener;
    }

    public int getRequstCode() {
        return requstCode;
    }
}
