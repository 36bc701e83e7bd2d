package com.jallalor.trimo.model.mvvm.shareprovider;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

/**
 * Gives view models shared by every screen: the two chat screens get the same instance of a
 * class, kept in one store for the life of the process.
 */
public final class ShareViewModelProvider {

    private static final ViewModelStore STORE = new ViewModelStore();

    private ShareViewModelProvider() {
    }

    public static <T extends ViewModel> T get(FragmentActivity activity, Class<T> modelClass) {
        return new ViewModelProvider(STORE, ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication())).get(modelClass);
    }
}
