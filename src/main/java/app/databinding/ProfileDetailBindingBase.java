/*
 * Holds the views of the profile detail layout for data binding. The constructor receives each
 * view already found in the inflated layout and stores it in a public final field, and viewModel
 * holds the ProfileViewModel the layout expressions read. The constructor's parameter order is the
 * contract with the subclass that calls it, so adding, removing or reordering a view means
 * changing both together. @Bindable on viewModel lets the data binding library generate a property
 * id for it.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import profile.ProfileViewModel;

/**
 * The abstract binding of the profile detail layout: its views, in the order the generated
 * constructor takes them, and the bound view model. ProfileDetailBinding supplies setViewModel
 * and the dirty-flag tracking.
 */
public abstract class ProfileDetailBindingBase extends ViewDataBinding {

    @NonNull
    public final View categoryDivider;
    @NonNull
    public final TextView categoryGuide;
    @NonNull
    public final TextView categoryLabelTextView;
    @NonNull
    public final TextView categoryTitle;
    @NonNull
    public final TextView descriptionDetail;
    @NonNull
    public final View descriptionDivider;
    @NonNull
    public final EditText descriptionEdit;
    @NonNull
    public final TextView descriptionMaxTextView;
    @NonNull
    public final View nameDivider;
    @NonNull
    public final EditText nameEdit;
    @NonNull
    public final TextView nameMaxTextView;
    @NonNull
    public final TextView searchDescription;
    @NonNull
    public final CheckBox searchCheckBox;
    @NonNull
    public final ConstraintLayout searchIncludedContainer;
    @NonNull
    public final TextView searchTitle;
    /**
     * Starts null until a model is bound.
     */
    @Bindable
    public ProfileViewModel viewModel;

    public ProfileDetailBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
            View categoryDivider, TextView categoryGuide, TextView categoryLabelTextView,
            TextView categoryTitle, TextView descriptionDetail, View descriptionDivider,
            EditText descriptionEdit, TextView descriptionMaxTextView, View nameDivider,
            EditText nameEdit, TextView nameMaxTextView, TextView searchDescription,
            CheckBox searchCheckBox, ConstraintLayout searchIncludedContainer, TextView searchTitle) {
        // _localFieldCount is the number of observable fields the binding tracks; ViewDataBinding
        // sizes its observer storage from it.
        super(_bindingComponent, _root, _localFieldCount);
        this.categoryDivider = categoryDivider;
        this.categoryGuide = categoryGuide;
        this.categoryLabelTextView = categoryLabelTextView;
        this.categoryTitle = categoryTitle;
        this.descriptionDetail = descriptionDetail;
        this.descriptionDivider = descriptionDivider;
        this.descriptionEdit = descriptionEdit;
        this.descriptionMaxTextView = descriptionMaxTextView;
        this.nameDivider = nameDivider;
        this.nameEdit = nameEdit;
        this.nameMaxTextView = nameMaxTextView;
        this.searchDescription = searchDescription;
        this.searchCheckBox = searchCheckBox;
        this.searchIncludedContainer = searchIncludedContainer;
        this.searchTitle = searchTitle;
    }

    public abstract void setViewModel(@Nullable ProfileViewModel viewModel);
}
