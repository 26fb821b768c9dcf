/*
 * Wraps the tab_item_recommend layout: a ConstraintLayout root with an EnhancedImageView,
 * iv_item_selected, and two TextViews, tv_item_day and tv_item_weekday. inflate creates the view
 * tree and passes its root to bind. bind looks the three children up in a fixed order and either
 * returns a holder with all three set or throws, naming the first one not found.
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

public final class TabItemRecommendBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as EnhancedImageView, so the view under iv_item_selected must be that class for bind to
   * succeed.
   */
  @NonNull
  public final EnhancedImageView ivItemSelected;

  @NonNull
  public final TextView tvItemDay;

  @NonNull
  public final TextView tvItemWeekday;

  private TabItemRecommendBinding(@NonNull ConstraintLayout rootView,
      @NonNull EnhancedImageView ivItemSelected, @NonNull TextView tvItemDay,
      @NonNull TextView tvItemWeekday) {
    this.rootView = rootView;
    this.ivItemSelected = ivItemSelected;
    this.tvItemDay = tvItemDay;
    this.tvItemWeekday = tvItemWeekday;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabItemRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabItemRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tab_item_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabItemRecommendBinding bind(@NonNull View rootView) {
    // A missing child breaks out with the id of the view that was not found.
    int id;
    missingId: {
      id = R.id.iv_item_selected;
      // findChildViewById casts its result to the variable's type without checking it. A view of
      // another class under this id therefore surfaces as ClassCastException at this assignment,
      // not as the missing-view error.
      EnhancedImageView ivItemSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivItemSelected == null) {
        break missingId;
      }

      id = R.id.tv_item_day;
      TextView tvItemDay = ViewBindings.findChildViewById(rootView, id);
      if (tvItemDay == null) {
        break missingId;
      }

      id = R.id.tv_item_weekday;
      TextView tvItemWeekday = ViewBindings.findChildViewById(rootView, id);
      if (tvItemWeekday == null) {
        break missingId;
      }

      return new TabItemRecommendBinding((ConstraintLayout) rootView, ivItemSelected, tvItemDay,
          tvItemWeekday);
    }
    // Reached only by a break; id then names the child that failed, e.g. tv_item_day if
    // iv_item_selected was found but tv_item_day was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
