/*
 * Binds the item_model_story_single layout to typed references: a ConstraintLayout root plus two
 * EnhancedImageView and four TextView children. inflate builds the tree from the layout resource
 * and passes its root to bind. bind resolves every child by id before creating the binding, so a
 * returned object never holds a missing view. The object keeps no other state, and a fresh inflate
 * yields a separate tree with its own binding.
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
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

/**
 * Creating an instance always goes through bind, because the constructor is private.
 */
public final class ItemModelStorySingleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Both image fields use the app's EnhancedImageView, so the view found under each id must be of
   * that class, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final EnhancedImageView ivItemIcon;

  @NonNull
  public final EnhancedImageView ivItemLabel;

  /**
   * tvInvisible is as required as the other children; if its id is absent from the tree, bind
   * throws, whatever the view is used for.
   */
  @NonNull
  public final TextView tvInvisible;

  @NonNull
  public final TextView tvItemAbstract;

  @NonNull
  public final TextView tvItemLabel;

  @NonNull
  public final TextView tvItemName;

  private ItemModelStorySingleBinding(@NonNull ConstraintLayout rootView,
      @NonNull EnhancedImageView ivItemIcon, @NonNull EnhancedImageView ivItemLabel,
      @NonNull TextView tvInvisible, @NonNull TextView tvItemAbstract,
      @NonNull TextView tvItemLabel, @NonNull TextView tvItemName) {
    this.rootView = rootView;
    this.ivItemIcon = ivItemIcon;
    this.ivItemLabel = ivItemLabel;
    this.tvInvisible = tvInvisible;
    this.tvItemAbstract = tvItemAbstract;
    this.tvItemLabel = tvItemLabel;
    this.tvItemName = tvItemName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemModelStorySingleBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is returned unattached, and with no parent its layout attributes are not turned
    // into layout params at this point.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemModelStorySingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root; the optional addView that
    // follows needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_model_story_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemModelStorySingleBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which names it in the exception.
    int id;
    // Lookups run in field order, and id is set before each search, so the thrown message names
    // the first absent view. If tv_item_abstract were missing, for example, tv_item_label and
    // tv_item_name would not be searched at all.
    missingId: {
      id = R.id.iv_item_icon;
      EnhancedImageView ivItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivItemIcon == null) {
        break missingId;
      }

      id = R.id.iv_item_label;
      EnhancedImageView ivItemLabel = ViewBindings.findChildViewById(rootView, id);
      if (ivItemLabel == null) {
        break missingId;
      }

      id = R.id.tv_invisible;
      TextView tvInvisible = ViewBindings.findChildViewById(rootView, id);
      if (tvInvisible == null) {
        break missingId;
      }

      id = R.id.tv_item_abstract;
      TextView tvItemAbstract = ViewBindings.findChildViewById(rootView, id);
      if (tvItemAbstract == null) {
        break missingId;
      }

      id = R.id.tv_item_label;
      TextView tvItemLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvItemLabel == null) {
        break missingId;
      }

      id = R.id.tv_item_name;
      TextView tvItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemName == null) {
        break missingId;
      }

      // Reached only after all six lookups returned non-null; the cast fails with
      // ClassCastException if the root is not a ConstraintLayout.
      return new ItemModelStorySingleBinding((ConstraintLayout) rootView, ivItemIcon, ivItemLabel,
          tvInvisible, tvItemAbstract, tvItemLabel, tvItemName);
    }
    // Runs only after a break, with id still holding the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
