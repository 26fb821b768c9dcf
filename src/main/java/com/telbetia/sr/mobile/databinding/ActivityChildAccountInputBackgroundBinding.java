/*
 * Binds the activity_child_account_input_background layout to four typed view fields. inflate
 * builds the tree from the layout and passes its root to bind. bind finds each required child by
 * id in a fixed order and builds the binding around the root cast to ConstraintLayout. If any id
 * is not found, bind throws a NullPointerException that names it, so no binding with an empty
 * field is returned.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityChildAccountInputBackgroundBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ImageView toolbarBackImage;

  @NonNull
  public final ConstraintLayout toolbarLayout;

  @NonNull
  public final TextView switchText;

  /**
   * Stores the checked views; reachable only from bind.
   */
  private ActivityChildAccountInputBackgroundBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImageView backgroundImage, @NonNull ImageView toolbarBackImage,
      @NonNull ConstraintLayout toolbarLayout, @NonNull TextView switchText) {
    this.rootLayout = rootLayout;
    this.backgroundImage = backgroundImage;
    this.toolbarBackImage = toolbarBackImage;
    this.toolbarLayout = toolbarLayout;
    this.switchText = switchText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityChildAccountInputBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is left detached without parent layout params, and the
    // caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChildAccountInputBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root comes back, not the parent; attaching is done
    // below only when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.activity_child_account_input_background, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChildAccountInputBackgroundBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Any break lands on the throw after this block; falling through to the return means all four
    // views were found.
    missingId: {
      id = R.id.iv_background;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.iv_toolbar_back;
      ImageView toolbarBackImage = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBackImage == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      ConstraintLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.tv_switch;
      TextView switchText = ViewBindings.findChildViewById(rootView, id);
      if (switchText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ActivityChildAccountInputBackgroundBinding((ConstraintLayout) rootView,
          backgroundImage, toolbarBackImage, toolbarLayout, switchText);
    }
    // id is the first lookup that failed, e.g. iv_toolbar_back when the background image exists
    // but the back image does not, and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
