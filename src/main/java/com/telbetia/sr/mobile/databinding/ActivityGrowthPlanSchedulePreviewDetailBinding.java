/*
 * Binds the activity_growth_plan_schedule_preview_detail layout to five required children, two
 * RecyclerViews and three TextViews. inflate builds the tree and passes its root to bind, which
 * looks them up by ID in a fixed order and returns them with the LinearLayout root, or throws
 * naming the first missing ID.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityGrowthPlanSchedulePreviewDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field names differ from their IDs (newContentList reads rv_new_content, dayIndexText reads
   * tv_day_index), so the pairing lives only in bind.
   */
  @NonNull
  public final RecyclerView newContentList;

  @NonNull
  public final RecyclerView reviewContentList;

  @NonNull
  public final TextView dayIndexText;

  @NonNull
  public final TextView newContentText;

  @NonNull
  public final TextView reviewContentText;

  private ActivityGrowthPlanSchedulePreviewDetailBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView newContentList, @NonNull RecyclerView reviewContentList,
      @NonNull TextView dayIndexText, @NonNull TextView newContentText,
      @NonNull TextView reviewContentText) {
    this.rootView = rootView;
    this.newContentList = newContentList;
    this.reviewContentList = reviewContentList;
    this.dayIndexText = dayIndexText;
    this.newContentText = newContentText;
    this.reviewContentText = reviewContentText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGrowthPlanSchedulePreviewDetailBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGrowthPlanSchedulePreviewDetailBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so a true flag needs a non-null parent for addView on the next
    // line.
    View root = inflater.inflate(R.layout.activity_growth_plan_schedule_preview_detail, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGrowthPlanSchedulePreviewDetailBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing; id then holds its ID.
    int id;
    missingId: {
      // The two lists are checked before the three labels; if, say, rv_review_content and
      // tv_day_index are both absent, the second step breaks and only rv_review_content is
      // reported.
      id = R.id.rv_new_content;
      RecyclerView newContentList = ViewBindings.findChildViewById(rootView, id);
      if (newContentList == null) {
        break missingId;
      }

      id = R.id.rv_review_content;
      RecyclerView reviewContentList = ViewBindings.findChildViewById(rootView, id);
      if (reviewContentList == null) {
        break missingId;
      }

      id = R.id.tv_day_index;
      // The lookup is generic, so an element at tv_day_index that is not a TextView fails with
      // ClassCastException on this assignment rather than with the missing-view error.
      TextView dayIndexText = ViewBindings.findChildViewById(rootView, id);
      if (dayIndexText == null) {
        break missingId;
      }

      id = R.id.tv_new_content;
      TextView newContentText = ViewBindings.findChildViewById(rootView, id);
      if (newContentText == null) {
        break missingId;
      }

      id = R.id.tv_review_content;
      TextView reviewContentText = ViewBindings.findChildViewById(rootView, id);
      if (reviewContentText == null) {
        break missingId;
      }

      // A view that exists but is hidden still counts as found; only removing it from the XML
      // makes bind throw.
      return new ActivityGrowthPlanSchedulePreviewDetailBinding((LinearLayout) rootView,
          newContentList, reviewContentList, dayIndexText, newContentText, reviewContentText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
