/*
 * Declares the views and the bindable viewModel field for the profile_info_fragment layout, along
 * with static inflate and bind entry points. Every inflate and bind overload funnels into
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with that layout id and casts the result
 * to this type. The overloads without a component pass DataBindingUtil.getDefaultComponent().
 * Subclasses such as ProfileInfoDisplayNameBinding implement setViewModel and the view updates.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.linecorp.linesdk.R;

import profile.ProfileViewModel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

public abstract class ProfileInfoFragmentBinding extends ViewDataBinding {

    @NonNull
    public final TextView nameLabel;
    @NonNull
    public final EditText nameEdit;
    /**
     * Subclasses assign this field in setViewModel before calling
     * notifyPropertyChanged(BR.viewModel). getViewModel returns it unchanged.
     */
    @Bindable
    public ProfileViewModel viewModel;

    /**
     * _localFieldCount sizes the observer slots that subclasses fill with
     * updateLiveDataRegistration.
     */
    public ProfileInfoFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , EditText nameEdit
        , TextView nameLabel
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameEdit = nameEdit;
        this.nameLabel = nameLabel;
    }
    public abstract void setViewModel(@Nullable ProfileViewModel viewModel);
    @Nullable
    public ProfileViewModel getViewModel() {
        return viewModel;
    }

    @NonNull
    public static ProfileInfoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default component from DataBindingUtil.getDefaultComponent().
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ProfileInfoFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot is passed through, so the inflated layout is added to root only when it is
        // true.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ProfileInfoFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ProfileInfoFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.profile_info_fragment, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static ProfileInfoFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller must add the root view
        // itself.
        return (ProfileInfoFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.profile_info_fragment, null, false, component);
    }

    public static ProfileInfoFragmentBinding bind(@NonNull View view) {
        // Binds an already inflated view that must come from profile_info_fragment, because that
        // layout id is passed to ViewDataBinding.bind.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ProfileInfoFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        return (ProfileInfoFragmentBinding)ViewDataBinding.bind(component, view, R.layout.profile_info_fragment);
    }

  }
