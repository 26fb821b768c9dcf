/*
 * Gives typed access to the views of the fragment_s01_plan layout, whose root is a
 * MultiRequestVerticalSwipeRefreshLayout. The inflate overloads inflate that layout and pass its
 * root to bind. bind looks up each required child by id and builds the binding only if all are
 * found. The root itself serves as both rootView and refreshLayout, so those two fields are always
 * the same object.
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
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;
import com.telbetia.sr.mobile.ui.view.MultiRequestVerticalSwipeRefreshLayout;
import com.telbetia.sr.mobile.ui.view.VerticalDashLine;

public final class FragmentS01PlanBinding implements ViewBinding {
  @NonNull
  private final MultiRequestVerticalSwipeRefreshLayout rootView;

  @NonNull
  public final VerticalDashLine dashLine;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final EnhancedImageView planTopBgImage;

  @NonNull
  public final ImageView topBgImage;

  @NonNull
  public final ConstraintLayout emptyLayout;

  @NonNull
  public final ConstraintLayout toolbarLayout;

  @NonNull
  public final RecyclerView planItemsRecyclerView;

  /**
   * Not looked up by id: bind fills it with the root view itself, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final MultiRequestVerticalSwipeRefreshLayout refreshLayout;

  @NonNull
  public final Space topSpace;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final TextView historyText;

  @NonNull
  public final TextView planStateText;

  @NonNull
  public final TextView todayPlanText;

  /**
   * Private; rootView and refreshLayout receive the same object from bind, and since several
   * parameters share a type, bind's positional argument list must line up with this one.
   */
  private FragmentS01PlanBinding(@NonNull MultiRequestVerticalSwipeRefreshLayout rootView,
      @NonNull VerticalDashLine dashLine, @NonNull ImageView emptyImage,
      @NonNull EnhancedImageView planTopBgImage, @NonNull ImageView topBgImage,
      @NonNull ConstraintLayout emptyLayout, @NonNull ConstraintLayout toolbarLayout,
      @NonNull RecyclerView planItemsRecyclerView,
      @NonNull MultiRequestVerticalSwipeRefreshLayout refreshLayout, @NonNull Space topSpace,
      @NonNull TextView emptyText, @NonNull TextView historyText, @NonNull TextView planStateText,
      @NonNull TextView todayPlanText) {
    this.rootView = rootView;
    this.dashLine = dashLine;
    this.emptyImage = emptyImage;
    this.planTopBgImage = planTopBgImage;
    this.topBgImage = topBgImage;
    this.emptyLayout = emptyLayout;
    this.toolbarLayout = toolbarLayout;
    this.planItemsRecyclerView = planItemsRecyclerView;
    this.refreshLayout = refreshLayout;
    this.topSpace = topSpace;
    this.emptyText = emptyText;
    this.historyText = historyText;
    this.planStateText = planStateText;
    this.todayPlanText = todayPlanText;
  }

  @Override
  @NonNull
  public MultiRequestVerticalSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentS01PlanBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent, so the root's layout_ attributes are not turned into LayoutParams; the
    // three-argument form is needed when they matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentS01PlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is forced off so that inflate returns the refresh layout root, not parent, which
    // bind relies on; the addView below does the attaching and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_s01_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks each required id under rootView in alphabetical order and throws on the first one
   * missing; for example, with both iv_empty and tv_history absent, the message names iv_empty.
   */
  @NonNull
  public static FragmentS01PlanBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.dash_line;
      VerticalDashLine dashLine = ViewBindings.findChildViewById(rootView, id);
      if (dashLine == null) {
        break missingId;
      }

      id = R.id.iv_empty;
      ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.iv_plan_top_bg;
      EnhancedImageView planTopBgImage = ViewBindings.findChildViewById(rootView, id);
      if (planTopBgImage == null) {
        break missingId;
      }

      id = R.id.iv_top_bg;
      ImageView topBgImage = ViewBindings.findChildViewById(rootView, id);
      if (topBgImage == null) {
        break missingId;
      }

      id = R.id.layout_empty;
      ConstraintLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      ConstraintLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.rv_plan_items;
      RecyclerView planItemsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (planItemsRecyclerView == null) {
        break missingId;
      }

      // No id lookup happens here, so this step cannot take the missing-id path; if the root is
      // not a MultiRequestVerticalSwipeRefreshLayout, it throws ClassCastException before
      // top_space is checked.
      MultiRequestVerticalSwipeRefreshLayout refreshLayout = (MultiRequestVerticalSwipeRefreshLayout) rootView;

      id = R.id.top_space;
      Space topSpace = ViewBindings.findChildViewById(rootView, id);
      if (topSpace == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.tv_history;
      TextView historyText = ViewBindings.findChildViewById(rootView, id);
      if (historyText == null) {
        break missingId;
      }

      id = R.id.tv_plan_state;
      TextView planStateText = ViewBindings.findChildViewById(rootView, id);
      if (planStateText == null) {
        break missingId;
      }

      id = R.id.tv_today_plan;
      TextView todayPlanText = ViewBindings.findChildViewById(rootView, id);
      if (todayPlanText == null) {
        break missingId;
      }

      // The root is cast again and passed alongside refreshLayout, which holds the same object.
      return new FragmentS01PlanBinding((MultiRequestVerticalSwipeRefreshLayout) rootView, dashLine,
          emptyImage, planTopBgImage, topBgImage, emptyLayout, toolbarLayout, planItemsRecyclerView,
          refreshLayout, topSpace, emptyText, historyText, planStateText, todayPlanText);
    }
    // id still holds the value of the failed lookup, and getResourceName turns it into a readable
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
