// Stand-in for PictureSelector 2's PictureThreadUtils (renamed fork com.ssp.picture, not served
// here): runs a task on a cached pool and hands its result to the main thread.
package com.ssp.picture.lib.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PictureThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static ExecutorService sCachedPool;

    private PictureThreadUtils() {
    }

    public static synchronized ExecutorService getCachedPool() {
        if (sCachedPool == null || sCachedPool.isShutdown()) {
            sCachedPool = Executors.newCachedThreadPool();
        }
        return sCachedPool;
    }

    public static <T> void executeByCached(final SimpleTask<T> task) {
        getCachedPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = task.doInBackground();
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            task.onSuccess(result);
                        }
                    });
                } catch (final Throwable t) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            task.onFail(t);
                        }
                    });
                }
            }
        });
    }

    /** Lets the pool's threads end once their work is done. */
    public static synchronized void cancel(ExecutorService executorService) {
        if (executorService != null) {
            executorService.shutdown();
            if (executorService == sCachedPool) {
                sCachedPool = null;
            }
        }
    }

    public abstract static class SimpleTask<T> {
        public abstract T doInBackground() throws Throwable;

        public abstract void onSuccess(T result);

        public void onFail(Throwable t) {
        }
    }
}
