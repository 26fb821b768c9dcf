/*
 * Binds one task-state list item layout and holds typed references to its icon, circular progress
 * view, percentage frame and five text views. Callers get an instance from either inflate
 * overload, which inflates the layout and passes its root to bind, or by calling bind directly on
 * a root that is already inflated. bind looks up each child by resource id in a fixed order and
 * throws on the first one that is absent, so a returned binding has every field set.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.CircleProgressView;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

/**
 * Every field is final and is set once by the private constructor, so instances come only from
 * bind, and each reference points into the view tree under rootView.
 */
public final class ItemGrowthPlanTaskStateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout percentLayout;

  @NonNull
  public final EnhancedImageView iconImage;

  @NonNull
  public final CircleProgressView percentProgress;

  @NonNull
  public final TextView daysNumberText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView percentText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  private ItemGrowthPlanTaskStateBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout percentLayout, @NonNull EnhancedImageView iconImage,
      @NonNull CircleProgressView percentProgress, @NonNull TextView daysNumberText,
      @NonNull TextView dateText, @NonNull TextView percentText, @NonNull TextView subtitleText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.percentLayout = percentLayout;
    this.iconImage = iconImage;
    this.percentProgress = percentProgress;
    this.daysNumberText = daysNumberText;
    this.dateText = dateText;
    this.percentText = percentText;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGrowthPlanTaskStateBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root gets no layout params from a parent and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGrowthPlanTaskStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent goes to the inflater only for layout params; attach is false so inflate returns the
    // layout's own root rather than the parent, and bind needs that root.
    View root = inflater.inflate(R.layout.item_growth_plan_task_state, parent, false);
    // When attachToParent is true, parent must not be null, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGrowthPlanTaskStateBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its resource id for the error below.
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the first missing view and
    // the later lookups never run.
    missingId: {
      id = R.id.fl_item_percent;
      FrameLayout percentLayout = ViewBindings.findChildViewById(rootView, id);
      if (percentLayout == null) {
        break missingId;
      }

      id = R.id.iv_item_icon;
      EnhancedImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.pb_item_percent;
      CircleProgressView percentProgress = ViewBindings.findChildViewById(rootView, id);
      if (percentProgress == null) {
        break missingId;
      }

      id = R.id.tv_days_number;
      TextView daysNumberText = ViewBindings.findChildViewById(rootView, id);
      if (daysNumberText == null) {
        break missingId;
      }

      id = R.id.tv_item_date;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.tv_item_percent;
      TextView percentText = ViewBindings.findChildViewById(rootView, id);
      if (percentText == null) {
        break missingId;
      }

      id = R.id.tv_item_subtitle;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.tv_item_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ItemGrowthPlanTaskStateBinding((ConstraintLayout) rootView, percentLayout,
          iconImage, percentProgress, daysNumberText, dateText, percentText, subtitleText,
          titleText);
    }
    // For example, with tv_item_title absent the message ends in the full name from
    // getResourceName, of the form <package>:id/tv_item_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
