/*
 * Asks the user for Android runtime permissions through a dialog that explains each permission
 * group before the system prompt appears. Construction runs requestPermissions at once. If every
 * passed permission is already granted, onGranted is called right away. Otherwise
 * normalizePermissions reduces the missing permissions to one representative per group, and each
 * representative is expanded back into its full group with a name and description for the dialog;
 * the group members are then filtered against PermissionDialogUtil.getRequestedPermissions.
 * Accepting hands the filtered list to PermissionDialogUtil.request and rechecks it afterwards;
 * declining, or having nothing requestable, goes to onDenied.
 */
package com.miretix.dialoglib;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.annotation.NonNull;

import androidx.core.content.ContextCompat;

/**
 * Builds on SystemDialog for the button, title, message, build and show calls; the dialog is
 * configured and shown only when at least one group member survives filtering.
 */
public class PermissionRequestDialog extends SystemDialog {
    /**
     * normalizePermissions uses this as the storage group's representative on API 33 and above.
     */
    public static final String AUDIO_PERMISSION = Manifest.permission.READ_MEDIA_AUDIO;
    public static final String IMAGES_PERMISSION = Manifest.permission.READ_MEDIA_IMAGES;
    public static final String VIDEO_PERMISSION = Manifest.permission.READ_MEDIA_VIDEO;

    public PermissionRequestDialog(@NonNull Context context, PermissionCallback2 callback, String... permissions) {
        super(context);
        // The whole flow runs from the constructor. By the time it returns, the callback may
        // already have fired (everything granted, or nothing requestable), or the dialog is on
        // screen waiting for a button.
        requestPermissions(context, callback, permissions);
    }

