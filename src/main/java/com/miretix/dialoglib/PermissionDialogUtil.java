/*
 * Runs a runtime permission request, or an activity launch for a result, from a headless fragment
 * and reports the outcome through a callback. request finds the host's FragmentManager, creates
 * the fragment, stores the callback and permissions on it, then adds it without a view. onCreate
 * registers the matching Activity Result contract and launches it at once. Each result handler
 * passes the outcome to the callback and then removes the fragment, and onDestroy drops the
 * callback. The setters must run before the fragment is added, because onCreate reads the fields
 * only once.
 */
package com.miretix.dialoglib;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.HashMap;
import java.util.Map;

import androidx.activity.result.ActivityResultCallback;

import androidx.annotation.Nullable;

/**
 * Description: 调用系统弹窗工具
 */
public class PermissionDialogUtil<TYPE> extends Fragment {
    /**
     * Receives the result. TYPE is Map<String, Boolean> for permission requests, and each handler
     * casts its result to TYPE before passing it on.
     */
    public ActivityResultCallback<TYPE> callback;
    public String[] permissions;
    public int requestType;
    public Intent intent;

    /**
     * 获取清单文件中配置的权限列表
     *
     * @param context 上下文
     * @return 配置的权限字符串数组
     */
    public static String[] getRequestedPermissions(Context context) {
        // Reads the manifest's requested permissions through the package manager. The array is
        // null when the manifest declares none, and null is also returned, after logging, when the
        // package lookup fails.
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            return packageInfo != null ? packageInfo.requestedPermissions : null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 关闭自身Fragment
     */
    private void removeSelf() {
        // commitAllowingStateLoss lets the removal go ahead even after the host has saved its
        // state, where a plain commit would throw.
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    /**
     * 处理回调返回值并自动关闭自身Fragment
     */
    private void onResult(ActivityResult result) {
        if (callback != null) {
            // Used by the intent branch: the raw ActivityResult is passed through as TYPE.
            callback.onActivityResult((TYPE) result);
        }
        removeSelf();
    }

    /**
     * 查找FragmentManager对象，可直接传入FragmentActivity和Fragment。
     *
     * @param host 对象
     * @return FragmentManager对象
     */
    @Nullable
    public static FragmentManager findFragmentManager(Object host) {
        if (host instanceof FragmentActivity) {
            return ((FragmentActivity) host).getSupportFragmentManager();
        } else if (host instanceof Fragment) {
            // A fragment host gets its child manager, so the helper fragment belongs to that
            // fragment rather than to its activity; any other host yields null.
            return ((Fragment) host).getChildFragmentManager();
        }
        return null;
    }

    /**
     * 请求权限
     *
     * @param action   上下文 FragmentActivity或Fragment对象
     * @param callback 结果回调
     */
    //传入要申请的权限
    public static void request(Object action, ActivityResultCallback<Map<String, Boolean>> callback, String... permissions) {
        FragmentManager fragmentManager = findFragmentManager(action);
        // An unsupported host ends the request quietly, and the callback is never called.
        if (fragmentManager == null) return;

        PermissionDialogUtil<Map<String, Boolean>> fragment = new PermissionDialogUtil<>();
        fragment.setCallback(callback);
        fragment.setRequest(permissions, RESULT_TYPE_PERMISSION);
        // The fragment is added without a container, so it has no UI and exists only to own the
        // result launcher; its onCreate starts the request.
        fragmentManager.beginTransaction().add(fragment, "REQUEST_PERMISSION").commitAllowingStateLoss();
    }

    private final static int RESULT_TYPE_INTENT = 1;
    private final static int RESULT_TYPE_PERMISSION = 2;

    /**
     * 设置回调
     *
     * @param callback 结果回调
     */
    public final void setCallback(ActivityResultCallback<TYPE> callback) {
        this.callback = callback;
    }

    /**
     * 设置拉起的系统窗口类型
     *
     * @param permissions 权限字符串数组
     * @param requestType 请求类型 {@link PermissionDialogUtil#RESULT_TYPE_INTENT} 或者 {@link PermissionDialogUtil#RESULT_TYPE_PERMISSION}
     */
    public final void setRequest(String[] permissions, int requestType) {
        this.permissions = permissions;
        this.requestType = requestType;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens in onCreate, before the fragment reaches STARTED as the Activity
        // Result API requires, and launch follows at once. With neither branch matching, for
        // example an empty permission list, nothing is launched.
        if (requestType == RESULT_TYPE_INTENT && intent != null) {

            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onResult(result)).launch(intent);

        } else if (requestType == RESULT_TYPE_PERMISSION && permissions != null && permissions.length != 0) {
            // A single permission uses the one-permission contract. Its Boolean result is wrapped
            // in a map keyed by that permission, so callers get the same Map shape as in the
            // multi-permission branch; a granted android.permission.CAMERA gives
            // {android.permission.CAMERA=true}.
            if (permissions.length <= 1) {

                registerForActivityResult(new ActivityResultContracts.RequestPermission(), result -> {
                    if (callback != null) {
                        Map<String, Boolean> map = new HashMap<>();
                        map.put(permissions[0], result);
                        callback.onActivityResult((TYPE) map);
                    }
                    removeSelf();
                }).launch(permissions[0]);

            } else {

                // Two or more permissions use the multiple-permission contract, which already
                // returns a map from permission to granted state.
                registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    if (callback != null) {
                        callback.onActivityResult((TYPE) result);
                    }
                    removeSelf();
                }).launch(this.permissions);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Drops the reference to the caller's listener so the fragment no longer holds it; the
        // null checks in the result handlers then skip delivery.
        callback = null;
        super.onDestroy();
    }
}
