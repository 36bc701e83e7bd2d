package com.jallalor.yyhj_lib.widget.getactivity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.hjq.permissions.OnPermissionCallback;
import com.jallalor.yyhj_lib.util.ActivityManager;

import java.util.List;

/**
 * The permission request answer: users override onGranted. A permission refused for good sends
 * the user to the app's settings page, where it can still be granted.
 */
public abstract class PermissionCallback implements OnPermissionCallback {

    @Override
    public void onGranted(List<String> permissions, boolean all) {
    }

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        if (!never) {
            return;
        }
        Activity activity = ActivityManager.getInstance().getTopActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }
}
