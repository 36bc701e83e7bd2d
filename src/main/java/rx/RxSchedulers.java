package rx;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The two steps every request takes: run on the IO threads, deliver on the main thread.
 */
public class RxSchedulers {
    private static final Scheduler MAIN = Schedulers.from(new Handler(Looper.getMainLooper())::post);

    public static <T> ObservableTransformer<T, T> io() {
        return upstream -> upstream.subscribeOn(Schedulers.io());
    }

    public static <T> ObservableTransformer<T, T> mainThread() {
        return upstream -> upstream.observeOn(MAIN);
    }
}
