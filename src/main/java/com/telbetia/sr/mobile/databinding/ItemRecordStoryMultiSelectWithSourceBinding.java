/*
 * Inflates or wraps the item_record_story_multi_select_with_source layout and keeps references to
 * its ConstraintLayout root, an icon, and name, role and source texts. Both inflate overloads
 * funnel into bind, which looks up the four children in order and alone calls the private
 * constructor, so every public field of an instance holds a found view.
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

public final class ItemRecordStoryMultiSelectWithSourceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivItemIcon;

  @NonNull
  public final TextView tvItemName;

  @NonNull
  public final TextView tvItemRole;

  @NonNull
  public final TextView tvItemSource;

  private ItemRecordStoryMultiSelectWithSourceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivItemIcon, @NonNull TextView tvItemName, @NonNull TextView tvItemRole,
      @NonNull TextView tvItemSource) {
    this.rootView = rootView;
    this.ivItemIcon = ivItemIcon;
    this.tvItemName = tvItemName;
    this.tvItemRole = tvItemRole;
    this.tvItemSource = tvItemSource;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecordStoryMultiSelectWithSourceBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the view is neither attached nor given parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecordStoryMultiSelectWithSourceBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes layout params here. Attaching is left to addView below
    // so that bind always receives the inflated root.
    View root = inflater.inflate(R.layout.item_record_story_multi_select_with_source, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecordStoryMultiSelectWithSourceBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    // id tracks the lookup in progress. If iv_item_icon, tv_item_name and tv_item_role are found
    // but tv_item_source is not, the break leaves id at R.id.tv_item_source and the message names
    // it.
    missingId: {
      id = R.id.iv_item_icon;
      ImageView ivItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivItemIcon == null) {
        break missingId;
      }

      id = R.id.tv_item_name;
      TextView tvItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemName == null) {
        break missingId;
      }

      id = R.id.tv_item_role;
      TextView tvItemRole = ViewBindings.findChildViewById(rootView, id);
      if (tvItemRole == null) {
        break missingId;
      }

      id = R.id.tv_item_source;
      TextView tvItemSource = ViewBindings.findChildViewById(rootView, id);
      if (tvItemSource == null) {
        break missingId;
      }

      return new ItemRecordStoryMultiSelectWithSourceBinding((ConstraintLayout) rootView, ivItemIcon,
          tvItemName, tvItemRole, tvItemSource);
    }
    // getResourceName turns the numeric id into the package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
