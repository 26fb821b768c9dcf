/*
 * Binds the item_family_info_title layout, whose whole tree is a single TextView. inflate builds
 * it and bind wraps it. Because there are no children to find, titleText and the root are the same
 * view and no id lookups occur.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telbetia.sr.mobile.R;

public final class ItemFamilyInfoTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView titleText;

  private ItemFamilyInfoTitleBinding(@NonNull TextView rootView, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the TextView stays detached without parent layout params.
   */
  @NonNull
  public static ItemFamilyInfoTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so the parent only sets layout params, then adds the root when
   * attachToParent is true; that case needs a non-null parent.
   */
  @NonNull
  public static ItemFamilyInfoTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_family_info_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFamilyInfoTitleBinding bind(@NonNull View rootView) {
    // Casting null would not fail, so this check is what keeps a null root out of the fields; the
    // exception message is the string rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the title; a root of any type other than TextView throws
    // ClassCastException here.
    TextView titleText = (TextView) rootView;

    return new ItemFamilyInfoTitleBinding((TextView) rootView, titleText);
  }
}
