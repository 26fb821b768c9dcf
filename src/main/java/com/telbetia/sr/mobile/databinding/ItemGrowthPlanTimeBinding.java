/*
 * Binds a growth-plan time item: a LinearLayout root with a dot image, a time text and a weekday
 * text. inflate inflates the layout and passes its root to bind. bind resolves the three children
 * by id in the order dot, time, weekday, and it either returns a binding with all three set or
 * throws naming the first id it could not find.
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

public final class ItemGrowthPlanTimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView dotImage;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView weekdayText;

  private ItemGrowthPlanTimeBinding(@NonNull LinearLayout rootView, @NonNull ImageView dotImage,
      @NonNull TextView timeText, @NonNull TextView weekdayText) {
    this.rootView = rootView;
    this.dotImage = dotImage;
    this.timeText = timeText;
    this.weekdayText = weekdayText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGrowthPlanTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from the layout file are not applied as layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGrowthPlanTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_growth_plan_time, parent, false);
    // A null parent with attachToParent true fails here with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGrowthPlanTimeBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its resource id for the error below.
    int id;
    missingId: {
      id = R.id.iv_item_dot;
      ImageView dotImage = ViewBindings.findChildViewById(rootView, id);
      if (dotImage == null) {
        break missingId;
      }

      id = R.id.tv_item_time;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.tv_item_weekday;
      TextView weekdayText = ViewBindings.findChildViewById(rootView, id);
      if (weekdayText == null) {
        break missingId;
      }

      // Reached only when all three lookups found a view; the root cast needs a LinearLayout.
      return new ItemGrowthPlanTimeBinding((LinearLayout) rootView, dotImage, timeText,
          weekdayText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
