/*
 * Binds the item_family_info_title_v2 layout, which is one TextView with no children. inflate
 * builds the view and bind wraps it. Both the root and titleText refer to that same TextView, so
 * no child lookups are made.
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

public final class ItemFamilyInfoTitleV2Binding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView titleText;

  private ItemFamilyInfoTitleV2Binding(@NonNull TextView rootView, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  /**
   * Supplies a null parent and false, so the result is detached and has no parent layout params.
   */
  @NonNull
  public static ItemFamilyInfoTitleV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only to build layout params; the root is added by hand
   * when attachToParent is true, which fails at addView if parent is null.
   */
  @NonNull
  public static ItemFamilyInfoTitleV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_family_info_title_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFamilyInfoTitleV2Binding bind(@NonNull View rootView) {
    // A null root would pass the cast unnoticed, so it is rejected here with a
    // NullPointerException whose message is rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The TextView root is reused as the title; any other view type makes this cast throw
    // ClassCastException.
    TextView titleText = (TextView) rootView;

    return new ItemFamilyInfoTitleV2Binding((TextView) rootView, titleText);
  }
}
