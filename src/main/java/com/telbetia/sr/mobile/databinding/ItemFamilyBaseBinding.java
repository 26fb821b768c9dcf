/*
 * Binds the item_family_base layout, a LinearLayout root with three image views and two text
 * views, to typed final fields. inflate builds the tree and passes its root to bind. bind finds
 * each child by ID in turn and throws on the first one missing, and only then does the private
 * constructor store all six references, so no field is ever null.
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

public final class ItemFamilyBaseBinding implements ViewBinding {
  /**
   * Typed LinearLayout, unlike a ConstraintLayout root; bind casts the supplied view to match.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivItemEndImage;

  @NonNull
  public final ImageView ivItemIcon;

  @NonNull
  public final ImageView ivItemIconDecoration;

  @NonNull
  public final TextView tvItemSubtitle;

  @NonNull
  public final TextView tvItemTitle;

  /**
   * Called only from bind, with every argument already checked against null.
   */
  private ItemFamilyBaseBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivItemEndImage,
      @NonNull ImageView ivItemIcon, @NonNull ImageView ivItemIconDecoration,
      @NonNull TextView tvItemSubtitle, @NonNull TextView tvItemTitle) {
    this.rootView = rootView;
    this.ivItemEndImage = ivItemEndImage;
    this.ivItemIcon = ivItemIcon;
    this.ivItemIconDecoration = ivItemIconDecoration;
    this.tvItemSubtitle = tvItemSubtitle;
    this.tvItemTitle = tvItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFamilyBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the root is returned detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFamilyBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that root is the inflated layout itself; attaching happens only
    // through the addView below.
    View root = inflater.inflate(R.layout.item_family_base, parent, false);
    // Requires a non-null parent here; a null parent with attachToParent true throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFamilyBaseBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error names the first missing one.
    int id;
    // Five lookups run in order: end image, icon, icon decoration, subtitle, title. The first null
    // jumps past the constructor, so with only tv_item_subtitle absent, three finds succeed and
    // the message names tv_item_subtitle.
    missingId: {
      id = R.id.iv_item_end_image;
      ImageView ivItemEndImage = ViewBindings.findChildViewById(rootView, id);
      if (ivItemEndImage == null) {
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

      id = R.id.tv_item_subtitle;
      TextView tvItemSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_item_title;
      TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a LinearLayout.
      return new ItemFamilyBaseBinding((LinearLayout) rootView, ivItemEndImage, ivItemIcon,
          ivItemIconDecoration, tvItemSubtitle, tvItemTitle);
    }
    // Maps the failing numeric ID to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
