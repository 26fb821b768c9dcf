/*
 * Binds the views of the activity_device_connect_ble_result layout to typed, final fields so
 * callers reach each child without their own lookups. The inflate overloads inflate that layout
 * resource and hand its root to bind. bind looks up every child id in a fixed order and fails with
 * a NullPointerException naming the first id it cannot find. Otherwise it passes all found views
 * to the private constructor, so a binding only exists with every field set. getRoot returns the
 * layout's root ConstraintLayout, for use as content or as a child of another container.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

/**
 * Instances come only from bind, directly or through inflate, because the constructor is private;
 * all fields are final and fixed at construction, so a binding stays tied to the one view tree it
 * was built from.
 */
public final class ActivityDeviceConnectBleResultBinding implements ViewBinding {
  /**
   * The same object that was passed to bind, cast to ConstraintLayout; kept private and exposed
   * through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnStart;

  @NonNull
  public final ConstraintLayout clBleDisconnect;

  @NonNull
  public final ConstraintLayout clConnectFailReason;

  @NonNull
  public final ConstraintLayout clLoading;

  @NonNull
  public final ConstraintLayout clResult;

  @NonNull
  public final ConstraintLayout clTryOtherMethod;

  @NonNull
  public final ImageView ivConnecting;

  @NonNull
  public final ImageView ivDeviceIcon;

  @NonNull
  public final ImageView ivLine;

  @NonNull
  public final ImageView ivPoint1;

  @NonNull
  public final ImageView ivPoint1_0;

  @NonNull
  public final ImageView ivPoint2;

  @NonNull
  public final ImageView ivPoint2_0;

  @NonNull
  public final ImageView ivPoint3;

  @NonNull
  public final ImageView ivPoint4;

  @NonNull
  public final ImageView ivResult;

  @NonNull
  public final ImageView ivRightArrow;

  @NonNull
  public final ImageView ivSignal;

  @NonNull
  public final TextView tvBleDisconnect;

  @NonNull
  public final TextView tvCheckHelp;

  @NonNull
  public final TextView tvConnectProgress;

  @NonNull
  public final TextView tvHelp;

  @NonNull
  public final TextView tvLine1;

  @NonNull
  public final TextView tvLine1_0;

  @NonNull
  public final TextView tvLine2;

  @NonNull
  public final TextView tvLine2_0;

  @NonNull
  public final TextView tvLine3;

  @NonNull
  public final TextView tvLine4;

  @NonNull
  public final TextView tvPossibleReasonAndSuggestion;

  @NonNull
  public final TextView tvPossibleReasonAndSuggestion_0;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTryOtherMethod;

  @NonNull
  public final ImageView viewRelated;

  /**
   * Only assigns and checks nothing, so every argument must already be non-null, which bind
   * ensures before calling here; the parameter order must match the argument order in bind, since
   * many parameters share a type and a swap would still compile.
   */
  private ActivityDeviceConnectBleResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnStart, @NonNull ConstraintLayout clBleDisconnect,
      @NonNull ConstraintLayout clConnectFailReason, @NonNull ConstraintLayout clLoading,
      @NonNull ConstraintLayout clResult, @NonNull ConstraintLayout clTryOtherMethod,
      @NonNull ImageView ivConnecting, @NonNull ImageView ivDeviceIcon, @NonNull ImageView ivLine,
      @NonNull ImageView ivPoint1, @NonNull ImageView ivPoint1_0, @NonNull ImageView ivPoint2,
      @NonNull ImageView ivPoint2_0, @NonNull ImageView ivPoint3, @NonNull ImageView ivPoint4,
      @NonNull ImageView ivResult, @NonNull ImageView ivRightArrow, @NonNull ImageView ivSignal,
      @NonNull TextView tvBleDisconnect, @NonNull TextView tvCheckHelp,
      @NonNull TextView tvConnectProgress, @NonNull TextView tvHelp, @NonNull TextView tvLine1,
      @NonNull TextView tvLine1_0, @NonNull TextView tvLine2, @NonNull TextView tvLine2_0,
      @NonNull TextView tvLine3, @NonNull TextView tvLine4,
      @NonNull TextView tvPossibleReasonAndSuggestion,
      @NonNull TextView tvPossibleReasonAndSuggestion_0, @NonNull TextView tvTitle,
      @NonNull TextView tvTryOtherMethod, @NonNull ImageView viewRelated) {
    this.rootView = rootView;
    this.btnStart = btnStart;
    this.clBleDisconnect = clBleDisconnect;
    this.clConnectFailReason = clConnectFailReason;
    this.clLoading = clLoading;
    this.clResult = clResult;
    this.clTryOtherMethod = clTryOtherMethod;
    this.ivConnecting = ivConnecting;
    this.ivDeviceIcon = ivDeviceIcon;
    this.ivLine = ivLine;
    this.ivPoint1 = ivPoint1;
    this.ivPoint1_0 = ivPoint1_0;
    this.ivPoint2 = ivPoint2;
    this.ivPoint2_0 = ivPoint2_0;
    this.ivPoint3 = ivPoint3;
    this.ivPoint4 = ivPoint4;
    this.ivResult = ivResult;
    this.ivRightArrow = ivRightArrow;
    this.ivSignal = ivSignal;
    this.tvBleDisconnect = tvBleDisconnect;
    this.tvCheckHelp = tvCheckHelp;
    this.tvConnectProgress = tvConnectProgress;
    this.tvHelp = tvHelp;
    this.tvLine1 = tvLine1;
    this.tvLine1_0 = tvLine1_0;
    this.tvLine2 = tvLine2;
    this.tvLine2_0 = tvLine2_0;
    this.tvLine3 = tvLine3;
    this.tvLine4 = tvLine4;
    this.tvPossibleReasonAndSuggestion = tvPossibleReasonAndSuggestion;
    this.tvPossibleReasonAndSuggestion_0 = tvPossibleReasonAndSuggestion_0;
    this.tvTitle = tvTitle;
    this.tvTryOtherMethod = tvTryOtherMethod;
    this.viewRelated = viewRelated;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceConnectBleResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root gets no layout params from a parent and is
    // attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceConnectBleResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the returned view is the layout's root rather
    // than parent; a non-null parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.activity_device_connect_ble_result, parent, false);
    // Attaching is done here by hand instead; with attachToParent true, parent must be non-null or
    // addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so a failed lookup in bind leaves the root already added
    // to parent.
    return bind(root);
  }

  /**
   * Accepts an already-inflated root of this layout; a missing child yields the
   * NullPointerException below, while a child of another view type, or a root that is not a
   * ConstraintLayout, yields a ClassCastException.
   */
  @NonNull
  public static ActivityDeviceConnectBleResultBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one breaks out and is reported by its id.
    int id;
    // The label missingId and the String missingId declared after the block live in separate Java
    // namespaces, so they don't clash; the return at the block's end means the code after it runs
    // only after a break.
    missingId: {
      // id is updated before each lookup so that, at any break, it still holds the id that failed.
      id = R.id.btn_start;
      // findChildViewById is generic, so the assignment casts to TextView; a view of another type
      // under this id throws ClassCastException here rather than giving a null result.
      TextView btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.cl_ble_disconnect;
      ConstraintLayout clBleDisconnect = ViewBindings.findChildViewById(rootView, id);
      if (clBleDisconnect == null) {
        break missingId;
      }

      id = R.id.cl_connect_fail_reason;
      ConstraintLayout clConnectFailReason = ViewBindings.findChildViewById(rootView, id);
      if (clConnectFailReason == null) {
        break missingId;
      }

      id = R.id.cl_loading;
      ConstraintLayout clLoading = ViewBindings.findChildViewById(rootView, id);
      if (clLoading == null) {
        break missingId;
      }

      id = R.id.cl_result;
      ConstraintLayout clResult = ViewBindings.findChildViewById(rootView, id);
      if (clResult == null) {
        break missingId;
      }

      id = R.id.cl_try_other_method;
      ConstraintLayout clTryOtherMethod = ViewBindings.findChildViewById(rootView, id);
      if (clTryOtherMethod == null) {
        break missingId;
      }

      id = R.id.iv_connecting;
      ImageView ivConnecting = ViewBindings.findChildViewById(rootView, id);
      if (ivConnecting == null) {
        break missingId;
      }

      id = R.id.iv_device_icon;
      ImageView ivDeviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceIcon == null) {
        break missingId;
      }

      id = R.id.iv_line;
      ImageView ivLine = ViewBindings.findChildViewById(rootView, id);
      if (ivLine == null) {
        break missingId;
      }

      id = R.id.iv_point_1;
      ImageView ivPoint1 = ViewBindings.findChildViewById(rootView, id);
      if (ivPoint1 == null) {
        break missingId;
      }

      id = R.id.iv_point_1_0;
      ImageView ivPoint1_0 = ViewBindings.findChildViewById(rootView, id);
      if (ivPoint1_0 == null) {
        break missingId;
      }

      id = R.id.iv_point_2;
      ImageView ivPoint2 = ViewBindings.findChildViewById(rootView, id);
      if (ivPoint2 == null) {
        break missingId;
      }

      id = R.id.iv_point_2_0;
      ImageView ivPoint2_0 = ViewBindings.findChildViewById(rootView, id);
      if (ivPoint2_0 == null) {
        break missingId;
      }

      id = R.id.iv_point_3;
      ImageView ivPoint3 = ViewBindings.findChildViewById(rootView, id);
      if (ivPoint3 == null) {
        break missingId;
      }

      id = R.id.iv_point_4;
      ImageView ivPoint4 = ViewBindings.findChildViewById(rootView, id);
      if (ivPoint4 == null) {
        break missingId;
      }

      id = R.id.iv_result;
      ImageView ivResult = ViewBindings.findChildViewById(rootView, id);
      if (ivResult == null) {
        break missingId;
      }

      id = R.id.iv_right_arrow;
      ImageView ivRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivRightArrow == null) {
        break missingId;
      }

      id = R.id.iv_signal;
      ImageView ivSignal = ViewBindings.findChildViewById(rootView, id);
      if (ivSignal == null) {
        break missingId;
      }

      id = R.id.tv_ble_disconnect;
      TextView tvBleDisconnect = ViewBindings.findChildViewById(rootView, id);
      if (tvBleDisconnect == null) {
        break missingId;
      }

      id = R.id.tv_check_help;
      TextView tvCheckHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckHelp == null) {
        break missingId;
      }

      id = R.id.tv_connect_progress;
      TextView tvConnectProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectProgress == null) {
        break missingId;
      }

      // Lookups run in the order written and stop at the first miss: if only tv_help is absent,
      // the 21 lookups before it succeed, id becomes R.id.tv_help, the break skips the remaining
      // eleven, and the exception names tv_help.
      id = R.id.tv_help;
      TextView tvHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvHelp == null) {
        break missingId;
      }

      id = R.id.tv_line_1;
      TextView tvLine1 = ViewBindings.findChildViewById(rootView, id);
      if (tvLine1 == null) {
        break missingId;
      }

      id = R.id.tv_line_1_0;
      TextView tvLine1_0 = ViewBindings.findChildViewById(rootView, id);
      if (tvLine1_0 == null) {
        break missingId;
      }

      id = R.id.tv_line_2;
      TextView tvLine2 = ViewBindings.findChildViewById(rootView, id);
      if (tvLine2 == null) {
        break missingId;
      }

      id = R.id.tv_line_2_0;
      TextView tvLine2_0 = ViewBindings.findChildViewById(rootView, id);
      if (tvLine2_0 == null) {
        break missingId;
      }

      id = R.id.tv_line_3;
      TextView tvLine3 = ViewBindings.findChildViewById(rootView, id);
      if (tvLine3 == null) {
        break missingId;
      }

      id = R.id.tv_line_4;
      TextView tvLine4 = ViewBindings.findChildViewById(rootView, id);
      if (tvLine4 == null) {
        break missingId;
      }

      id = R.id.tv_possible_reason_and_suggestion;
      TextView tvPossibleReasonAndSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (tvPossibleReasonAndSuggestion == null) {
        break missingId;
      }

      id = R.id.tv_possible_reason_and_suggestion_0;
      TextView tvPossibleReasonAndSuggestion_0 = ViewBindings.findChildViewById(rootView, id);
      if (tvPossibleReasonAndSuggestion_0 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_try_other_method;
      TextView tvTryOtherMethod = ViewBindings.findChildViewById(rootView, id);
      if (tvTryOtherMethod == null) {
        break missingId;
      }

      id = R.id.view_related;
      ImageView viewRelated = ViewBindings.findChildViewById(rootView, id);
      if (viewRelated == null) {
        break missingId;
      }

      // Reached only when all lookups found a view; the root cast comes last, so a missing child
      // is reported before a wrong root type.
      return new ActivityDeviceConnectBleResultBinding((ConstraintLayout) rootView, btnStart,
          clBleDisconnect, clConnectFailReason, clLoading, clResult, clTryOtherMethod, ivConnecting,
          ivDeviceIcon, ivLine, ivPoint1, ivPoint1_0, ivPoint2, ivPoint2_0, ivPoint3, ivPoint4,
          ivResult, ivRightArrow, ivSignal, tvBleDisconnect, tvCheckHelp, tvConnectProgress, tvHelp,
          tvLine1, tvLine1_0, tvLine2, tvLine2_0, tvLine3, tvLine4, tvPossibleReasonAndSuggestion,
          tvPossibleReasonAndSuggestion_0, tvTitle, tvTryOtherMethod, viewRelated);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry form, so the message ends in id/ followed by the entry, such as
    // id/tv_help.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, which keeps the @NonNull contract of bind and both inflate
    // overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
