/*
 * Holds typed references to the target-user thumbnail layout: a ConstraintLayout root with a
 * CircleImageView and an AppCompatTextView. The inflate overloads inflate target_user_thumbnail
 * without attaching it, optionally add it to the parent, and then hand the root to bind. bind
 * looks up each child by id and throws when either one is absent, so a binding that is returned
 * always has both views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.linecorp.linesdk.R;
import com.linecorp.linesdk.dialog.internal.CircleImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TargetUserThumbnailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView displayNameText;

  @NonNull
  public final CircleImageView targetUserImage;

  public TargetUserThumbnailBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView targetUserImage, @NonNull AppCompatTextView displayNameText) {
    this.rootView = rootView;
    this.targetUserImage = targetUserImage;
    this.displayNameText = displayNameText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TargetUserThumbnailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TargetUserThumbnailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. The root is added by hand only when attachToParent is
    // true, so bind always receives the inflated layout root.
    View root = inflater.inflate(R.layout.target_user_thumbnail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TargetUserThumbnailBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the resource id that was not found
    int id;
    // A break from this labeled block skips the return and falls through to the throw, with id
    // still holding the lookup that failed. The image is checked first, so if both views are
    // missing the message names imageViewTargetUser.
    missingId: {
      id = R.id.imageViewTargetUser;
      CircleImageView targetUserImage = (CircleImageView) ViewBindings.findChildViewById(rootView, id);
      if (targetUserImage == null) {
        break missingId;
      }

      id = R.id.textViewDisplayName;
      AppCompatTextView displayNameText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (displayNameText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout with a different root type throws
      // ClassCastException here.
      return new TargetUserThumbnailBinding((ConstraintLayout) rootView, targetUserImage,
          displayNameText);
    }
    // Turns the numeric id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
