/*
 * Turns the item_obsalin_single_multi_select layout into a typed holder whose fields point at the
 * root ConstraintLayout and its four required children. Both inflate overloads end in bind, which
 * finds the children. Only bind calls the private constructor, so an instance exists only when
 * every child was found.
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

/**
 * Holds the root and the four child views of item_obsalin_single_multi_select, all found once in
 * bind so callers skip repeated lookups.
 */
public final class ItemObsalinSingleMultiSelectBinding implements ViewBinding {
  /**
   * Private and reached through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView heartIcon;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView indexText;

  @NonNull
  public final TextView titleText;

  private ItemObsalinSingleMultiSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView heartIcon, @NonNull ImageView icon, @NonNull TextView indexText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.heartIcon = heartIcon;
    this.icon = icon;
    this.indexText = indexText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemObsalinSingleMultiSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater builds no layout params for the root, so the root's layout_
    // attributes take effect only once some parent assigns params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemObsalinSingleMultiSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the result is the item root, not the parent, while a non-null parent
    // still shapes the root's layout params. If attachToParent is true and parent is null, addView
    // throws.
    View root = inflater.inflate(R.layout.item_obsalin_single_multi_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemObsalinSingleMultiSelectBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its ID.
    int id;
    // id is set before each lookup, so a break leaves it holding the ID that failed. If two
    // children are absent, only the earlier one in this order is named.
    missingId: {
      id = R.id.iv_item_heart;
      ImageView heartIcon = ViewBindings.findChildViewById(rootView, id);
      if (heartIcon == null) {
        break missingId;
      }

      id = R.id.iv_item_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tv_item_index;
      TextView indexText = ViewBindings.findChildViewById(rootView, id);
      if (indexText == null) {
        break missingId;
      }

      id = R.id.tv_item_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root cast comes last, so a root of another type throws ClassCastException only after
      // all four children were found.
      return new ItemObsalinSingleMultiSelectBinding((ConstraintLayout) rootView, heartIcon, icon,
          indexText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
