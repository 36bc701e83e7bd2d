package presenter;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

/**
 * Holds the requests a screen starts; when the screen it observes is destroyed they are cancelled,
 * so no answer reaches a closed screen.
 */
public class BasePresenter implements DefaultLifecycleObserver {
    public final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        disposables.clear();
    }
}
