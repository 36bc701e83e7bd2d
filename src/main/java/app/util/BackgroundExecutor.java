/*
 * Runs work on one background thread and hands each result back on the main thread.
 * executeWithCallback wraps a Callback2 in a CallbackRunnable, which calls doInBackground with the
 * input on the worker thread and then posts onResult to the main looper. Each instance owns its
 * own single-thread executor, so the tasks given to one instance run one at a time in submission
 * order.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundExecutor {

    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static BackgroundExecutor create() {
        return new BackgroundExecutor();
    }

    public <T, E> void executeWithCallback(E input, Callback2<T, E> callback) {
        executor.execute(new CallbackRunnable<>(callback, input));
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public static class CallbackRunnable<T, E> implements Runnable {

        public final Callback2<T, E> callback;

        public final E input;

        public CallbackRunnable(Callback2<T, E> callback, E input) {
            this.callback = callback;
            this.input = input;
        }

        public final void deliverResult(Object result) {
            callback.onResult((T) result);
        }

        @Override
        public void run() {
            // If doInBackground throws, this task ends without onResult being called.
            T result = callback.doInBackground(input);
            Handler handler;
            // The result is delivered on the main thread, so no looper is needed on this worker thread
            handler = new Handler(Looper.getMainLooper());
            handler.post(() -> deliverResult(result));
        }
    }

    public interface Callback2<T, E> {
        T doInBackground(E input);

        void onResult(T result);
    }
}
