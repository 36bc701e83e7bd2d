/*
 * Schedules a one-shot job that, when it runs, restarts the call foreground service if the call
 * library still reports an audio or video session, and otherwise cancels itself. scheduleJob and
 * cancelJob share one fixed job id, so scheduling again replaces any pending job. The work is done
 * synchronously in onStartJob, and the job does not reschedule itself from there.
 */
package io.rong.callkit;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallCommon;
import io.rong.calllib.RongCallSession;
import io.rong.common.RLog;

import androidx.annotation.RequiresApi;

/**
 * 视频通话保活任务服务（Android 5.0+）
 * 有通话时重新拉起前台服务，没有通话时取消任务
 */
@RequiresApi(api = 21)
public class VideoCallKeepAliveJobService extends JobService {

    private static final String TAG = "VideoCallKeepAliveJob";
    private static final int JOB_ID = 4002;

    /**
     * 调度任务
     * 在 5-10 分钟后执行一次，仅在有网络时执行
     */
    public static void scheduleJob(Context context) {
        try {
            JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (scheduler == null) {
                return;
            }

            ComponentName componentName = new ComponentName(context, VideoCallKeepAliveJobService.class);
            // A persisted job requires the RECEIVE_BOOT_COMPLETED permission; without it,
            // scheduling throws, and the catch below only logs the error.
            JobInfo.Builder builder = new JobInfo.Builder(JOB_ID, componentName)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY) // 任何网络类型（包括移动数据和 Wi-Fi）
                    .setPersisted(true); // 设备重启后保持任务

            // 设置最短延迟（5 分钟 = 300000 毫秒）
            builder.setMinimumLatency(5 * 60 * 1000);

            // 设置最大延迟（10 分钟 = 600000 毫秒）
            builder.setOverrideDeadline(10 * 60 * 1000);

            // With a minimum latency of 300,000 ms and a deadline of 600,000 ms, the job runs 5 to
            // 10 minutes after scheduling; once the deadline passes it runs even without a
            // network.
            int result = scheduler.schedule(builder.build());
            if (result == JobScheduler.RESULT_SUCCESS) {
                RLog.d(TAG, "Job scheduled successfully");
                Log.d(TAG, "Job scheduled successfully");
            } else {
                RLog.e(TAG, "Job scheduling failed");
                Log.e(TAG, "Job scheduling failed");
            }
        } catch (Exception e) {
            RLog.e(TAG, "Failed to schedule job: " + e.getMessage());
            Log.e(TAG, "Failed to schedule job: " + e.getMessage());
        }
    }

    /**
     * 取消任务
     */
    public static void cancelJob(Context context) {
        try {
            JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (scheduler != null) {
                // Cancelling an id that has no pending job does nothing.
                scheduler.cancel(JOB_ID);
                RLog.d(TAG, "Job cancelled");
                Log.d(TAG, "Job cancelled");
            }
        } catch (Exception e) {
            RLog.e(TAG, "Failed to cancel job: " + e.getMessage());
            Log.e(TAG, "Failed to cancel job: " + e.getMessage());
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        RLog.d(TAG, "VideoCallKeepAliveJobService onStartJob");
        Log.d(TAG, "VideoCallKeepAliveJobService onStartJob");
        
        try {
            // 检查当前通话状态
            RongCallSession session = RongCallClient.getInstance().getCallSession();
            // Both video and audio sessions count here, whereas ensureCameraCapture acts only on
            // video.
            if (session != null && (
                session.getMediaType() == RongCallCommon.CallMediaType.VIDEO ||
                session.getMediaType() == RongCallCommon.CallMediaType.AUDIO)) {
                // 有视频/语音通话时，确保前台服务在运行
                String targetId = session.getTargetId();
                // Falls back to the inviter's id when the session's target id is null or empty.
                if (targetId == null || targetId.isEmpty()) {
                    targetId = session.getInviterUserId();
                }
                // startService still applies its permission checks and may ask for permissions
                // instead of starting; if the service is already running, this only delivers a new
                // start intent to it.
                VideoCallForegroundService.startService(
                    this, 
                    "", 
                    targetId, 
                    session.getMediaType().getValue()
                );
                
                RLog.d(TAG, "Video call service restarted by JobService");
                Log.d(TAG, "Video call service restarted by JobService");
            } else {
                // 没有通话，取消任务
                cancelJob(this);
            }
        } catch (Exception e) {
            RLog.e(TAG, "Failed to check/restart service: " + e.getMessage());
            Log.e(TAG, "Failed to check/restart service: " + e.getMessage());
        }
        
        // 返回 false 表示任务已完成，不需要重新调度
        jobFinished(params, false);
        // jobFinished with false and the false return both mean no retry, so a later keep-alive
        // run needs another scheduleJob call.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning true below asks the system to retry the job under its backoff policy when it
        // is stopped early.
        RLog.d(TAG, "VideoCallKeepAliveJobService onStopJob");
        Log.d(TAG, "VideoCallKeepAliveJobService onStopJob");
        
        // 系统要求停止任务时返回 true，表示需要重新调度
        return true;
    }
}
