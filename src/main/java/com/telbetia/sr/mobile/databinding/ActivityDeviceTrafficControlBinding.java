/*
 * Gives typed access to the activity_device_traffic_control layout, whose root is a LinearLayout,
 * so callers use fields instead of repeated id searches. The inflate methods inflate the layout
 * and pass the root to bind, which looks up fourteen views by id, one after another. The first
 * absent view ends the search with an exception naming its id. The two divider views, once found,
 * are wrapped in LayoutDividerBinding objects, so ivDivider0 and ivDivider1 hold nested bindings.
 * The root is held twice, as rootView and containerLayout.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityDeviceTrafficControlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  /**
   * A LayoutDividerBinding made from the view with id iv_divider_0, not the view itself.
   * ivDivider1 is built the same way from iv_divider_1.
   */
  @NonNull
  public final LayoutDividerBinding ivDivider0;

  @NonNull
  public final LayoutDividerBinding ivDivider1;

  @NonNull
  public final ImageView ivMaxArrow;

  @NonNull
  public final ImageView ivResetDayArrow;

  @NonNull
  public final ImageView ivSwitch;

  @NonNull
  public final LinearLayout llMax;

  @NonNull
  public final LinearLayout llResetDay;

  @NonNull
  public final TextView tvMaxTitle;

  @NonNull
  public final TextView tvMaxValue;

  @NonNull
  public final TextView tvResetDayTitle;

  @NonNull
  public final TextView tvResetDayValue;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * The same object as rootView, obtained by casting the root in bind rather than by an id lookup.
   */
  @NonNull
  public final LinearLayout containerLayout;

  /**
   * Stores the views and nested bindings exactly as bind passes them; no checks happen here.
   */
  private ActivityDeviceTrafficControlBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull LayoutDividerBinding ivDivider0,
      @NonNull LayoutDividerBinding ivDivider1, @NonNull ImageView ivMaxArrow,
      @NonNull ImageView ivResetDayArrow, @NonNull ImageView ivSwitch, @NonNull LinearLayout llMax,
      @NonNull LinearLayout llResetDay, @NonNull TextView tvMaxTitle, @NonNull TextView tvMaxValue,
      @NonNull TextView tvResetDayTitle, @NonNull TextView tvResetDayValue,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTitle, @NonNull LinearLayout containerLayout) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.ivDivider0 = ivDivider0;
    this.ivDivider1 = ivDivider1;
    this.ivMaxArrow = ivMaxArrow;
    this.ivResetDayArrow = ivResetDayArrow;
    this.ivSwitch = ivSwitch;
    this.llMax = llMax;
    this.llResetDay = llResetDay;
    this.tvMaxTitle = tvMaxTitle;
    this.tvMaxValue = tvMaxValue;
    this.tvResetDayTitle = tvResetDayTitle;
    this.tvResetDayValue = tvResetDayValue;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.containerLayout = containerLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceTrafficControlBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is left detached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceTrafficControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. A non-null parent is used only for layout params, and
    // the later addView requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_device_traffic_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceTrafficControlBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Breaking out of this block sends control to the throw with id naming the view not found;
    // only a run with all fourteen views present reaches the return.
    missingId: {
      id = R.id.cl_content;
      // Lookups are confined to this root, so ids such as cl_content, iv_switch and tv_title,
      // which ActivityDeviceTimeBinding also uses, resolve to this layout's own views.
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.iv_divider_0;
      View ivDivider0 = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider0 == null) {
        break missingId;
      }
      // Wrapping happens only after the null check, so a missing divider is reported with
      // iv_divider_0. Exceptions from the nested bind are not caught and leave this method as
      // thrown.
      LayoutDividerBinding ivDivider0Binding = LayoutDividerBinding.bind(ivDivider0);

      id = R.id.iv_divider_1;
      View ivDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider1 == null) {
        break missingId;
      }
      LayoutDividerBinding ivDivider1Binding = LayoutDividerBinding.bind(ivDivider1);

      id = R.id.iv_max_arrow;
      ImageView ivMaxArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivMaxArrow == null) {
        break missingId;
      }

      id = R.id.iv_reset_day_arrow;
      ImageView ivResetDayArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivResetDayArrow == null) {
        break missingId;
      }

      id = R.id.iv_switch;
      ImageView ivSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitch == null) {
        break missingId;
      }

      id = R.id.ll_max;
      LinearLayout llMax = ViewBindings.findChildViewById(rootView, id);
      if (llMax == null) {
        break missingId;
      }

      id = R.id.ll_reset_day;
      LinearLayout llResetDay = ViewBindings.findChildViewById(rootView, id);
      if (llResetDay == null) {
        break missingId;
      }

      // Order matters for the message: if tv_max_title and tv_subtitle are both missing,
      // tv_max_title is named because it is searched first.
      id = R.id.tv_max_title;
      TextView tvMaxTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxTitle == null) {
        break missingId;
      }

      id = R.id.tv_max_value;
      TextView tvMaxValue = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxValue == null) {
        break missingId;
      }

      id = R.id.tv_reset_day_title;
      TextView tvResetDayTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvResetDayTitle == null) {
        break missingId;
      }

      id = R.id.tv_reset_day_value;
      TextView tvResetDayValue = ViewBindings.findChildViewById(rootView, id);
      if (tvResetDayValue == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException for a root that is not a LinearLayout. Because it runs last, a
      // missing view is always reported before a wrong root type.
      LinearLayout containerLayout = (LinearLayout) rootView;

      return new ActivityDeviceTrafficControlBinding((LinearLayout) rootView, clContent,
          ivDivider0Binding, ivDivider1Binding, ivMaxArrow, ivResetDayArrow, ivSwitch, llMax,
          llResetDay, tvMaxTitle, tvMaxValue, tvResetDayTitle, tvResetDayValue, tvSubtitle, tvTitle,
          containerLayout);
    }
    // getResourceName gives the id's full resource name for the exception message, instead of its
    // raw int value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
