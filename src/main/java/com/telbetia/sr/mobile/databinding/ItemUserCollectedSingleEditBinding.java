/*
 * Binds the item_user_collected_single_edit layout to typed references. inflate builds the view
 * tree from the layout resource and hands its root to bind. bind looks up the icon, index and
 * title views by id and wraps them, with the root, in a holder whose fields are final and set
 * once.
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

/**
 * 个人中心-我的收藏-list布局（编辑）
 */
public final class ItemUserCollectedSingleEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView index;

  @NonNull
  public final TextView title;

  private ItemUserCollectedSingleEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView icon, @NonNull TextView index, @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.index = index;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserCollectedSingleEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserCollectedSingleEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here even when a parent is given, so parent only supplies layout parameters.
    // The addView below does the attaching, which needs a non-null parent whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.item_user_collected_single_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserCollectedSingleEditBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id most recently tried, so a break out of this labelled block leaves it
    // naming the first view, in lookup order, that was not found. The later local also called
    // missingId does not clash, because Java keeps labels and variables apart.
    missingId: {
      id = R.id.iv_item_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tv_item_index;
      TextView index = ViewBindings.findChildViewById(rootView, id);
      if (index == null) {
        break missingId;
      }

      id = R.id.tv_item_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root element is not a ConstraintLayout.
      return new ItemUserCollectedSingleEditBinding((ConstraintLayout) rootView, icon, index,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
