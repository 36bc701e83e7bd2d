/*
 * Keeps a call running in the background by holding a foreground service with an ongoing call
 * notification. Callers use the static startService. It checks recording and camera permissions,
 * plus the foreground-type permissions on API 34+, and asks for any missing ones on the top
 * activity instead of starting. onCreate creates the channel, enters the foreground and takes wake
 * locks on a separate thread; onStartCommand copies the call details from the intent and re-posts
 * the notification. The static isRunning flag spans onCreate to onDestroy, and ensureCameraCapture
 * reads it to avoid a second start. The destroyed flag and the synchronized lock methods stop an
 * acquire from taking locks after release has run.
 */
package io.rong.callkit;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;

import androidx.core.app.NotificationCompat;



import com.jallalor.yyhj_lib.util.ActivityManager;

import io.rong.common.RLog;

import androidx.annotation.Nullable;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

/**
 * 视频通话前台服务 - 保持视频通话在后台不被系统杀死
 */
public class VideoCallForegroundService extends Service {
    
    private static final String TAG = "VideoCallFgService";
    private static final String CHANNEL_ID = "video_call_channel";
    private static final String CHANNEL_NAME = "Video Call Service";
    /**
     * startForeground, onStartCommand and updateNotification all use this id, so each call
     * replaces the single notification instead of adding another.
     */
    private static final int NOTIFICATION_ID = 4001;
    
    private NotificationManager notificationManager;
    /**
     * Created only when SDK_INT is below 27; on newer versions it stays null.
     */
    private PowerManager.WakeLock wakeLock;     // 兼容旧机型（Android 8.0 及以下）
    /**
     * Keeps the CPU running with the screen off; it is created once and is not reference-counted.
     */
    private PowerManager.WakeLock partialWakeLock; // 后台优先使用的部分WakeLock
    
    // 视频通话数据
    private String targetUserName = "";
    private String targetUserId = "";
    private long callStartTime;
    /**
     * Compared against 2 to choose the video strings; any other value is shown with the audio
     * strings.
     */
    private int callType = 2; // 2 为视频通话
    
    private final IBinder binder = new LocalBinder();
    /**
     * Static, so code in the same process can tell whether an instance exists; set in onCreate and
     * cleared in onDestroy.
     */
    public static boolean isRunning = false;
    /**
     * Volatile because acquireWakeLock runs on its own thread and must see the value onDestroy
     * sets on the main thread.
     */
    private volatile boolean destroyed = false;
    
    /**
     * Lets a component bound in the same process get this instance and call updateNotification
     * directly.
     */
    public class LocalBinder extends Binder {
        public VideoCallForegroundService getService() {
            return VideoCallForegroundService.this;
        }
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        RLog.d(TAG, "VideoCallForegroundService onCreate");
        
        // Set first, so ensureCameraCapture already sees the instance while it is still starting.
        isRunning = true;
        
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        
        createNotificationChannel();        // 创建通知渠道
        // The channel must exist before a notification is posted on API 26+, so channel creation
        // runs before the foreground start.
        startForegroundSafe();              // 安全启动前台服务
        
        // 异步获取 WakeLock，避免阻塞主线程
        new Thread(() -> acquireWakeLock()).start();
    }
    
