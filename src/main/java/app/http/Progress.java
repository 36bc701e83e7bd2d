/*
 * Mutable download state that is updated per chunk through addProgress, which keeps the current
 * total and delegates to updateProgress. updateProgress adds up bytes, and at most every 300 ms,
 * or when bytesDone equals the total, recomputes fraction and a speed averaged over the last 10
 * samples before calling the listener. Equality and hashing use key only.
 */
package app.http;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Progress {

    public static final int STATE_IDLE = 0;
    public static final int STATE_START = 1;
    public static final int STATE_RUNNING = 2;
    public static final int STATE_FINISHED = 3;
    public static final int STATE_CANCELED = 4;
    public static final int STATE_FAILED = 5;

    public static final String TAG = "tag";


    //文件名称 可以选
    public String fileName;

    //文件路径
    public String path;

    //总进度 默认为-1
    public long totalSize = -1;

    //当前进度
    public long bytesDone;

    public float fraction;

    /**
     * Set at construction, so the first speed interval is measured from when the object was
     * created.
     */
    public transient long lastTime = SystemClock.elapsedRealtime();
    public transient long bytesSinceLast;

    public transient List<Long> speedSamples = new ArrayList<>();
    public transient long speed;

    public int state;

    public Throwable error;

    //文件标识 可以选
    public String key;



    public interface Listener {
        void onProgress(Progress progress);
    }

    public static Progress updateProgress(Progress progress, long bytesSinceLast, long newTotalSize, Progress.Listener listener) {
        progress.totalSize = newTotalSize;
        progress.bytesDone += bytesSinceLast;
        progress.bytesSinceLast += bytesSinceLast;

        long curTime = SystemClock.elapsedRealtime();

        //这里控制频率，最多每300毫秒回调一次（完成时除外）
        if ((curTime - progress.lastTime >= 300) || (progress.bytesDone == newTotalSize)) {

            // Example: 98304 bytes over 320 ms gives 98304 * 1000 / 320 = 307200 bytes per second.
            long diffTime = (curTime - progress.lastTime);
            if (diffTime == 0) diffTime = 1;    //时间差为0时取1毫秒，避免除以0

            progress.fraction = progress.bytesDone * 1.0f / newTotalSize;
            progress.speed = progress.computeSpeed(progress.bytesSinceLast * 1000 / diffTime);//每秒钟走多少个字节


            // Resetting the time and byte counter here makes the next sample cover only the bytes
            // since this callback.
            progress.lastTime = curTime;
            progress.bytesSinceLast = 0;

            if (null != listener)
                listener.onProgress(progress);
        }
        return progress;
    }
    public static Progress addProgress(Progress progress, long bytesSinceLast, Progress.Listener listener) {
        return updateProgress(progress, bytesSinceLast, progress.totalSize, listener);
    }
    /**
     * Keeps a sliding window of 10 samples; for example, samples 100, 200 and 300 average to 200
     * bytes per second, with integer division.
     */
    public final long computeSpeed(long speed) {
        long totalSpeed = 0;
        speedSamples.add(speed);

        if (speedSamples.size() > 10) speedSamples.remove(0);
        for (long sp : speedSamples) {
            totalSpeed = (long) ((float) totalSpeed + sp);
        }
        return totalSpeed / speedSamples.size();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (null == o || Progress.class != o.getClass())
            return false;
        Progress progress = (Progress) o;
        // Two progresses with null keys are equal, which matches hashCode returning 0 for a null
        // key.
        return null != key ? key.equals(progress.key) : null == progress.key;
    }

    @Override
    public int hashCode() {
        return key != null ? key.hashCode() : 0;
    }
}
