/*
 * Wraps the layout for adding or modifying a study task in one object with a field per view: a
 * LinearLayout root with a confirm button, an icon frame with icon and decoration images, title,
 * plan and count texts, a recycler view and a swipe-refresh layout. inflate loads the layout and
 * passes it to bind, which resolves all eleven children by ID before building the object. If any
 * is absent, bind throws a NullPointerException naming that ID. The root is kept both as rootView
 * and as container.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityAddOrModifyStudyTaskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView announcerText;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final FrameLayout iconLayout;

  @NonNull
  public final ImageView iconDecoration;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView planDetailText;

  @NonNull
  public final TextView planTitleText;

  @NonNull
  public final TextView playCountText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView titleText;

  /**
   * Same object as rootView, exposed publicly under a second name.
   */
  @NonNull
  public final LinearLayout container;

  /**
   * Parameter order differs from bind's lookup order; for example, icon comes after iconDecoration
   * here but is found first, so arguments must be matched by name when the layout changes.
   */
  private ActivityAddOrModifyStudyTaskBinding(@NonNull LinearLayout rootView,
      @NonNull TextView announcerText, @NonNull TextView btnConfirm,
      @NonNull FrameLayout iconLayout, @NonNull ImageView iconDecoration, @NonNull ImageView icon,
      @NonNull TextView planDetailText, @NonNull TextView planTitleText,
      @NonNull TextView playCountText, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView titleText,
      @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.announcerText = announcerText;
    this.btnConfirm = btnConfirm;
    this.iconLayout = iconLayout;
    this.iconDecoration = iconDecoration;
    this.icon = icon;
    this.planDetailText = planDetailText;
    this.planTitleText = planTitleText;
    this.playCountText = playCountText;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.titleText = titleText;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddOrModifyStudyTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent, so the root gets no parent layout params and is
    // not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddOrModifyStudyTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, parent only provides layout params to the inflated root;
    // attaching is done afterwards by addView, so asking to attach needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_add_or_modify_study_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddOrModifyStudyTaskBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Lookups run in ID-name order rather than field order, so when both btn_confirm and
      // tv_title are absent, the exception names btn_confirm.
      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.fl_icon;
      FrameLayout iconLayout = ViewBindings.findChildViewById(rootView, id);
      if (iconLayout == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iv_icon_decoration;
      ImageView iconDecoration = ViewBindings.findChildViewById(rootView, id);
      if (iconDecoration == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_announcer;
      TextView announcerText = ViewBindings.findChildViewById(rootView, id);
      if (announcerText == null) {
        break missingId;
      }

      id = R.id.tv_plan_detail;
      TextView planDetailText = ViewBindings.findChildViewById(rootView, id);
      if (planDetailText == null) {
        break missingId;
      }

      id = R.id.tv_plan_title;
      TextView planTitleText = ViewBindings.findChildViewById(rootView, id);
      if (planTitleText == null) {
        break missingId;
      }

      id = R.id.tv_play_count;
      TextView playCountText = ViewBindings.findChildViewById(rootView, id);
      if (playCountText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast only after every lookup has succeeded, so a missing child is reported
      // before a wrong root type would raise ClassCastException.
      LinearLayout container = (LinearLayout) rootView;

      return new ActivityAddOrModifyStudyTaskBinding((LinearLayout) rootView, announcerText,
          btnConfirm, iconLayout, iconDecoration, icon, planDetailText, planTitleText, playCountText,
          recyclerView, swipeRefreshLayout, titleText, container);
    }
    // getResourceName turns the saved id into a name of the form package:id/entry, so the message
    // points to the layout entry, not a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