    /**
     * 安全启动前台服务，权限不足时降级为其他前台服务类型，仍然失败则停止服务
     */
    private void startForegroundSafe() {
        try {
            Notification notification = createNotification();
            
            // Android 14+ (API 34+) 必须明确指定前台服务类型
            if (Build.VERSION.SDK_INT >= 34) {
                // API 34+ 使用 camera | microphone 类型
                final int FOREGROUND_SERVICE_TYPE_CAMERA = 64;
                final int FOREGROUND_SERVICE_TYPE_MICROPHONE = 128;
                // Combines the camera and microphone types, 64 | 128 = 192; if the app lacks the
                // matching permissions, this throws SecurityException and the fallback below runs.
                startForeground(
                    NOTIFICATION_ID, 
                    notification, 
                    FOREGROUND_SERVICE_TYPE_CAMERA | FOREGROUND_SERVICE_TYPE_MICROPHONE
                );
            } else {
                startForeground(NOTIFICATION_ID, notification);
            }
            
            RLog.d(TAG, "Foreground service started successfully");
        } catch (SecurityException e) {
            // 权限不足，降级使用其他前台服务类型
            RLog.e(TAG, "权限不足，降级启动前台服务: " + e.getMessage());
            try {
                Notification notification = createNotification();
                if (Build.VERSION.SDK_INT >= 29) {
                    // The fallback uses type 2 on API 29+, and no type below that, so the service
                    // can still enter the foreground without the camera and microphone types.
                    startForeground(NOTIFICATION_ID, notification, 2); // FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
                } else {
                    startForeground(NOTIFICATION_ID, notification);
                }
            } catch (Exception ex) {
                RLog.e(TAG, "降级启动也失败: " + ex.getMessage());
                // If no variant can enter the foreground, the service stops itself instead of
                // running without a notification.
                stopSelf(); // 停止服务避免进一步崩溃
            }
        } catch (Exception e) {
            // 其他未知异常也不应该导致崩溃
            RLog.e(TAG, "启动前台服务异常: " + e.getMessage());
            stopSelf();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        RLog.d(TAG, "VideoCallForegroundService onStartCommand");
        
        // A null intent arrives on a sticky restart, and the fields then keep their current
        // values, which are the defaults after a fresh creation.
        if (intent != null) {
            // getStringExtra yields null for a missing extra; createNotification treats a null
            // name like an empty one and shows the generic text.
            targetUserName = intent.getStringExtra("targetUserName");
            targetUserId = intent.getStringExtra("targetUserId");
            callStartTime = intent.getLongExtra("callStartTime", System.currentTimeMillis());
            callType = intent.getIntExtra("callType", 2);
        }
        
        Notification notification = createNotification();
        if (notificationManager != null) {
            // Replaces the notification posted in onCreate, which had only default data, with one
            // that carries the name and call type.
            notificationManager.notify(NOTIFICATION_ID, notification);
        }
        
        // START_STICKY asks the system to recreate the service after it is killed, calling
        // onStartCommand again with a null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isRunning = false;
        
        // Set before releasing, so an acquireWakeLock still waiting on its thread returns without
        // taking new locks.
        destroyed = true;
        releaseWakeLock();
        // STOP_FOREGROUND_REMOVE also removes the ongoing notification when the service leaves the
        // foreground.
        stopForeground(STOP_FOREGROUND_REMOVE);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Stops the service, and with it the call notification, when the app's task is removed
        // from recents.
        stopService(this);
    }

    /**
     * 创建通知渠道
     */
    private void createNotificationChannel() {
        // Channels exist only from API 26; below that the notification relies on the priority set
        // in its builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // High importance, with sound set to null and vibration off, gives a prominent but
            // silent notification.
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID,
                    CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_HIGH
            );
            channel.setDescription(getString(R.string.rc_video_call_is_in_progress));
            channel.enableLights(true);
            channel.setLightColor(0xFF00FF00);
            channel.enableVibration(false);
            channel.setSound(null, null);
            channel.setShowBadge(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * 创建前台通知
     */
    private Notification createNotification() {
        // 返回通话页面的 Intent
        Intent notificationIntent = new Intent(this, SingleCallActivity.class);
        // NEW_TASK with SINGLE_TOP brings back a call screen already on top instead of stacking
        // another one; the action string marks the launch as a resume.
        notificationIntent.setAction("io.rong.callkit.ACTION_RESUME_CALL");
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT keeps one PendingIntent whose extras are
        // refreshed; FLAG_IMMUTABLE is required when targeting API 31+.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this,
                0,
                notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
        
        // 根据通话类型设置标题和内容
        String title = getString(callType == 2 ? 
                R.string.rc_voip_video : R.string.rc_voip_audio);
        // The generic text is used when the name is null or empty; otherwise the name fills the %s
        // of the with-name string for the call type.
        String text = getString(R.string.rc_video_call_is_in_progress);
        if (targetUserName != null && !targetUserName.isEmpty()) {
            text = getString(
                    callType == 2 ? 
                            R.string.rc_video_call_with_s : R.string.rc_audio_call_with_s, 
                    targetUserName);
        }
        
        // Ongoing and not auto-cancelled, so the user cannot swipe the notification away while the
        // service runs; the small icon is a platform drawable.
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(android.R.drawable.ic_menu_call)
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(Notification.CATEGORY_CALL)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentIntent(pendingIntent)
                .setAutoCancel(false)
                .build();
    }

    /**
     * 获取 WakeLock，根据版本使用不同策略
     */
    private synchronized void acquireWakeLock() {
        // Runs on the thread started in onCreate; returning when destroyed avoids taking locks
        // that nothing would release.
        if (destroyed) return;
        try {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (powerManager == null) return;

            // Created only once, so a repeated call does not stack another lock.
            if (partialWakeLock == null) {
                partialWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "VideoCall:PartialWakeLock");
                // Not reference-counted, so a single release frees it however many times it was
                // acquired.
                partialWakeLock.setReferenceCounted(false);
                // 10 × 60 × 60 × 1000 = 36,000,000 ms, that is 10 hours, after which the system
                // drops the lock even if onDestroy never runs.
                partialWakeLock.acquire(10 * 60 * 60 * 1000L); // 10小时硬超时
            }

            // 对旧设备（Android 8.0 及以下）使用屏幕唤醒锁，避免后台熄屏
            if (wakeLock == null && Build.VERSION.SDK_INT < 27) {
                // The screen-dim lock with ACQUIRE_CAUSES_WAKEUP turns the screen on when taken;
                // it is used only below API 27.
                wakeLock = powerManager.newWakeLock(
                        PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                        "VideoCall:ScreenWakeLock"
                );
                wakeLock.acquire(10 * 60 * 60 * 1000L); // 10小时硬超时
            }
        } catch (Exception e) {
            RLog.e(TAG, "acquireWakeLock failed: " + e.getMessage());
        }
    }

    /**
     * 释放 WakeLock
     */
    private synchronized void releaseWakeLock() {
        try {
            // Each lock is released only while held, then set to null so a later acquire would
            // create a fresh one.
            if (partialWakeLock != null && partialWakeLock.isHeld()) {
                partialWakeLock.release();
                partialWakeLock = null;
            }
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
                wakeLock = null;
            }
        } catch (Exception e) {
            RLog.e(TAG, "releaseWakeLock failed: " + e.getMessage());
        }
    }