    /**
     * Maps each permission that is not yet granted to the representative permission of its group.
     */
    public final ArrayList<String> normalizePermissions(String... permissions) {
        ArrayList<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            // Granted permissions are skipped, so the result holds only groups with something
            // still missing; an empty or fully granted input yields an empty list.
            if (!hasPermissions(context, permission)) {
                // Each member of a group maps to one representative, and the contains check keeps
                // one entry per group: READ_SMS plus RECEIVE_SMS gives just SEND_SMS. A permission
                // matching none of these cases has no default branch and is dropped.
                switch (permission) {
                    case Manifest.permission.SEND_SMS:
                    case Manifest.permission.READ_SMS:
                    case Manifest.permission.RECEIVE_SMS:
                    case Manifest.permission.RECEIVE_WAP_PUSH:
                    case Manifest.permission.RECEIVE_MMS:
                    case "android.permission-group.SMS":
                        if (!permissionList.contains(Manifest.permission.SEND_SMS)) {
                            permissionList.add(Manifest.permission.SEND_SMS);
                        }
                        break;
                    case Manifest.permission.READ_CALENDAR:
                    case Manifest.permission.WRITE_CALENDAR:
                    case "android.permission-group.CALENDAR":
                        if (!permissionList.contains(Manifest.permission.READ_CALENDAR)) {
                            permissionList.add(Manifest.permission.READ_CALENDAR);
                        }
                        break;
                    case Manifest.permission.READ_CALL_LOG:
                    case "android.permission-group.PHONE":
                    case Manifest.permission.READ_PHONE_STATE:
                    case Manifest.permission.WRITE_CALL_LOG:
                    case Manifest.permission.USE_SIP:
                    case Manifest.permission.PROCESS_OUTGOING_CALLS:
                    case "com.android.voicemail.permission.ADD_VOICEMAIL":
                        if (!permissionList.contains(Manifest.permission.READ_PHONE_STATE)) {
                            permissionList.add(Manifest.permission.READ_PHONE_STATE);
                        }
                        break;
                    case Manifest.permission.ACCESS_FINE_LOCATION:
                    case Manifest.permission.ACCESS_COARSE_LOCATION:
                    case "android.permission-group.LOCATION":
                        if (!permissionList.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
                        }
                        break;
                    case Manifest.permission.READ_CONTACTS:
                    case Manifest.permission.WRITE_CONTACTS:
                    case Manifest.permission.GET_ACCOUNTS:
                    case "android.permission-group.CONTACTS":
                        if (!permissionList.contains(Manifest.permission.READ_CONTACTS)) {
                            permissionList.add(Manifest.permission.READ_CONTACTS);
                        }
                        break;
                    case Manifest.permission.CAMERA:
                    case "android.permission-group.CAMERA":
                        if (!permissionList.contains(Manifest.permission.CAMERA)) {
                            permissionList.add(Manifest.permission.CAMERA);
                        }
                        break;
                    case Manifest.permission.READ_EXTERNAL_STORAGE:
                    case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    case "android.permission-group.STORAGE":
                    case Manifest.permission.READ_MEDIA_VIDEO:
                    case Manifest.permission.READ_MEDIA_AUDIO:
                    case Manifest.permission.READ_MEDIA_IMAGES:
                        // From API 33 the storage and media group is represented by
                        // READ_MEDIA_AUDIO, and earlier by READ_EXTERNAL_STORAGE.
                        // requestPermissions expands either one back into the permissions that
                        // match the running version.
                        if (Build.VERSION.SDK_INT >= 33) {
                            if (!permissionList.contains(AUDIO_PERMISSION)) {
                                permissionList.add(AUDIO_PERMISSION);
                            }
                        } else {
                            if (!permissionList.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                            }
                        }
                        break;
                    case Manifest.permission.CALL_PHONE:
                        if (!permissionList.contains(Manifest.permission.CALL_PHONE)) {
                            permissionList.add(Manifest.permission.CALL_PHONE);
                        }
                        break;
                    case Manifest.permission.RECORD_AUDIO:
                        if (!permissionList.contains(Manifest.permission.RECORD_AUDIO)) {
                            permissionList.add(Manifest.permission.RECORD_AUDIO);
                        }
                        break;
                }
            }
        }
        // Groups appear in the order they are first seen in the input, and that order drives the
        // numbering and name order in the dialog.
        return permissionList;
    }

    /**
     * 先检测权限的合法性，再发起请求
     *
     * @param permissions 权限列表，注意权限属于分组，所以有些权限会自动添加，如申请短信时，相关权限都会自动添加
     */
    public void requestPermissions(Context context, PermissionCallback2 callback, String... permissions) {
        // This is also true for an empty array, so a call with no permissions reports onGranted
        // with an empty map.
        if (hasPermissions(context, permissions)) {
            Map<String, Boolean> result = new HashMap<>();
            for (String permission : permissions) {
                result.put(permission, true);
            }
            callback.onGranted(-1, result);
        } else {
            StringBuilder permissionName = new StringBuilder();
            StringBuilder permissionDes = new StringBuilder();
            // This can be empty even when something is missing, when the missing permission
            // matches no group; the empty-list branch below then reports denial.
            List<String> permissionList = normalizePermissions(permissions);
            // Numbering starts only with two or more groups, so a single group shows its bare
            // description. With CAMERA and RECORD_AUDIO both missing, the message becomes "1."
            // plus the camera text, a newline, "2." plus the microphone text, and the title joins
            // the two names with the separator.
            if (permissionList.size() > 1) {
                permissionDes.append("1.");
            }
            ArrayList<String> list = new ArrayList<>();
            // Expanded group members are later kept only if they appear in this array returned by
            // PermissionDialogUtil.getRequestedPermissions.
            List<String> requestedPermissions = Arrays.asList(PermissionDialogUtil.getRequestedPermissions(context));
            for (int i = 0; i < permissionList.size(); i++) {
                if (i != 0) {
                    permissionName.append("、");
                    permissionDes.append("\n").append(i + 1).append(".");
                }
                // Each representative expands into its whole group, so permissions the caller
                // never passed, and ones already granted, are requested as well.
                switch (permissionList.get(i)) {
                    case Manifest.permission.SEND_SMS:
                    case Manifest.permission.RECEIVE_SMS:
                    case Manifest.permission.READ_SMS:
                    case Manifest.permission.RECEIVE_WAP_PUSH:
                    case Manifest.permission.RECEIVE_MMS:
                    case "android.permission-group.SMS":
                        list.add(Manifest.permission.SEND_SMS);
                        list.add(Manifest.permission.RECEIVE_SMS);
                        list.add(Manifest.permission.READ_SMS);
                        list.add(Manifest.permission.RECEIVE_WAP_PUSH);
                        list.add(Manifest.permission.RECEIVE_MMS);
                        permissionName.append("短信服务");
                        permissionDes.append("允许app发送、读取短信验证码等相关操作");
                        break;
                    case Manifest.permission.READ_CALENDAR:
                    case Manifest.permission.WRITE_CALENDAR:
                    case "android.permission-group.CALENDAR":
                        list.add(Manifest.permission.READ_CALENDAR);
                        list.add(Manifest.permission.WRITE_CALENDAR);
                        permissionName.append("日历");
                        permissionDes.append("添加或修改系统中的日历活动");
                        break;
                    case Manifest.permission.READ_CALL_LOG:
                    case "android.permission-group.PHONE":
                    case Manifest.permission.READ_PHONE_STATE:
                    case Manifest.permission.WRITE_CALL_LOG:
                    case Manifest.permission.USE_SIP:
                    case Manifest.permission.PROCESS_OUTGOING_CALLS:
                    case "com.android.voicemail.permission.ADD_VOICEMAIL":
                        list.add(Manifest.permission.READ_PHONE_STATE);
                        list.add(Manifest.permission.READ_CALL_LOG);
                        list.add(Manifest.permission.WRITE_CALL_LOG);
                        list.add("com.android.voicemail.permission.ADD_VOICEMAIL");
                        list.add(Manifest.permission.USE_SIP);
                        list.add(Manifest.permission.PROCESS_OUTGOING_CALLS);
                        permissionName.append("手机状态");
                        permissionDes.append("读取设备通话状态和识别码，识别设备ID、运营商网络，进行手机认证，保证账号安全等主要功能");
                        break;
                    case Manifest.permission.ACCESS_FINE_LOCATION:
                    case Manifest.permission.ACCESS_COARSE_LOCATION:
                    case "android.permission-group.LOCATION":
                        list.add(Manifest.permission.ACCESS_FINE_LOCATION);
                        list.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                        permissionName.append("位置信息");
                        permissionDes.append("根据您位置提供更契合您需求的服务和页面展示");
                        break;
                    case Manifest.permission.READ_CONTACTS:
                    case Manifest.permission.WRITE_CONTACTS:
                    case Manifest.permission.GET_ACCOUNTS:
                    case "android.permission-group.CONTACTS":
                        list.add(Manifest.permission.READ_CONTACTS);
                        list.add(Manifest.permission.WRITE_CONTACTS);
                        list.add(Manifest.permission.GET_ACCOUNTS);
                        permissionName.append("通讯录");
                        permissionDes.append("方便您使用本app时取用您的联系人信息");
                        break;
                    case Manifest.permission.CAMERA:
                    case "android.permission-group.CAMERA":
                        list.add(Manifest.permission.CAMERA);
                        permissionName.append("相机");
                        permissionDes.append("为您提供拍摄上传图片,如上传头像,视频等功能");
                        break;
                    case Manifest.permission.READ_EXTERNAL_STORAGE:
                    case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    case "android.permission-group.STORAGE":
                    case Manifest.permission.READ_MEDIA_VIDEO:
                    case Manifest.permission.READ_MEDIA_AUDIO:
                    case Manifest.permission.READ_MEDIA_IMAGES:
                        permissionName.append("存储空间");
                        permissionDes.append("允许app读取存储空间的图片、文件、剪贴板等内容");
                        // The description is appended before the version branch, so both API
                        // levels show the same text.
                        if (Build.VERSION.SDK_INT >= 33) {
                            list.add(Manifest.permission.READ_MEDIA_AUDIO);
                            list.add(Manifest.permission.READ_MEDIA_IMAGES);
                            list.add(Manifest.permission.READ_MEDIA_VIDEO);
                        } else {
                            list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                            list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                        break;
                    case Manifest.permission.CALL_PHONE:
                        list.add(Manifest.permission.CALL_PHONE);
                        permissionName.append("手机拨号");
                        permissionDes.append("允许app调用系统拨号");
                        break;
                    case Manifest.permission.RECORD_AUDIO:
                        list.add(Manifest.permission.RECORD_AUDIO);
                        permissionName.append("麦克风");
                        permissionDes.append("为您提供相对应的语音服务功能");
                        break;
                }
            }
            List<String> finalList = new ArrayList<>();
            // Keeps the group order and drops any member that is not in requestedPermissions.
            for (String permission : list) {
                if (requestedPermissions.contains(permission)) {
                    finalList.add(permission);
                }
            }
            // The list is refilled rather than reassigned because the listener below captures it,
            // which Java allows only for effectively final locals.
            list.clear();
            list.addAll(finalList);
            if (list.isEmpty()) {
                // Nothing left that the system can be asked for, so no dialog is shown and the
                // missing permissions are reported as denied.
                Map<String, Boolean> result = new HashMap<>();
                for (String permission : permissions) {
                    // Values come from the live grant state, so an already granted permission
                    // passed alongside missing ones still reports true.
                    result.put(permission, hasPermissions(context, permission));
                }
                callback.onDenied(-2, result);
                return;
            }
            // Buttons, title and message are set before build receives the listener, and show is
            // called on what build returns.
            setPositiveButton("允许", Color.parseColor("#3e64e4"), 14);
            setNegativeButton("拒绝", Color.parseColor("#ff0000"), 14);
            setTitle(String.format("允许app访问%s权限", permissionName), Color.BLACK, 18);
            setMessage(permissionDes.toString(), Color.parseColor("#333333"), 14);
            build(new ButtonListener() {
                @Override
                public void onPositiveClick(int which, ArrayList<Integer> checkedIdList) {
                    dismiss();
                    // The request uses the filtered, expanded group list, not the caller's
                    // original permissions.
                    String[] permissionList = list.toArray(new String[0]);
                    PermissionDialogUtil.request(context, permissionResult -> retryRequest(context, permissionList, callback, permissionResult), permissionList);
                }

                @Override
                public void onNegativeClick(int which, ArrayList<Integer> checkedIdList) {
                    dismiss();
                    Map<String, Boolean> result = new HashMap<>();
                    // Every permission originally passed is reported false here, including any
                    // that were already granted.
                    for (String permission : permissions) {
                        result.put(permission, false);
                    }
                    callback.onDenied(-2, result);
                }

                private void retryRequest(Context context, String[] permissionList, PermissionCallback2 callback, Map permissionResult) {
                    // The check covers the whole expanded list, so onGranted needs every requested
                    // member of every shown group. On API 33, storage counts only if audio, images
                    // and video are all granted. The map from PermissionDialogUtil is passed on
                    // unchanged in both branches.
                    if (hasPermissions(context, permissionList)) {
                        callback.onGranted(-1, permissionResult);
                    } else {
                        callback.onDenied(-2, permissionResult);
                    }
                }
            }).show();
        }
    }

    /**
     * Returns false at the first permission not equal to PERMISSION_GRANTED; an empty argument
     * list returns true.
     */
    public boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * This class passes -1 as the code on the granted path and -2 on every denied path.
     */
    public interface PermissionCallback2 {
        void onGranted(int requestCode, Map<String, Boolean> permissionResult);

        /**
         * This is a no-op by default, so an implementation that overrides only onGranted gets no
         * signal on denial, on a declined dialog, or when nothing can be requested.
         */
        default void onDenied(int requestCode, Map<String, Boolean> permissionResult) {
        }
    }
}
