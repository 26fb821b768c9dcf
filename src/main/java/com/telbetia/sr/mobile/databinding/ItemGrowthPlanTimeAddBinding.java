/*
 * Binds the growth-plan add-time item, a LinearLayout that holds an icon and a text view. The
 * inflate overloads inflate the layout and hand its root to bind, which looks up the two children
 * by id, icon first, and throws naming the first one that is absent.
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

public final class ItemGrowthPlanTimeAddBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView addText;

  private ItemGrowthPlanTimeAddBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView iconImage, @NonNull TextView addText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.addText = addText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGrowthPlanTimeAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGrowthPlanTimeAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so inflate returns the layout root itself; the addView below does the
    // attaching when it is asked for.
    View root = inflater.inflate(R.layout.item_growth_plan_time_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGrowthPlanTimeAddBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its resource id for the error below.
    int id;
    // If iv_item_add is missing the block exits at once, so tv_item_add is not looked up and the
    // error names iv_item_add.
    missingId: {
      id = R.id.iv_item_add;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.tv_item_add;
      TextView addText = ViewBindings.findChildViewById(rootView, id);
      if (addText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ItemGrowthPlanTimeAddBinding((LinearLayout) rootView, iconImage, addText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
