/*
 * Wraps the view_left_drawable_button layout, a LinearLayout root holding an ImageView and a
 * TextView under the ids iv_left_drawable_button and tv_left_drawable_button. Either inflate
 * overload creates the tree and passes it to bind, which also accepts a root the caller inflated
 * elsewhere. The two children are found by id, image first, and stored in final fields.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ViewLeftDrawableButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivLeftDrawableButton;

  @NonNull
  public final TextView tvLeftDrawableButton;

  private ViewLeftDrawableButtonBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivLeftDrawableButton, @NonNull TextView tvLeftDrawableButton) {
    this.rootView = rootView;
    this.ivLeftDrawableButton = ivLeftDrawableButton;
    this.tvLeftDrawableButton = tvLeftDrawableButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLeftDrawableButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's layout_ attributes are not turned into layout params and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLeftDrawableButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_left_drawable_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLeftDrawableButtonBinding bind(@NonNull View rootView) {
    // A missing child breaks out with the id of the view that was not found.
    int id;
    missingId: {
      id = R.id.iv_left_drawable_button;
      ImageView ivLeftDrawableButton = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftDrawableButton == null) {
        break missingId;
      }

      id = R.id.tv_left_drawable_button;
      TextView tvLeftDrawableButton = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftDrawableButton == null) {
        break missingId;
      }

      // Casting assumes a LinearLayout root; any other root class throws ClassCastException here.
      return new ViewLeftDrawableButtonBinding((LinearLayout) rootView, ivLeftDrawableButton,
          tvLeftDrawableButton);
    }
    // Only reachable through a break; because the image is looked up first, a layout missing both
    // children reports iv_left_drawable_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