    /**
     * 启动前台服务
     */
    public static void startService(Context context, String targetUserName, String targetUserId, int callType) {
        // Android 14+ 还需要前台服务类型权限
        boolean foregroundTypeGranted = true;
        if (Build.VERSION.SDK_INT >= 34) {
            // On API 34+ both foreground-type permissions are needed to match the camera |
            // microphone type requested in startForegroundSafe.
            foregroundTypeGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.FOREGROUND_SERVICE_CAMERA) == PackageManager.PERMISSION_GRANTED;
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.FOREGROUND_SERVICE_MICROPHONE) != PackageManager.PERMISSION_GRANTED) {
                foregroundTypeGranted = false;
            }
        }

        // 权限拦截：确保已授予所需权限
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || !foregroundTypeGranted) {
            // 尝试在前台页面请求权限
            Activity top = ActivityManager.getInstance().getTopActivity();
            // Without an activity there is nowhere to show the permission prompt, so the start is
            // dropped and only logged.
            if (top == null) {
                RLog.e(TAG, "No active activity to request permissions");
                return;
            }
            // Requests the same set that was checked; the result reaches the top activity's
            // permission callback under code 1001.
            String[] perms = Build.VERSION.SDK_INT >= 34
                    ? new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                                   Manifest.permission.FOREGROUND_SERVICE_CAMERA,
                                   Manifest.permission.FOREGROUND_SERVICE_MICROPHONE}
                    : new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
            ActivityCompat.requestPermissions(top, perms, 1001);
            // The service is not started by this call; startService must be called again after the
            // permissions are granted.
            return;
        }

        try {
            Intent intent = new Intent(context, VideoCallForegroundService.class);
            intent.putExtra("targetUserName", targetUserName);
            intent.putExtra("targetUserId", targetUserId);
            // The start time is always set to now, so a restart from ensureCameraCapture or the
            // keep-alive job resets it.
            intent.putExtra("callStartTime", System.currentTimeMillis());
            intent.putExtra("callType", callType);
            
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From API 26, startForegroundService requires the service to call startForeground
                // promptly, which onCreate does through startForegroundSafe.
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception e) {
            RLog.e(TAG, "Failed to start VideoCallForegroundService: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 停止前台服务
     */
    public static void stopService(Context context) {
        try {
            Intent intent = new Intent(context, VideoCallForegroundService.class);
            // Stopping a service that is not running has no effect beyond returning false.
            context.stopService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 确保摄像头捕获：视频通话进行中时，保证摄像头类型的前台服务在运行（后台采集需要它）
     */
    public static void ensureCameraCapture(Context context) {
        // Acts only when the call library reports a video session and no instance is marked
        // running; audio calls and idle states return at once.
        io.rong.calllib.RongCallSession session = io.rong.calllib.RongCallClient.getInstance().getCallSession();
        if (isRunning || session == null
                || session.getMediaType() != io.rong.calllib.RongCallCommon.CallMediaType.VIDEO) {
            return;
        }
        // An empty name is passed, so the notification shows the generic in-progress text until a
        // name is supplied.
        startService(context, "", session.getTargetId(), session.getMediaType().getValue());
    }

    /**
     * 更新通知内容（显示通话时长）
     */
    public void updateNotification(String targetUserName, long duration) {
        // The duration is appended only when a name is present and the duration is positive;
        // otherwise the generic or name-only text is shown.
        this.targetUserName = targetUserName;
        
        String durationText = formatDuration(duration);
        String text = getString(R.string.rc_video_call_is_in_progress);
        if (this.targetUserName != null && !this.targetUserName.isEmpty()) {
            text = getString(callType == 2 ?
                    R.string.rc_video_call_with_s : R.string.rc_audio_call_with_s, this.targetUserName);
            if (duration > 0) {
                text += " - " + durationText;
            }
        }
        
        // Builds a fresh notification under the same id, replacing the current one in place.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(getString(callType == 2 ?
                        R.string.rc_voip_video : R.string.rc_voip_audio))
                .setContentText(text)
                .setSmallIcon(android.R.drawable.ic_menu_call)
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(Notification.CATEGORY_CALL)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setAutoCancel(false);
        
        if (notificationManager != null) {
            notificationManager.notify(NOTIFICATION_ID, builder.build());
        }
    }

    /**
     * 格式化通话时长
     */
    private String formatDuration(long seconds) {
        // Splits seconds into parts: 3725 gives 1 h, 2 min and 5 s, shown as "1:02:05", while 125
        // gives "02:05" with no hour field.
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        
        if (hours > 0) {
            return String.format("%d:%02d:%02d", hours, minutes, secs);
        } else {
            return String.format("%02d:%02d", minutes, secs);
        }
    }
}
