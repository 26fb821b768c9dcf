/*
 * Binds the item_modify_icon layout, whose root is a LinearLayout, to its three children: two
 * ImageViews and a TextView. inflate creates the tree from the layout resource and hands its root
 * to bind. bind finds each child by id and builds the binding only after all three are present,
 * throwing otherwise.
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

public final class ItemModifyIconBinding implements ViewBinding {
  /**
   * Typed LinearLayout, unlike the ConstraintLayout roots of the neighbouring bindings, so bind
   * casts the incoming view to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivItemEndImage;

  @NonNull
  public final ImageView ivItemIcon;

  @NonNull
  public final TextView tvItemTitle;

  private ItemModifyIconBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivItemEndImage,
      @NonNull ImageView ivItemIcon, @NonNull TextView tvItemTitle) {
    this.rootView = rootView;
    this.ivItemEndImage = ivItemEndImage;
    this.ivItemIcon = ivItemIcon;
    this.tvItemTitle = tvItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemModifyIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemModifyIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next line so that the inflater returns the row itself; passing
    // attachToParent as true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_modify_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemModifyIconBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which names it in the exception.
    int id;
    // A break leaves id at the first absent view in the order end image, icon, title, and the
    // lookups after it are skipped.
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

      id = R.id.tv_item_title;
      TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the view given to bind is not a LinearLayout, even when all
      // three children exist.
      return new ItemModifyIconBinding((LinearLayout) rootView, ivItemEndImage, ivItemIcon,
          tvItemTitle);
    }
    // getResourceName gives the view's resource name, so the error shows which id was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
