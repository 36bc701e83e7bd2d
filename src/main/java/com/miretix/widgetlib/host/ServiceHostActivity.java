/*
 * Lets a user enter a service host and stores it through HostStore, then restarts the app so the
 * new host takes effect. A small floating button opens this screen from other activities.
 * registerLifecycleCallbacks must be given the Application: it initialises HostStore and, each
 * time an activity starts, creates the single static FloatWindow if the float is enabled, overlay
 * permission is granted and the device passes an optional whitelist. The window is shown when any
 * other activity resumes and dismissed when it pauses, hidden while this screen is resumed, and
 * shown again when this screen is destroyed. Saved hosts form a history list: a click fills the
 * input and a long click deletes the entry.
 */
package com.miretix.widgetlib.host;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.miretix.vwidgetlib.R;
import com.miretix.widgetlib.widget.MenuRecycleView;
import com.miretix.widgetlib.windows.FloatWindow;

import java.util.ArrayList;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;

/**
 * 应用BaseUrl修改工具类
 */
public class ServiceHostActivity extends AppCompatActivity implements View.OnClickListener {

    public MenuRecycleView<HistoryHolder, String> historyView;
    public EditText urlInput;
    /**
     * Static and created at most once, because showFloatWindow returns early while it is set;
     * every activity shares this one window.
     */
    public static FloatWindow floatWindow;
    /**
     * Main-looper handler used both for the deferred float creation and for the delayed restart.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void startServiceHost(Context context) {

        Intent intent = new Intent(context, ServiceHostActivity.class);
        context.startActivity(intent);
    }

    public static void registerLifecycleCallbacks(Application application) {
        HostStore.init(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

                // This runs on every start, not on create, so the float is attempted each time an
                // activity becomes visible; showFloatWindow ignores the call once the window
                // exists.
                showFloatIfNeeded(activity);
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {

                // This screen is left out so the float does not appear over it; its own onResume
                // dismisses the float instead.
                if (!(activity instanceof ServiceHostActivity) && getFloatWindow() != null) {
                    getFloatWindow().show();
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

                if (!(activity instanceof ServiceHostActivity) && getFloatWindow() != null) {
                    getFloatWindow().dismiss();
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }
        });
    }

    @SuppressLint("MissingPermission")
    public static void showFloatIfNeeded(Activity activity) {
        if (HostStore.isFloatEnabled()) {
            // Posting runs the creation on the main thread after the current start callback
            // returns.
            mainHandler.post(() -> showFloatWindow(activity));
        }
    }

    public static FloatWindow getFloatWindow() {

        return floatWindow;
    }

    public static void showFloatWindow(Activity activity) {

        if (floatWindow != null) {
            return;
        }

        // 25 dp, converted to pixels and truncated, is used for both the width and the height of
        // the float.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, activity.getResources().getDisplayMetrics());
        // Without overlay permission nothing is created and floatWindow stays null, so the next
        // activity start tries again.
        if (Settings.canDrawOverlays(activity)) {
            // 设置了设备白名单时，仅在白名单内的设备上显示悬浮窗
            if (HostStore.getDeviceWhitelist() != null) {
                String[] deviceIds = HostStore.getDeviceWhitelist();
                // The first entry equal to this device's id creates the window and ends the loop,
                // so duplicate entries cannot create a second one.
                for (String deviceId : deviceIds) {
                    if (TextUtils.equals(deviceId, getDeviceId(activity))) {
                        createFloatWindow(activity, size);
                        break;
                    }
                }
            } else {
                createFloatWindow(activity, size);
            }
        }
    }

    @SuppressLint("MissingPermission")
    public static void createFloatWindow(Activity activity, int size) {

        ImageView imageView = new ImageView(activity);
        imageView.setImageResource(R.drawable.ic_miretix_net_word);
        // A click opens this screen from the activity that created the float.
        imageView.setOnClickListener(v -> onFloatClick(activity, v));

        floatWindow = new FloatWindow(activity, size, size);
        floatWindow.setContentView(imageView);
        floatWindow.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        floatWindow.show();
    }

    public static void onFloatClick(Activity activity, View view) {

        startServiceHost(activity);
    }

    @SuppressLint("HardwareIds")
    @RequiresPermission("android.permission.READ_PRIVILEGED_PHONE_STATE")
    public static String getDeviceId(Context context) {

        String id = "";
        // From Android 10 the ANDROID_ID setting is used. Below that the telephony device id is
        // preferred, and ANDROID_ID is the fallback when that id is null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            final TelephonyManager mTelephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (mTelephony.getDeviceId() != null) {
                id = mTelephony.getDeviceId();
            } else {
                id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        }

        return id;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_host);
        bindViews();
        // HostStore is initialised here as well as in registerLifecycleCallbacks, before its first
        // read below.
        HostStore.init(this);

        String lastHost = HostStore.getHost();
        // The last saved host, if there is one, prefills the input.
        if (lastHost != null) {
            urlInput.setText(lastHost);
        }
        historyView.setOnListener(new MenuRecycleView.ItemListener<HistoryHolder, String>() {
            @Override
            public void onBind(HistoryHolder holder, int position, String ot) {
                holder.getTitleView().setText(ot);
                holder.itemView.setOnLongClickListener(view -> {
                    HostStore.removeHost(ot);
                    // After a removal the whole list is reloaded from the store rather than edited
                    // in place.
                    historyView.getMenuAdapter().replaceData(HostStore.getHostHistory());
                    // Consumed, so no click follows on the row's stale index.
                    return true;
                });
            }

            @Override
            public void onItemClick(HistoryHolder holder, int position, String ot) {
                // A click on a history row only fills the input; the confirm button is still
                // needed to save it.
                urlInput.setText(ot);
            }
        });
        ArrayList<String> historyHosts = HostStore.getHostHistory();
        historyView.getMenuAdapter().replaceData(historyHosts);
    }

    /**
     * 执行重启操作
     */
    public final void restartApp() {

        // The pending intent targets HostStore's launch class. FLAG_CANCEL_CURRENT replaces any
        // earlier intent with the same request code, and the alarm fires at the current time, so
        // the launch activity starts after this process exits.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 123456, new Intent(ServiceHostActivity.this,
                HostStore.getLaunchClass()), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE);
        ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC, System.currentTimeMillis(),
                pendingIntent);
        // Exiting the process makes the app start again in a new process.
        System.exit(0);
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        historyView = findViewById(R.id.mrv_host);
        urlInput = findViewById(R.id.et_host);
        View confirmBtn = findViewById(R.id.tv_confirm);
        confirmBtn.setOnClickListener(this);
        historyView.setItemClass(HistoryHolder.class);
    }

    @Override
    public void onClick(View v) {

        String serviceHost = urlInput.getText().toString();

        // Blank or whitespace-only input saves nothing, but the restart below still runs.
        if (!TextUtils.isEmpty(serviceHost) && !TextUtils.isEmpty(serviceHost.trim())) {
            if (!serviceHost.startsWith("http")) {

                serviceHost = String.format("http://%s", serviceHost);
            }
            HostStore.saveHost(serviceHost);
            HostStore.addHostHistory(serviceHost);
        }
        // The restart comes one second after the click, on the main thread.
        mainHandler.postDelayed(this::restartApp, 1000);
    }

    @Override
    public void onResume() {

        super.onResume();
        // The float is hidden while this screen is in front.
        if (floatWindow != null) {
            floatWindow.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The float is shown again as this screen goes away.
        if (floatWindow != null) {
            floatWindow.show();
        }
    }

    public static class HistoryHolder extends RecyclerView.ViewHolder {

        public final TextView titleView;

        public HistoryHolder(@NonNull View itemView) {

            super(itemView);
            // Each row layout must contain a TextView with the id android.R.id.text1; it is the
            // only view this holder binds.
            titleView = itemView.findViewById(android.R.id.text1);
        }

        public TextView getTitleView() {
            return titleView;
        }
    }
}
