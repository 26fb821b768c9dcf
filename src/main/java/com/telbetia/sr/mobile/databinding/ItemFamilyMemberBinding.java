/*
 * Binds the item_family_member layout to references for an icon, a role image and a title text
 * inside a ConstraintLayout root. inflate builds the tree and hands the root to bind. bind looks
 * up the three children by id, in that order, and stores them in final fields. If one is absent,
 * binding ends with a NullPointerException naming the first missing id.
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

public final class ItemFamilyMemberBinding implements ViewBinding {
  /**
   * bind casts the received view to ConstraintLayout when constructing, so a different root type
   * throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView role;

  @NonNull
  public final TextView title;

  private ItemFamilyMemberBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull ImageView role, @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.role = role;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and false, so the root is detached and has no parent layout params.
   */
  @NonNull
  public static ItemFamilyMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation does not attach; the parent is used only for layout params, and the root is added
   * afterwards when attachToParent is true, which requires a non-null parent.
   */
  @NonNull
  public static ItemFamilyMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_family_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFamilyMemberBinding bind(@NonNull View rootView) {
    // When a child is missing, id holds the one that was not found.
    int id;
    // Each lookup records its id before searching, so a break reports the first missing one. For
    // example, with iv_icon present and iv_item_role absent, the message names iv_item_role and
    // tv_title is not searched.
    missingId: {
      id = R.id.iv_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iv_item_role;
      ImageView role = ViewBindings.findChildViewById(rootView, id);
      if (role == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemFamilyMemberBinding((ConstraintLayout) rootView, icon, role, title);
    }
    // getResourceName turns the id into a name like package:id/entry for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
