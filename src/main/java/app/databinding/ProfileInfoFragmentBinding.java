package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.linecorp.linesdk.R;

import profile.ProfileViewModel;

import n.o0_2;
import n.q0_2;

import databinding.c_2;
import databinding.d0_2;
import databinding.l_2;

/**
 * This is the abstract binding for the profile_info_fragment layout. Subclasses supply
 * setViewModel and the dirty-flag tracking.
 */
public abstract class ProfileInfoFragmentBinding extends d0_2 {

    @o0_2
    public final TextView nameLabel;
    @o0_2
    public final EditText nameEdit;
    @c_2
    public ProfileViewModel viewModel;

    public ProfileInfoFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , EditText nameEdit
        , TextView nameLabel
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameEdit = nameEdit;
        this.nameLabel = nameLabel;
    }
    public abstract void setViewModel(@q0_2 ProfileViewModel viewModel);
    @q0_2
    public ProfileViewModel getViewModel() {
        return viewModel;
    }

    @o0_2
    public static ProfileInfoFragmentBinding inflate(@o0_2 LayoutInflater inflater) {
        // Uses the default component from l_2.i().
        return inflate(inflater, l_2.i());
    }

    @o0_2
    public static ProfileInfoFragmentBinding inflate(@o0_2 LayoutInflater inflater, @q0_2 ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, l_2.i());
    }

    @o0_2
    @Deprecated
    public static ProfileInfoFragmentBinding inflate(@o0_2 LayoutInflater inflater, @q0_2 ViewGroup root, boolean attachToRoot, @q0_2 Object component) {
        // The cast fails if the layout produced a binding of another type.
        return (ProfileInfoFragmentBinding)d0_2.K0(inflater, R.layout.profile_info_fragment, root, attachToRoot, component);
    }

    @o0_2
    @Deprecated
    public static ProfileInfoFragmentBinding inflate(@o0_2 LayoutInflater inflater, @q0_2 Object component) {
        return (ProfileInfoFragmentBinding)d0_2.K0(inflater, R.layout.profile_info_fragment, null, false, component);
    }

    public static ProfileInfoFragmentBinding bind(@o0_2 View view) {
        return bind(view, l_2.i());
    }

    @Deprecated
    public static ProfileInfoFragmentBinding bind(@o0_2 View view, @q0_2 Object component) {
        // The view must come from profile_info_fragment; the result is cast to this binding type.
        return (ProfileInfoFragmentBinding)d0_2.x(component, view, R.layout.profile_info_fragment);
    }

  }
