/*
 * Holds one inflated plan-item row and exposes an icon ImageView plus description, finishState and
 * name TextViews as final fields. inflate builds the tree from R.layout.item_s01_plan_item and
 * hands the root to bind. bind checks the icon first and then the three texts, and constructs the
 * binding only when all four exist. Its ids are shared with other row layouts, which works because
 * each lookup searches only below the given root.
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

public final class ItemS01PlanItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView finishState;

  @NonNull
  public final TextView name;

  private ItemS01PlanItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull TextView description, @NonNull TextView finishState, @NonNull TextView name) {
    this.rootView = rootView;
    this.icon = icon;
    this.description = description;
    this.finishState = finishState;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemS01PlanItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemS01PlanItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the row root for bind; a true attachToParent needs a non-null
    // parent for the addView below.
    View root = inflater.inflate(R.layout.item_s01_plan_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemS01PlanItemBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error below can name the missing view.
    int id;
    missingId: {
      // The room-map menu row uses this same iv_item_icon id; because the search is confined to
      // rootView's subtree, each row finds only its own icon.
      id = R.id.iv_item_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tv_item_description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.tv_item_finish_state;
      TextView finishState = ViewBindings.findChildViewById(rootView, id);
      if (finishState == null) {
        break missingId;
      }

      id = R.id.tv_item_name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; the three TextView arguments
      // must follow the constructor's order.
      return new ItemS01PlanItemBinding((ConstraintLayout) rootView, icon, description, finishState,
          name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
