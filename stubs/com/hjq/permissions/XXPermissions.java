// Stand-in for XXPermissions (com.github.getActivity:XXPermissions, not served here): asks the
// Android permission API for the permissions not yet granted (the overlay permission through the
// system settings screen) and tells the callback which were granted and which refused.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Offers only with, permission, isGranted and request. The library's XXPermissions also has other
 * static helpers, such as startPermissionActivity, which opens the app's permission settings
 * screen.
 */
public final class XXPermissions {
    private static final String SYSTEM_ALERT_WINDOW = "android.permission.SYSTEM_ALERT_WINDOW";
    private static final AtomicInteger REQUEST_KEYS = new AtomicInteger();

    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    /** Asks on behalf of the fragment's activity (the fragment must be attached). */
    public static XXPermissions with(Fragment fragment) {
        return new XXPermissions(fragment.requireActivity());
    }

    public XXPermissions permission(String... permissions) {
        for (String permission : permissions) {
            if (!this.permissions.contains(permission)) {
                this.permissions.add(permission);
            }
        }
        return this;
    }

    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /** Asks for the permissions not yet granted, then answers the callback. */
    public void request(OnPermissionCallback callback) {
        List<String> denied = denied();
        if (denied.isEmpty()) {
            answer(callback);
            return;
        }
        Activity activity = findActivity(context);
        if (!(activity instanceof ComponentActivity) || activity.isFinishing()) {
            // Nothing to ask the user through: the permissions stay refused.
            answer(callback);
            return;
        }
        ActivityResultRegistry registry = ((ComponentActivity) activity).getActivityResultRegistry();
        if (denied.contains(SYSTEM_ALERT_WINDOW)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
            launch(registry, new ActivityResultContracts.StartActivityForResult(), intent,
                    () -> requestRuntime(activity, registry, callback));
        } else {
            requestRuntime(activity, registry, callback);
        }
    }

    private void requestRuntime(Activity activity, ActivityResultRegistry registry, OnPermissionCallback callback) {
        List<String> runtime = denied();
        runtime.remove(SYSTEM_ALERT_WINDOW);
        if (runtime.isEmpty()) {
            answer(callback);
            return;
        }
        launch(registry, new ActivityResultContracts.RequestMultiplePermissions(), runtime.toArray(new String[0]),
                () -> answer(activity, callback));
    }

    private static <I, O> void launch(ActivityResultRegistry registry, androidx.activity.result.contract.ActivityResultContract<I, O> contract,
                                      I input, Runnable then) {
        @SuppressWarnings("unchecked")
        final ActivityResultLauncher<I>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = registry.register("xxpermissions#" + REQUEST_KEYS.incrementAndGet(), contract, result -> {
            launcher[0].unregister();
            then.run();
        });
        launcher[0].launch(input);
    }

    private void answer(OnPermissionCallback callback) {
        answer(findActivity(context), callback);
    }

    private void answer(Activity activity, OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>(permissions);
        List<String> denied = denied();
        granted.removeAll(denied);
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            boolean doNotAskAgain = false;
            for (String permission : denied) {
                if (activity == null || !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    doNotAskAgain = true;
                }
            }
            callback.onDenied(denied, doNotAskAgain);
        }
    }

    private List<String> denied() {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                denied.add(permission);
            }
        }
        return denied;
    }

    private static boolean isGranted(Context context, String permission) {
        int sdk = Build.VERSION.SDK_INT;
        switch (permission) {
            case SYSTEM_ALERT_WINDOW:
                return Settings.canDrawOverlays(context);
            case Permission.WRITE_EXTERNAL_STORAGE:
                // Scoped storage (Android 11+) lets an app write its own and shared media files
                // without it; the system no longer grants it.
                if (sdk >= Build.VERSION_CODES.R) {
                    return true;
                }
                break;
            case Permission.READ_MEDIA_IMAGES:
            case Permission.READ_MEDIA_VIDEO:
                // Before Android 13 the media permissions are the storage read permission.
                if (sdk < Build.VERSION_CODES.TIRAMISU) {
                    return checked(context, "android.permission.READ_EXTERNAL_STORAGE");
                }
                break;
            case Permission.BLUETOOTH_CONNECT:
                // Before Android 12 Bluetooth needs no runtime permission.
                if (sdk < Build.VERSION_CODES.S) {
                    return true;
                }
                break;
            default:
                break;
        }
        return checked(context, permission);
    }

    private static boolean checked(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
