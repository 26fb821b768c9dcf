/*
 * Wraps the ConstraintLayout root of item_listen_timer_info with its icon ImageView and name
 * TextView. The inflate overloads build the tree and pass it to bind, which looks up iv_item_icon
 * and then tv_item_name. It returns the binding, or throws with the resource name of the first
 * missing id.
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

public final class ItemListenTimerInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivItemIcon;

  @NonNull
  public final TextView tvItemName;

  private ItemListenTimerInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivItemIcon, @NonNull TextView tvItemName) {
    this.rootView = rootView;
    this.ivItemIcon = ivItemIcon;
    this.tvItemName = tvItemName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListenTimerInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout params are not resolved and the view is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListenTimerInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to resolve layout params; addView below attaches the view on
    // request and throws if parent is null.
    View root = inflater.inflate(R.layout.item_listen_timer_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListenTimerInfoBinding bind(@NonNull View rootView) {
    // The id of the last lookup names the missing view in the error below.
    int id;
    missingId: {
      id = R.id.iv_item_icon;
      // The typed assignment checks the found view, so a view with this id that is not an
      // ImageView raises ClassCastException rather than the missing-view error.
      ImageView ivItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivItemIcon == null) {
        break missingId;
      }

      id = R.id.tv_item_name;
      TextView tvItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemName == null) {
        break missingId;
      }

      // Only reached when both lookups found a view; the root must be a ConstraintLayout or the
      // cast fails.
      return new ItemListenTimerInfoBinding((ConstraintLayout) rootView, ivItemIcon, tvItemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
