/*
 * Hands out one shared single-thread executor, created lazily and replaced whenever the current
 * one is null, shut down or terminated. Creation uses double-checked locking on the class monitor,
 * which the static synchronized shutdown also holds, so shutdown cannot interleave with creation.
 * Once shutdown clears the field, the next getExecutor call builds a fresh executor.
 */
package app.media;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GlobalExecutor {
    public static final String TAG = "GlobalThreadPool";

    // 静态线程池（volatile 保证线程可见性）
    public static volatile ExecutorService executor;

    /**
     * 获取线程池实例（懒加载 + 断层检测）
     */
    public static ExecutorService getExecutor() {
        // 双重检查锁定（DCL）优化性能
        ExecutorService current = executor;
        if (current == null || current.isShutdown() || current.isTerminated()) {
            synchronized (GlobalExecutor.class) {
                current = executor;
                // Rechecked under the lock so two threads that both saw a dead executor create
                // only one replacement.
                if (current == null || current.isShutdown() || current.isTerminated()) {
                    // 创建新线程池
                    current = Executors.newSingleThreadExecutor();
                    executor = current;

                    Log.d(TAG, "线程池初始化完成");
                }
            }
        }
        return current;
    }

    /**
     * 检查线程池状态
     */
    public static boolean isActive() {
        return executor != null && !executor.isShutdown() && !executor.isTerminated();
    }

    /**
     * 关闭线程池
     */
    public static synchronized void shutdown() {
        if (executor != null && !executor.isShutdown()) {
            // Graceful: already-submitted tasks still run, but new submissions are rejected.
            executor.shutdown();
            Log.d(TAG, "线程池已平缓关闭");
        }
        executor = null; // 清空引用
    }
}
