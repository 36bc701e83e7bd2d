/*
 * Binds a profile edit screen to a ProfileViewModel, so that the name and description EditTexts
 * and the search CheckBox follow three LiveData values from the view model. Setters and LiveData
 * callbacks only OR bits into mDirtyFlags under the object lock and then ask for a rebind.
 * executeBindings later takes and clears those bits, re-reads and re-observes only the LiveData
 * whose masks the bits hit, and then writes the matching views. The constructor must end with
 * invalidateAll so that the first pass fills every view. The other mapped views are handed to the
 * superclass and are never updated here.
 */
package app.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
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

public class ProfileDetailBinding extends ProfileDetailBindingBase  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the ids of views that carry no binding expression to slots 4 to 15 of the bindings
        // array. Slots 0 to 3 are the root and the three bound views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.nameMaxTextView, 4);
        sViewsWithIds.put(R.id.name_divider, 5);
        sViewsWithIds.put(R.id.descriptionMaxTextView, 6);
        sViewsWithIds.put(R.id.description_detail, 7);
        sViewsWithIds.put(R.id.description_divider, 8);
        sViewsWithIds.put(R.id.category_title, 9);
        sViewsWithIds.put(R.id.categoryLabelTextView, 10);
        sViewsWithIds.put(R.id.category_guide, 11);
        sViewsWithIds.put(R.id.category_divider, 12);
        sViewsWithIds.put(R.id.searchIncludedContainer, 13);
        sViewsWithIds.put(R.id.search_title, 14);
        sViewsWithIds.put(R.id.search_description, 15);
    }
    @NonNull
    public final ScrollView mScrollView;

    public ProfileDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the bindings array length. Slot 0 is the ScrollView, 1 is nameEdit, 2 is
        // descriptionEdit, 3 is searchCheckBox, and 4 to 15 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    /**
     * Each slot is cast to the view type the superclass expects, so a layout whose view at a slot
     * has a different type fails here with ClassCastException.
     */
    public ProfileDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the local field count: name, description and searchEnabled. These match the
        // localFieldId cases 0 to 2 in onFieldChange and the updateLiveDataRegistration calls in executeBindings.
        super(bindingComponent, root, 3
            , (android.view.View) bindings[12]
            , (TextView) bindings[11]
            , (TextView) bindings[10]
            , (TextView) bindings[9]
            , (TextView) bindings[7]
            , (android.view.View) bindings[8]
            , (EditText) bindings[2]
            , (TextView) bindings[6]
            , (android.view.View) bindings[5]
            , (EditText) bindings[1]
            , (TextView) bindings[4]
            , (TextView) bindings[15]
            , (CheckBox) bindings[3]
            , (ConstraintLayout) bindings[13]
            , (TextView) bindings[14]
            );
        // mapBindings has already used the tags to locate these views, so they are cleared once
        // the views are held in fields.
        this.descriptionEdit.setTag(null);
        this.mScrollView = (ScrollView) bindings[0];
        this.mScrollView.setTag(null);
        this.nameEdit.setTag(null);
        this.searchCheckBox.setTag(null);
        setRootTag(root);
        // This must come after every field is assigned, because the rebind it requests reads
        // nameEdit, descriptionEdit and searchCheckBox.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only flag 4 (0x10) is set here. Every mask in executeBindings (0x19, 0x1a, 0x1c) includes it,
                // so a full rebind refreshes all three views.
                mDirtyFlags = 0x10L;
        }
        // This schedules an executeBindings pass rather than writing the views immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // mDirtyFlags starts as all ones, so a binding counts as pending until its first executeBindings
            // pass clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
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
            // 0x8 intersects all three masks (0x8 & 0x19, 0x8 & 0x1a and 0x8 & 0x1c are all
            // nonzero), so a new view model re-observes and rewrites all three views.
            mDirtyFlags |= 0x8L;
        }
        // Lets listeners on this binding's bindable viewModel property know that it was replaced.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // localFieldId matches the slot index given to updateLiveDataRegistration in executeBindings: 0 name, 1 description, 2
                // searchEnabled.
                return onChangeViewModelName((MutableLiveData<String>) object, fieldId);
            case 1 :
                return onChangeViewModelDescription((MutableLiveData<String>) object, fieldId);
            case 2 :
                return onChangeViewModelSearchEnabled((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Any fieldId other than BR._all is ignored and returns false. For a name change, bit 0x1
     * gives 0x1 & 0x19 = 1, but 0x1 & 0x1a and 0x1 & 0x1c are 0, so only nameEdit is rewritten.
     * Returning true is what lets the change trigger a rebind.
     */
    public final boolean onChangeViewModelName(MutableLiveData<String> ViewModelName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 hits only the 0x1a mask, so only descriptionEdit is re-read and rewritten.
     */
    public final boolean onChangeViewModelDescription(MutableLiveData<String> ViewModelDescription, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 hits only the 0x1c mask, so only the checkbox is refreshed.
     */
    public final boolean onChangeViewModelSearchEnabled(MutableLiveData<Boolean> ViewModelSearchEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags in one locked step means a change that arrives while
            // the views are being written sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Reads the field once, so a single pass uses one view model even if setViewModel runs in
        // the meantime.
        ProfileViewModel viewModel = this.viewModel;
        java.lang.String viewModelNameGetValue = null;
        java.lang.String viewModelDescriptionGetValue = null;
        boolean viewModelSearchEnabledGet = false;
        LiveData<java.lang.String> viewModelName = null;
        LiveData<java.lang.String> viewModelDescription = null;
        LiveData<java.lang.Boolean> viewModelSearchEnabled = null;
        java.lang.Boolean viewModelSearchEnabledGetValue = null;

        // 0x1f covers all five flag bits, so any pending change enters the read phase.
        if ((dirtyFlags & 0x1fL) != 0) {

                // 0x19 is 0x10 (full rebind), 0x8 (new view model) and 0x1 (name changed).
                if ((dirtyFlags & 0x19L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.name
                            viewModelName = viewModel.getName();
                        }
                        // This runs even when viewModelName is null, so that slot 0 stops
                        // observing the LiveData of a previous view model.
                        updateLiveDataRegistration(0, viewModelName);

                        if (viewModelName != null) {
                            // read viewModel.name.getValue()
                            viewModelNameGetValue = viewModelName.getValue();
                        }
                }
                // 0x1a is 0x10, 0x8 and 0x2 (description changed).
                if ((dirtyFlags & 0x1aL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.description
                            viewModelDescription = viewModel.getDescription();
                        }
                        // Slot 1 must match the localFieldId case 1 in onFieldChange.
                        updateLiveDataRegistration(1, viewModelDescription);

                        if (viewModelDescription != null) {
                            // read viewModel.description.getValue()
                            viewModelDescriptionGetValue = viewModelDescription.getValue();
                        }
                }
                // 0x1c is 0x10, 0x8 and 0x4 (searchEnabled changed).
                if ((dirtyFlags & 0x1cL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.searchEnabled
                            viewModelSearchEnabled = viewModel.getSearchEnabled();
                        }
                        // Slot 2 must match case 2 in onFieldChange.
                        updateLiveDataRegistration(2, viewModelSearchEnabled);

                        if (viewModelSearchEnabled != null) {
                            // read viewModel.searchEnabled.getValue()
                            viewModelSearchEnabledGetValue = viewModelSearchEnabled.getValue();
                        }

                        // The Boolean is null when there is no view model or observable. safeUnbox turns
                        // it into the primitive the checkbox setter takes.
                        viewModelSearchEnabledGet = ViewDataBinding.safeUnbox(viewModelSearchEnabledGetValue);
                }
        }
        // The view writes reuse the read masks, so each view is written only in passes where its
        // value was read again. Without a view model, the text passed is null.
        if ((dirtyFlags & 0x1aL) != 0) {

            TextViewBindingAdapter.setText(this.descriptionEdit, viewModelDescriptionGetValue);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            TextViewBindingAdapter.setText(this.nameEdit, viewModelNameGetValue);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.searchCheckBox, viewModelSearchEnabledGet);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.name
        flag 1 (0x2L): viewModel.description
        flag 2 (0x4L): viewModel.searchEnabled
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
