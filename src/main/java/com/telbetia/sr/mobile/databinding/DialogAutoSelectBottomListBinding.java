/*
 * Binds the dialog_auto_select_bottom_list layout, whose whole content is a single Space. Nothing
 * is searched for: bind checks for null, casts the root, and stores it twice, as the private root
 * and as spaceView.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telbetia.sr.mobile.R;

public final class DialogAutoSelectBottomListBinding implements ViewBinding {
  @NonNull
  private final Space rootView;

  /**
   * Same Space as rootView.
   */
  @NonNull
  public final Space spaceView;

  private DialogAutoSelectBottomListBinding(@NonNull Space rootView, @NonNull Space spaceView) {
    this.rootView = rootView;
    this.spaceView = spaceView;
  }

  @Override
  @NonNull
  public Space getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAutoSelectBottomListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAutoSelectBottomListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_auto_select_bottom_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAutoSelectBottomListBinding bind(@NonNull View rootView) {
    // An explicit null check takes the place of the id lookups used in the other bindings. A null
    // root fails here with a message naming the argument rather than later at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a Space throws ClassCastException here.
    Space spaceView = (Space) rootView;

    return new DialogAutoSelectBottomListBinding((Space) rootView, spaceView);
  }
}
