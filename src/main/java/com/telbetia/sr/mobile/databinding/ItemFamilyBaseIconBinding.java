/*
 * Binds the item_family_base_icon layout, a LinearLayout holding three image views and a title
 * text view, to typed final fields. inflate creates the layout and hands the root to bind, which
 * checks the four children in order and throws on the first missing one. Only a fully resolved
 * tree yields an instance, and its fields stay fixed afterwards.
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

public final class ItemFamilyBaseIconBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind fills it by casting the supplied view to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivItemArrow;

  @NonNull
  public final ImageView ivItemIcon;

  @NonNull
  public final ImageView ivItemIconDecoration;

  @NonNull
  public final TextView tvItemTitle;

  /**
   * Private, so every instance passes through the null checks in bind first.
   */
  private ItemFamilyBaseIconBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivItemArrow, @NonNull ImageView ivItemIcon,
      @NonNull ImageView ivItemIconDecoration, @NonNull TextView tvItemTitle) {
    this.rootView = rootView;
    this.ivItemArrow = ivItemArrow;
    this.ivItemIcon = ivItemIcon;
    this.ivItemIconDecoration = ivItemIconDecoration;
    this.tvItemTitle = tvItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFamilyBaseIconBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root with no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFamilyBaseIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached in every case; a non-null parent is required only when attachToParent is
    // true, for the addView below.
    View root = inflater.inflate(R.layout.item_family_base_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFamilyBaseIconBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error names the first missing one.
    int id;
    // Checked as arrow, icon, icon decoration, title; a null at any step leaves the block with id
    // still naming that view, so the later lookups are skipped.
    missingId: {
      id = R.id.iv_item_arrow;
      ImageView ivItemArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivItemArrow == null) {
        break missingId;
      }

      id = R.id.iv_item_icon;
      ImageView ivItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivItemIcon == null) {
        break missingId;
      }

      id = R.id.iv_item_icon_decoration;
      ImageView ivItemIconDecoration = ViewBindings.findChildViewById(rootView, id);
      if (ivItemIconDecoration == null) {
        break missingId;
      }

      id = R.id.tv_item_title;
      TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitle == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new ItemFamilyBaseIconBinding((LinearLayout) rootView, ivItemArrow, ivItemIcon,
          ivItemIconDecoration, tvItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
