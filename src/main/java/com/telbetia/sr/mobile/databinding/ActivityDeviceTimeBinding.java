/*
 * Gives typed access to the activity_device_time layout, whose root is a LinearLayout, so callers
 * reach its views through fields. Both inflate methods inflate the layout and hand the root to
 * bind. bind looks up fifteen views by id in a fixed order and throws with the name of the first
 * one absent. Three of those views are dividers: for each, bind checks that the view was found and
 * then wraps it in a LayoutDividerBinding, so ivDivider0 to ivDivider2 hold nested bindings rather
 * than views. The root is kept as both rootView and containerLayout.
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

public final class ActivityDeviceTimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ImageView ivDateArrow;

  /**
   * Holds the LayoutDividerBinding built from the view with id iv_divider_0, not the view itself.
   * ivDivider1 and ivDivider2 work the same way with their own ids.
   */
  @NonNull
  public final LayoutDividerBinding ivDivider0;

  @NonNull
  public final LayoutDividerBinding ivDivider1;

  @NonNull
  public final LayoutDividerBinding ivDivider2;

  @NonNull
  public final ImageView ivSwitch;

  @NonNull
  public final ImageView ivTimeArrow;

  @NonNull
  public final LinearLayout llDate;

  @NonNull
  public final LinearLayout llTime;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDateValue;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTimeValue;

  @NonNull
  public final TextView tvTitle;

  /**
   * Set by casting the root in bind, so it is the same LinearLayout as rootView.
   */
  @NonNull
  public final LinearLayout containerLayout;

  /**
   * Stores what bind has already found, checked and wrapped; nothing here can be null if bind
   * built it.
   */
  private ActivityDeviceTimeBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull ImageView ivDateArrow,
      @NonNull LayoutDividerBinding ivDivider0, @NonNull LayoutDividerBinding ivDivider1,
      @NonNull LayoutDividerBinding ivDivider2, @NonNull ImageView ivSwitch,
      @NonNull ImageView ivTimeArrow, @NonNull LinearLayout llDate, @NonNull LinearLayout llTime,
      @NonNull TextView tvDate, @NonNull TextView tvDateValue, @NonNull TextView tvSubtitle,
      @NonNull TextView tvTime, @NonNull TextView tvTimeValue, @NonNull TextView tvTitle,
      @NonNull LinearLayout containerLayout) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.ivDateArrow = ivDateArrow;
    this.ivDivider0 = ivDivider0;
    this.ivDivider1 = ivDivider1;
    this.ivDivider2 = ivDivider2;
    this.ivSwitch = ivSwitch;
    this.ivTimeArrow = ivTimeArrow;
    this.llDate = llDate;
    this.llTime = llTime;
    this.tvDate = tvDate;
    this.tvDateValue = tvDateValue;
    this.tvSubtitle = tvSubtitle;
    this.tvTime = tvTime;
    this.tvTimeValue = tvTimeValue;
    this.tvTitle = tvTitle;
    this.containerLayout = containerLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a parent and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater. A non-null parent only supplies layout params, and
    // the explicit addView below needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_device_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceTimeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Any failed lookup breaks out to the throw below with id set to the view that was not found.
    // The return at the end runs only when all fifteen lookups succeed.
    missingId: {
      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.iv_date_arrow;
      ImageView ivDateArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivDateArrow == null) {
        break missingId;
      }

      id = R.id.iv_divider_0;
      // Kept as a plain View because it is passed to LayoutDividerBinding.bind rather than stored
      // directly.
      View ivDivider0 = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider0 == null) {
        break missingId;
      }
      // The nested bind is called only after the null check, so a missing divider is reported
      // under iv_divider_0. Any exception that the nested bind throws propagates out of this
      // method unchanged, since nothing here catches it.
      LayoutDividerBinding ivDivider0Binding = LayoutDividerBinding.bind(ivDivider0);

      id = R.id.iv_divider_1;
      View ivDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider1 == null) {
        break missingId;
      }
      LayoutDividerBinding ivDivider1Binding = LayoutDividerBinding.bind(ivDivider1);

      id = R.id.iv_divider_2;
      View ivDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider2 == null) {
        break missingId;
      }
      LayoutDividerBinding ivDivider2Binding = LayoutDividerBinding.bind(ivDivider2);

      id = R.id.iv_switch;
      ImageView ivSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitch == null) {
        break missingId;
      }

      id = R.id.iv_time_arrow;
      ImageView ivTimeArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivTimeArrow == null) {
        break missingId;
      }

      id = R.id.ll_date;
      LinearLayout llDate = ViewBindings.findChildViewById(rootView, id);
      if (llDate == null) {
        break missingId;
      }

      id = R.id.ll_time;
      LinearLayout llTime = ViewBindings.findChildViewById(rootView, id);
      if (llTime == null) {
        break missingId;
      }

      id = R.id.tv_date;
      // Lookup order sets which id the error names: if tv_date and tv_title are both absent,
      // tv_date is reported because it is searched first.
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_date_value;
      TextView tvDateValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDateValue == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_time_value;
      TextView tvTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeValue == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout. It runs after every lookup,
      // so a missing view is reported ahead of a wrong root type.
      LinearLayout containerLayout = (LinearLayout) rootView;

      return new ActivityDeviceTimeBinding((LinearLayout) rootView, clContent, ivDateArrow,
          ivDivider0Binding, ivDivider1Binding, ivDivider2Binding, ivSwitch, ivTimeArrow, llDate,
          llTime, tvDate, tvDateValue, tvSubtitle, tvTime, tvTimeValue, tvTitle, containerLayout);
    }
    // The int id is turned into its resource name, so the message says which view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
