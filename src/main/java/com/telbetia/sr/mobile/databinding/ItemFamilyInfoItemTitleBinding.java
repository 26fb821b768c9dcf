/*
 * Binds the item_family_info_item_title layout, a ConstraintLayout holding an add text and a title
 * text. inflate creates the tree and hands the root to bind. bind finds both text views by id and
 * keeps them in final fields beside the root. A missing id stops binding with a
 * NullPointerException naming it.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ItemFamilyInfoItemTitleBinding implements ViewBinding {
  /**
   * bind casts the received view to ConstraintLayout, so any other root type throws
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addText;

  @NonNull
  public final TextView titleText;

  private ItemFamilyInfoItemTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.addText = addText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and false, leaving the root detached without parent layout params.
   */
  @NonNull
  public static ItemFamilyInfoItemTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated without attaching, so the parent only supplies layout params; adding
   * happens afterwards if requested. A null parent with attachToParent true fails at addView.
   */
  @NonNull
  public static ItemFamilyInfoItemTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_family_info_item_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFamilyInfoItemTitleBinding bind(@NonNull View rootView) {
    // When a child is missing, id holds the one that was not found.
    int id;
    // tv_item_add is checked before tv_item_title, so if both are absent the message names
    // tv_item_add. The return runs only when both lookups succeed; any break skips it.
    missingId: {
      id = R.id.tv_item_add;
      TextView addText = ViewBindings.findChildViewById(rootView, id);
      if (addText == null) {
        break missingId;
      }

      id = R.id.tv_item_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ItemFamilyInfoItemTitleBinding((ConstraintLayout) rootView, addText, titleText);
    }
    // The resource name has the form package:id/entry, naming the missing id in the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
