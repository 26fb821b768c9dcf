/*
 * Wraps an inflated item_obsalin_column_all_row tree and holds its column icon, column layout,
 * child RecyclerView and name text. Both inflate overloads end in bind. bind looks up the four ids
 * in order and returns an instance only if all are found; otherwise it throws with the name of the
 * first missing id.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

/**
 * Binding for item_obsalin_column_all_row; requires the column icon, column layout, child list
 * and name text to all be present.
 */
public final class ItemObsalinColumnAllRowBinding implements ViewBinding {
  /**
   * Unlike the item rows, this root is a LinearLayout; bind casts to that type once its lookups
   * succeed, so a root of another class fails there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EnhancedImageView columnIcon;

  @NonNull
  public final ConstraintLayout columnLayout;

  /**
   * Returned exactly as found; nothing here sets its adapter or layout manager, so the caller has
   * to.
   */
  @NonNull
  public final RecyclerView childList;

  @NonNull
  public final TextView columnNameText;

  private ItemObsalinColumnAllRowBinding(@NonNull LinearLayout rootView,
      @NonNull EnhancedImageView columnIcon, @NonNull ConstraintLayout columnLayout,
      @NonNull RecyclerView childList, @NonNull TextView columnNameText) {
    this.rootView = rootView;
    this.columnIcon = columnIcon;
    this.columnLayout = columnLayout;
    this.childList = childList;
    this.columnNameText = columnNameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemObsalinColumnAllRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemObsalinColumnAllRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the row itself and not parent; parent only
    // supplies layout params, and the row is added to it below when asked.
    View root = inflater.inflate(R.layout.item_obsalin_column_all_row, parent, false);
    // When this is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemObsalinColumnAllRowBinding bind(@NonNull View rootView) {
    // On the first missing view the block is left with that view's id in "id".
    int id;
    // id is set before each lookup, so a break leaves it naming the view that was not found, and
    // later ids are never checked. For example, if layout_item_column is missing,
    // rv_item_child_list and tv_item_column_name are never looked up.
    missingId: {
      id = R.id.iv_item_column_icon;
      EnhancedImageView columnIcon = ViewBindings.findChildViewById(rootView, id);
      if (columnIcon == null) {
        break missingId;
      }

      id = R.id.layout_item_column;
      ConstraintLayout columnLayout = ViewBindings.findChildViewById(rootView, id);
      if (columnLayout == null) {
        break missingId;
      }

      id = R.id.rv_item_child_list;
      RecyclerView childList = ViewBindings.findChildViewById(rootView, id);
      if (childList == null) {
        break missingId;
      }

      id = R.id.tv_item_column_name;
      TextView columnNameText = ViewBindings.findChildViewById(rootView, id);
      if (columnNameText == null) {
        break missingId;
      }

      return new ItemObsalinColumnAllRowBinding((LinearLayout) rootView, columnIcon, columnLayout,
          childList, columnNameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
