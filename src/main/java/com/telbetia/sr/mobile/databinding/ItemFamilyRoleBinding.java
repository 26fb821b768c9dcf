/*
 * Binds the item_family_role layout, a LinearLayout holding a selected-state image and a title
 * text. inflate builds the tree and passes the root to bind. bind finds both children by id and
 * keeps them with the root in final fields. If either is absent, a NullPointerException names the
 * missing id.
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

public final class ItemFamilyRoleBinding implements ViewBinding {
  /**
   * A LinearLayout root; bind casts to it, so another root type throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView selectedIcon;

  @NonNull
  public final TextView title;

  private ItemFamilyRoleBinding(@NonNull LinearLayout rootView, @NonNull ImageView selectedIcon,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.selectedIcon = selectedIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root is detached without parent layout params.
   */
  @NonNull
  public static ItemFamilyRoleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, so the parent only provides layout params; addView follows on
   * request and fails if parent is null.
   */
  @NonNull
  public static ItemFamilyRoleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_family_role, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFamilyRoleBinding bind(@NonNull View rootView) {
    // When a child is missing, id holds the one that was not found.
    int id;
    // iv_item_selected is checked before tv_item_title, so when both are absent the message names
    // iv_item_selected; the return runs only if both are found.
    missingId: {
      id = R.id.iv_item_selected;
      ImageView selectedIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectedIcon == null) {
        break missingId;
      }

      id = R.id.tv_item_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemFamilyRoleBinding((LinearLayout) rootView, selectedIcon, title);
    }
    // The resource name, of the form package:id/entry, identifies the absent view in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
