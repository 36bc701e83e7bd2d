package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.linecorp.linesdk.R;
import com.linecorp.linesdk.dialog.internal.CircleImageView;

import n.o0_2;
import n.q0_2;

import qc.a_2;
import qc.b_2;

/**
 * This is a view-binding holder with direct references to the target_user_thumbnail views.
 */
public final class TargetUserThumbnailBinding implements a_2 {
  @o0_2
  public final ConstraintLayout rootView;

  @o0_2
  public final AppCompatTextView displayNameText;

  @o0_2
  public final CircleImageView targetUserImage;

  public TargetUserThumbnailBinding(@o0_2 ConstraintLayout rootView,
      @o0_2 CircleImageView targetUserImage, @o0_2 AppCompatTextView displayNameText) {
    this.rootView = rootView;
    this.targetUserImage = targetUserImage;
    this.displayNameText = displayNameText;
  }

  @Override
  @o0_2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @o0_2
  public static TargetUserThumbnailBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static TargetUserThumbnailBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching and added by hand. bind then gets the layout root
    // rather than the parent. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.target_user_thumbnail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static TargetUserThumbnailBinding bind(@o0_2 View rootView) {
    // On a missing child view, id holds the resource id that was not found
    int id;
    // Each missing view breaks out of this block with id still holding the resource id that was
    // not found.
    missingId: {
      id = R.id.imageViewTargetUser;
      CircleImageView targetUserImage = (CircleImageView) b_2.a(rootView, id);
      if (targetUserImage == null) {
        break missingId;
      }

      id = R.id.textViewDisplayName;
      AppCompatTextView displayNameText = (AppCompatTextView) b_2.a(rootView, id);
      if (displayNameText == null) {
        break missingId;
      }

      // The root view must be a ConstraintLayout or this cast fails.
      return new TargetUserThumbnailBinding((ConstraintLayout) rootView, targetUserImage,
          displayNameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the missing resource.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
