/*
 * Binds the layout R.layout.activity_device_night_mode_v2 to typed references. The layout is
 * inflated here or supplied already inflated, each required child is located by ID, and the
 * results are exposed as public final fields. Both inflate overloads end in bind, the only caller
 * of the private constructor, so an instance exists only when all fifteen children were found. The
 * root is cast to ConstraintLayout at the end of bind. A missing child ends bind with an exception
 * naming the first absent ID.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.obsalin.views.cardview.CardViewFixed;

/**
 * Keeps no state besides the view references, so it is valid only for the tree passed to bind.
 */
public final class ActivityDeviceNightModeV2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The lookup is typed as CardViewFixed, so the view with ID card_view must be that class or a
   * subclass, or the assignment fails.
   */
  @NonNull
  public final CardViewFixed cardView;

  @NonNull
  public final ConstraintLayout clEnd;

  @NonNull
  public final ConstraintLayout clStart;

  @NonNull
  public final ImageView ivDevice;

  @NonNull
  public final ImageView ivEnd;

  @NonNull
  public final ImageView ivStart;

  @NonNull
  public final ImageView ivSwitch;

  /**
   * Only the RecyclerView itself is found here. No adapter or layout manager is set, so callers
   * must supply both before it shows items.
   */
  @NonNull
  public final RecyclerView rvDialog;

  @NonNull
  public final TextView tvEnd;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvNightMode;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final TextView tvStartTime;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTitle;

  private ActivityDeviceNightModeV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull CardViewFixed cardView, @NonNull ConstraintLayout clEnd,
      @NonNull ConstraintLayout clStart, @NonNull ImageView ivDevice, @NonNull ImageView ivEnd,
      @NonNull ImageView ivStart, @NonNull ImageView ivSwitch, @NonNull RecyclerView rvDialog,
      @NonNull TextView tvEnd, @NonNull TextView tvEndTime, @NonNull TextView tvNightMode,
      @NonNull TextView tvStart, @NonNull TextView tvStartTime, @NonNull TextView tvTips,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.clEnd = clEnd;
    this.clStart = clStart;
    this.ivDevice = ivDevice;
    this.ivEnd = ivEnd;
    this.ivStart = ivStart;
    this.ivSwitch = ivSwitch;
    this.rvDialog = rvDialog;
    this.tvEnd = tvEnd;
    this.tvEndTime = tvEndTime;
    this.tvNightMode = tvNightMode;
    this.tvStart = tvStart;
    this.tvStartTime = tvStartTime;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceNightModeV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Produces an unattached root with no parent LayoutParams, and the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceNightModeV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so a given parent only contributes LayoutParams and is joined by
    // addView below. attachToParent set to true with a null parent throws a NullPointerException
    // at addView.
    View root = inflater.inflate(R.layout.activity_device_night_mode_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceNightModeV2Binding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block so its ID can be reported.
    int id;
    // Lookups run from card_view to tv_title and stop at the first null. Example: with card_view,
    // cl_end and cl_start present but iv_device missing, id holds R.id.iv_device and the remaining
    // eleven IDs are never checked.
    missingId: {
      id = R.id.card_view;
      CardViewFixed cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.cl_end;
      ConstraintLayout clEnd = ViewBindings.findChildViewById(rootView, id);
      if (clEnd == null) {
        break missingId;
      }

      id = R.id.cl_start;
      ConstraintLayout clStart = ViewBindings.findChildViewById(rootView, id);
      if (clStart == null) {
        break missingId;
      }

      id = R.id.iv_device;
      ImageView ivDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivDevice == null) {
        break missingId;
      }

      id = R.id.iv_end;
      ImageView ivEnd = ViewBindings.findChildViewById(rootView, id);
      if (ivEnd == null) {
        break missingId;
      }

      id = R.id.iv_start;
      ImageView ivStart = ViewBindings.findChildViewById(rootView, id);
      if (ivStart == null) {
        break missingId;
      }

      id = R.id.iv_switch;
      ImageView ivSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitch == null) {
        break missingId;
      }

      id = R.id.rv_dialog;
      RecyclerView rvDialog = ViewBindings.findChildViewById(rootView, id);
      if (rvDialog == null) {
        break missingId;
      }

      id = R.id.tv_end;
      TextView tvEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvEnd == null) {
        break missingId;
      }

      id = R.id.tv_end_time;
      TextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tv_night_mode;
      TextView tvNightMode = ViewBindings.findChildViewById(rootView, id);
      if (tvNightMode == null) {
        break missingId;
      }

      id = R.id.tv_start;
      TextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      id = R.id.tv_start_time;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast runs last. A tree whose root is not a ConstraintLayout passes every child
      // lookup and then fails with ClassCastException.
      return new ActivityDeviceNightModeV2Binding((ConstraintLayout) rootView, cardView, clEnd,
          clStart, ivDevice, ivEnd, ivStart, ivSwitch, rvDialog, tvEnd, tvEndTime, tvNightMode,
          tvStart, tvStartTime, tvTips, tvTitle);
    }
    // id still holds the first ID that was not found. getResourceName gives its package:id/entry
    // name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
