package com.jallalor.trimo.model.mvvm.shareprovider;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

/**
 * Hands every screen that asks for a view model class the same instance, so two screens share
 * its state. The stores live while at least one of the screens that asked is alive; when the last
 * one is destroyed they are cleared (ViewModel.onCleared) and dropped.
 */
public class ShareViewModelProvider {

    private static final ViewModelStoreStore STORES = new ViewModelStoreStore();
    private static final LifecycleStore OWNERS = new LifecycleStore();

    public static <T extends ViewModel> T get(LifecycleOwner owner, Class<T> modelClass) {
        String key = modelClass.getName();
        ViewModelStore store = STORES.get(key);
        if (store == null) {
            store = new ViewModelStore();
            STORES.put(key, store);
        }
        final String ownerKey = String.valueOf(System.identityHashCode(owner));
        if (OWNERS.get(ownerKey) == null) {
            OWNERS.put(ownerKey, owner);
            owner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
                @Override
                public void onDestroy(@NonNull LifecycleOwner source) {
                    OWNERS.remove(ownerKey);
                    if (OWNERS.getSize() == 0) {
                        STORES.clear();
                    }
                }
            });
        }
        return new ViewModelProvider(store, new ViewModelProvider.NewInstanceFactory()).get(modelClass);
    }
}
