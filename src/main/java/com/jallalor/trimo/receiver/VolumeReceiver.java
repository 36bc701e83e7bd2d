/*
 * Receives audio broadcasts and turns them into a single integer passed to one optional
 * VolumeListener. onReceive first drops any broadcast that arrives outside the process whose name
 * equals the app package name. It then reacts only to ringer-mode changes, reporting 0 for silent
 * and 1 for vibrate or normal. dispatchVolumeChange is a separate entry point: it reads a stream's
 * current level, remembers the last system and music levels in two fields, and notifies the
 * listener only when the level differs. The listener is set through setVolumeListener and may stay
 * null, in which case no one is notified.
 */
package com.jallalor.trimo.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.jallalor.yyhj_lib.util.AppUtil;
import com.jallalor.yyhj_lib.util.L;

/**
 * 音量广播接收器
 */
public class VolumeReceiver extends BroadcastReceiver {
    public static final String ACTION_VOLUME_CHANGED = "android.media.VOLUME_CHANGED_ACTION";
    public static final String ACTION_RINGER_MODE_CHANGED = "android.media.RINGER_MODE_CHANGED";
    public static final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";

    /**
     * Last reported level for each stream. Both start at 0, so a first reading of 0 counts as
     * unchanged and is not reported.
     */
    public int musicVolume = 0;
    public int systemVolume = 0;

    /**
     * Finds this process's name by matching its pid against the running-process list. Returns null
     * when no entry matches, when the service is missing, or when the lookup throws.
     */
    public final String getCurrentProcessName(Context context) {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (mActivityManager != null) {
                for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                    if (appProcess.pid == pid) {
                        return appProcess.processName;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Example: systemVolume is 0 and STREAM_SYSTEM now reads 5, so 5 is stored and sent; a second
     * call that still reads 5 returns early. Streams other than system and music skip the
     * comparison and are always forwarded.
     */
    public final void dispatchVolumeChange(Context context, int streamType) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            int currentVolume = audioManager.getStreamVolume(streamType);
            if (streamType == AudioManager.STREAM_SYSTEM) {
                if (systemVolume == currentVolume) {
                    return;
                }

                systemVolume = currentVolume;
                L.e("VolumeReceiverTag", "系统音量" + currentVolume);
            } else if (streamType == AudioManager.STREAM_MUSIC) {
                if (musicVolume == currentVolume) {
                    return;
                }

                musicVolume = currentVolume;
                L.e("VolumeReceiverTag", "媒体音量" + currentVolume);
            }

            if (volumeListener != null) {
                volumeListener.onVolumeChanged(currentVolume);
            }
        }
    }

    public VolumeListener volumeListener;

    public void setVolumeListener(VolumeListener volumeListener) {
        this.volumeListener = volumeListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Locks on the receiver, so calls on the same instance run one at a time.
        synchronized (this) {
            // A null process name makes equals return false, so the broadcast is also dropped when
            // the name cannot be found.
            if (!AppUtil.getAppPackageName(context).equals(getCurrentProcessName(context))) {
                return;
            }

            L.e("VolumeReceiverTag", "action = " + intent.getAction());
            L.e("VolumeReceiverTag", "extra = " + intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1));
            // 媒体音量改变
            if (ACTION_VOLUME_CHANGED.equals(intent.getAction())
                    && intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1) == AudioManager.STREAM_MUSIC) {
                // 不处理
            } else {
                // Volume changes for any stream are ignored here; only ringer-mode changes lead to
                // a callback.
                if (ACTION_VOLUME_CHANGED.equals(intent.getAction())) {
                    // 不处理
                } else if (ACTION_RINGER_MODE_CHANGED.equals(intent.getAction())) {
                    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    int ringerMode = audioManager.getRingerMode();
                    // The listener gets a flag rather than a level: 0 for silent, 1 for both
                    // vibrate and normal. Any other mode value produces no callback.
                    switch (ringerMode) {
                        case AudioManager.RINGER_MODE_SILENT:
                            L.e("VolumeReceiverTag", "静音");
                            if (volumeListener != null) {
                                volumeListener.onVolumeChanged(0);
                            }
                            break;
                        case AudioManager.RINGER_MODE_VIBRATE:
                            L.e("VolumeReceiverTag", "震动");
                            if (volumeListener != null) {
                                volumeListener.onVolumeChanged(1);
                            }
                            break;
                        case AudioManager.RINGER_MODE_NORMAL:
                            L.e("VolumeReceiverTag", "铃声");
                            if (volumeListener != null) {
                                volumeListener.onVolumeChanged(1);
                            }
                            break;
                    }
                }
            }
        }
    }

    public interface VolumeListener {
        void onVolumeChanged(int volume);
    }
}
