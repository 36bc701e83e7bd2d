/*
 * Binds the display-name editor of the profile_info_fragment layout to a ProfileViewModel, so that
 * nameEdit follows the view model's displayName LiveData. It uses the same dirty-flag scheme as
 * ProfileDetailBinding, with three bits instead of five. setViewModel and the LiveData callback OR
 * in bits and request a rebind. executeBindings then re-reads, re-observes and writes nameEdit
 * whenever any bit is set, because every bit feeds that one view.
 */
package app.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import com.linecorp.linesdk.BR;
import com.linecorp.linesdk.R;

import profile.ProfileViewModel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.lifecycle.MutableLiveData;

import androidx.databinding.ViewDataBinding;

public class ProfileInfoDisplayNameBinding extends ProfileInfoFragmentBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the name label is listed; the layout guide is not bound. Slot 0 is the root layout
        // and slot 1 is nameEdit.
        sViewsWithIds.put(R.id.nameLabel, 2);
    }
    @NonNull
    public final ConstraintLayout mRootLayout;

    public ProfileInfoDisplayNameBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the bindings array size: root, nameEdit and nameLabel.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public ProfileInfoDisplayNameBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There is one local field, displayName, at localFieldId 0, matching updateLiveDataRegistration(0, ...) in executeBindings.
        super(bindingComponent, root, 1
            , (EditText) bindings[1]
            , (TextView) bindings[2]
            );
        // The tag was used by mapBindings to locate this view and is no longer needed.
        this.nameEdit.setTag(null);
        this.mRootLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        // This must come last, after mRootLayout and the superclass fields are set, because the
        // rebind reads nameEdit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-rebind flag; the 0x7 mask in executeBindings includes it.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The all-ones starting value keeps this true until the first executeBindings pass
            // clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for every variable id except BR.viewModel.
        if (BR.viewModel == variableId) {
            setViewModel((ProfileViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ProfileViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x2 & 0x7 is nonzero, so a new view model re-observes displayName and rewrites
            // nameEdit.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelDisplayName((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeViewModelDisplayName(MutableLiveData<String> ViewModelDisplayName, int fieldId) {
        // Only BR._all marks the binding dirty. Bit 0x1 falls inside the 0x7 mask, and returning
        // true lets the change lead to a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so bits set during the pass survive for the next
            // one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        ProfileViewModel viewModel = this.viewModel;
        java.lang.String viewModelDisplayNameGetValue = null;
        LiveData<java.lang.String> viewModelDisplayName = null;

        // 0x7 covers all three bits, so any change re-reads displayName.
        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read viewModel.displayName
                    viewModelDisplayName = viewModel.getDisplayName();
                }
                // Passing null when there is no view model stops slot 0 from observing a previous
                // LiveData.
                updateLiveDataRegistration(0, viewModelDisplayName);

                if (viewModelDisplayName != null) {
                    // read viewModel.displayName.getValue()
                    viewModelDisplayNameGetValue = viewModelDisplayName.getValue();
                }
        }
        // Uses the same mask as the read, so nameEdit is written in every pass that read a value.
        // The value is null when there is no view model or LiveData.
        if ((dirtyFlags & 0x7L) != 0) {

            TextViewBindingAdapter.setText(this.nameEdit, viewModelDisplayNameGetValue);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.displayName
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
