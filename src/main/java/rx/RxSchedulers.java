package rx;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The two steps every request takes: it runs on the IO threads and its result is handed to the
 * main thread, where the callbacks touch the views.
 */
public class RxSchedulers {
    private static final Scheduler MAIN = Schedulers.from(new Handler(Looper.getMainLooper())::post);

    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io());
    }

    public static <T> ObservableTransformer<T, T> handleResult() {
        return upstream -> upstream.observeOn(MAIN);
    }
}
