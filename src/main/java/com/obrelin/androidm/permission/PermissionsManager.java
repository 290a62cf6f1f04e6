/*
 * Central permission requester. requestPermissionsIfNecessaryForResult reports straight to the
 * listener when there is no activity, the runtime is below Android 6.0 or every permission is
 * already granted. Otherwise
 * it registers the listener under its request code and asks the system. The activity must forward
 * onRequestPermissionsResult here; that method finds the pending entry by code, drops it and calls
 * its listener. The requests list and requestCodes set together hold the pending state, and a code
 * stays blocked until its result arrives.
 */
package com.obrelin.androidm.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.weltazo.tool.Logd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/**
 * 权限申请管理器 1.对所有的权限申请使用requestPermissionsIfNecessaryForResult方法
 * 2.申请结果需要通过onRequestPermissionsResult转发给这里
 */
public class PermissionsManager {
    /**
     * Created on the first getInstance call; all callers then share one instance and its
     * pending-request state.
     */
    public static PermissionsManager manager = null;

    private String Tag = this.getClass().getSimpleName();

    /**
     * 当前正在进行的请求
     */
    private ArrayList<PermissionRequest> requests = new ArrayList<>();
    /**
     * 请求码集合 存在说明请求正在执行中，相同请求码不会重复添加
     */
    private HashSet<Integer> requestCodes = new HashSet<>();

    public static PermissionsManager getInstance() {
        if (manager == null) {
            manager = new PermissionsManager();
        }
        return manager;
    }

    /**
     * @param activity
     *            上下文对象
     * @param permissions
     *            需要申请的权限的完整列表
     * @param listener
     *            结果回调
     * @param requestCode
     *            请求码
     */
    public synchronized void requestPermissionsIfNecessaryForResult(@Nullable Activity activity,
            @NonNull String[] permissions, @Nullable PermissionReslutListener listener, int requestCode) {
        Logd.e("tag", "build_version: 23");
        // With no activity nothing can be checked or asked, so every permission reads as denied,
        // as hasPermission counts a null context.
        if (activity == null) {
            int[] denied = new int[permissions.length];
            Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
            if (listener != null) listener.onFinish(permissions, denied);
            return;
        }
        // Below API 23 permissions are granted at install time, so the listener gets each
        // permission's current checkSelfPermission status without any dialog.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) { // 6.0才用动态权限
            if (listener != null) listener.onFinish(permissions, getPermissionStatus(permissions, activity));
            return;
        }
        if (hadAllPermissions(permissions, activity)) {
            Logd.e("tag", "hadAllPermissions: 23");
            // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
            // entry reads as granted; two permissions give {0, 0}.
            if (listener != null) listener.onFinish(permissions, new int[permissions.length]);
            return;
        }
        // If the same code is already pending, nothing is requested and this listener is never
        // called.
        if (addRequestListener(listener, requestCode)) { // 任务还未存在,申请
            Logd.e("tag", "addRequestListener: 23");
            // The answer arrives asynchronously through the activity's onRequestPermissionsResult,
            // which has to call this manager's method.
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    /**
     * 每个请求有请求码
     * 
     * @param listener 结果回调
     * @param requestCode
     *            请求码
     * @return true请求加入成功 false则相同请求码已经在申请
     */
    private boolean addRequestListener(PermissionReslutListener listener, int requestCode) {
        // HashSet.add returns false for a code already present, which is how duplicates are
        // rejected; the set and the list grow together.
        if (requestCodes.add(requestCode)) {
            PermissionRequest request = new PermissionRequest(listener, requestCode);
            requests.add(request);
            return true;
        } else {
            Logd.e(Tag, "有相同的requestCode任务正在进行");
            return false;
        }
    }

    /**
     * 权限请求回复
     * 
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Entries are matched by request code; a code with no pending entry, such as one already
        // answered, changes nothing and calls no listener.
        for (int i = 0; i < requestCodes.size(); i++) { // 任务仍存在
            PermissionRequest request = requests.get(i);
            if (request.getRequestCode() == requestCode) {
                // The code and entry are removed before onFinish, so the listener may start a new
                // request with the same code from inside its callback; the loop ends here, so that
                // new request waits for its own answer.
                requestCodes.remove(requestCode);
                requests.remove(i);
                if (request.getResultListener() != null) request.getResultListener().onFinish(permissions, grantResults);
                break;
            }
        }
    }

    /**
     * 返回当前权限的状态列表
     * 
     * @param permissions
     *            权限列表
     * @param context
     *            上下文
     * @return 各权限的状态列表
     */
    public int[] getPermissionStatus(String[] permissions, Context context) {
        // Each slot holds PERMISSION_GRANTED or PERMISSION_DENIED, in the same order as the
        // permissions array.
        int[] status = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            status[i] = ContextCompat.checkSelfPermission(context, permissions[i]);
        }
        return status;
    }

    /**
     * 权限检查
     * 
     * @param permissions
     *            传入所有的权限
     * @return true表示所有权限都已允许
     */
    public boolean hadAllPermissions(String[] permissions, Context context) {
        // Stops at the first permission not granted; an empty array returns true.
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 权限检查
     * 
     * @param permission
     *            一个单独权限
     * @return true表示权限已经允许
     */
    public synchronized boolean hasPermission(@Nullable Context context, @NonNull String permission) {
        // A null context counts as not granted instead of reaching checkSelfPermission.
        return context != null && ContextCompat.checkSelfPermission(context,
                permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * @param requestCode
     *            任务码
     * @return true：请求还在执行中 否则false
     */
    public boolean requestPermissioning(int requestCode) {
        // True from the add in addRequestListener until the matching onRequestPermissionsResult
        // removes the code.
        return requestCodes.contains(requestCode);
    }
}
