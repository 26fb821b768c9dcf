/*
 * Gives typed access to the views of the activity_monitor layout, so callers avoid repeated id
 * lookups. Either inflate overload builds the view tree, can attach it to a parent, and then hands
 * the root to bind. bind looks up each required child by id and builds the binding only when every
 * one is found. The root must be a LinearLayout: it is returned by getRoot and is also exposed as
 * monitorContentLayout. If a child is missing, bind throws a NullPointerException naming the first
 * id that failed, so the order of the lookups decides which id the message reports.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

/**
 * All fields are final and set once in the private constructor, and bind is the only code that
 * creates instances. A binding therefore always refers to one fixed view tree, and none of its
 * fields is ever null.
 */
public final class ActivityMonitorBinding implements ViewBinding {
  /**
   * Holds the object passed to bind, cast to LinearLayout. getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field below is filled in bind from the child whose id is the snake_case form
   * of its name. For example, chronometerRecord comes from R.id.chronometer_record.
   */
  @NonNull
  public final Chronometer chronometerRecord;

  @NonNull
  public final ConstraintLayout clBodyControl;

  @NonNull
  public final ConstraintLayout clDirectionControl;

  @NonNull
  public final ImageView ivBodyControlBack;

  @NonNull
  public final ImageView ivBodyControlFront;

  @NonNull
  public final ImageView ivBodyControlLeft;

  @NonNull
  public final ImageView ivBodyControlRight;

  @NonNull
  public final ImageView ivDeviceControlDown;

  @NonNull
  public final ImageView ivDeviceControlLeft;

  @NonNull
  public final ImageView ivDeviceControlRight;

  @NonNull
  public final ImageView ivDeviceControlUp;

  @NonNull
  public final ImageView ivFullScreen;

  @NonNull
  public final ImageView ivLoadingAnim;

  @NonNull
  public final ImageView ivMute;

  @NonNull
  public final ImageView ivObstruction;

  @NonNull
  public final ImageView ivRecord;

  @NonNull
  public final ImageView ivResetHead;

  @NonNull
  public final ImageView ivSpeak;

  @NonNull
  public final ImageView ivStartMonitor;

  @NonNull
  public final LinearLayout llObstruction;

  /**
   * Not found by id. bind assigns the root view itself here, so this field and rootView point to
   * the same object.
   */
  @NonNull
  public final LinearLayout monitorContentLayout;

  @NonNull
  public final ProgressBar progressbar;

  /**
   * A LinearLayout taken from R.id.reset_head. It is a separate view from ivResetHead and
   * tvResetHead, which have their own ids.
   */
  @NonNull
  public final LinearLayout resetHead;

  @NonNull
  public final RelativeLayout rlBodyControl;

  @NonNull
  public final RelativeLayout rlDirectionControl;

  @NonNull
  public final RelativeLayout rlDuringMonitor;

  @NonNull
  public final RelativeLayout rlMonitorVideo;

  @NonNull
  public final TextView tvErrorText;

  @NonNull
  public final TextView tvLoading;

  @NonNull
  public final TextView tvMonitorDate;

  @NonNull
  public final TextView tvMute;

  @NonNull
  public final TextView tvObstruction;

  @NonNull
  public final TextView tvRecord;

  @NonNull
  public final TextView tvResetHead;

  @NonNull
  public final TextView tvSpeak;

  /**
   * Only stores views that bind has already checked for null. The parameter order matters: many
   * parameters share a type, so a swapped argument would still compile but would bind the wrong
   * view.
   */
  private ActivityMonitorBinding(@NonNull LinearLayout rootView,
      @NonNull Chronometer chronometerRecord, @NonNull ConstraintLayout clBodyControl,
      @NonNull ConstraintLayout clDirectionControl, @NonNull ImageView ivBodyControlBack,
      @NonNull ImageView ivBodyControlFront, @NonNull ImageView ivBodyControlLeft,
      @NonNull ImageView ivBodyControlRight, @NonNull ImageView ivDeviceControlDown,
      @NonNull ImageView ivDeviceControlLeft, @NonNull ImageView ivDeviceControlRight,
      @NonNull ImageView ivDeviceControlUp, @NonNull ImageView ivFullScreen,
      @NonNull ImageView ivLoadingAnim, @NonNull ImageView ivMute, @NonNull ImageView ivObstruction,
      @NonNull ImageView ivRecord, @NonNull ImageView ivResetHead, @NonNull ImageView ivSpeak,
      @NonNull ImageView ivStartMonitor, @NonNull LinearLayout llObstruction,
      @NonNull LinearLayout monitorContentLayout, @NonNull ProgressBar progressbar,
      @NonNull LinearLayout resetHead, @NonNull RelativeLayout rlBodyControl,
      @NonNull RelativeLayout rlDirectionControl, @NonNull RelativeLayout rlDuringMonitor,
      @NonNull RelativeLayout rlMonitorVideo, @NonNull TextView tvErrorText,
      @NonNull TextView tvLoading, @NonNull TextView tvMonitorDate, @NonNull TextView tvMute,
      @NonNull TextView tvObstruction, @NonNull TextView tvRecord, @NonNull TextView tvResetHead,
      @NonNull TextView tvSpeak) {
    this.rootView = rootView;
    this.chronometerRecord = chronometerRecord;
    this.clBodyControl = clBodyControl;
    this.clDirectionControl = clDirectionControl;
    this.ivBodyControlBack = ivBodyControlBack;
    this.ivBodyControlFront = ivBodyControlFront;
    this.ivBodyControlLeft = ivBodyControlLeft;
    this.ivBodyControlRight = ivBodyControlRight;
    this.ivDeviceControlDown = ivDeviceControlDown;
    this.ivDeviceControlLeft = ivDeviceControlLeft;
    this.ivDeviceControlRight = ivDeviceControlRight;
    this.ivDeviceControlUp = ivDeviceControlUp;
    this.ivFullScreen = ivFullScreen;
    this.ivLoadingAnim = ivLoadingAnim;
    this.ivMute = ivMute;
    this.ivObstruction = ivObstruction;
    this.ivRecord = ivRecord;
    this.ivResetHead = ivResetHead;
    this.ivSpeak = ivSpeak;
    this.ivStartMonitor = ivStartMonitor;
    this.llObstruction = llObstruction;
    this.monitorContentLayout = monitorContentLayout;
    this.progressbar = progressbar;
    this.resetHead = resetHead;
    this.rlBodyControl = rlBodyControl;
    this.rlDirectionControl = rlDirectionControl;
    this.rlDuringMonitor = rlDuringMonitor;
    this.rlMonitorVideo = rlMonitorVideo;
    this.tvErrorText = tvErrorText;
    this.tvLoading = tvLoading;
    this.tvMonitorDate = tvMonitorDate;
    this.tvMute = tvMute;
    this.tvObstruction = tvObstruction;
    this.tvRecord = tvRecord;
    this.tvResetHead = tvResetHead;
    this.tvSpeak = tvSpeak;
  }

  /**
   * Returns the same object that was passed to bind, unchanged.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the inflated tree is not attached to anything, and its root
   * layout params are not worked out against a parent.
   */
  @NonNull
  public static ActivityMonitorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, or the addView call below throws a
   * NullPointerException.
   */
  @NonNull
  public static ActivityMonitorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the call returns the layout's own root rather
    // than the parent, and that root is what bind expects. Passing parent still lets the root's
    // layout params be created for that parent type.
    View root = inflater.inflate(R.layout.activity_monitor, parent, false);
    if (attachToParent) {
      // Attaching is done here, separately, so that root stays the inflated layout root whichever
      // way the flag is set.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout. If it is not, a ClassCastException is thrown at the
   * monitorContentLayout assignment, but only after the earlier lookups have all succeeded.
   */
  @NonNull
  public static ActivityMonitorBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one aborts with its id.
    int id;
    // Any break jumps past the return to the code after the block. At that point id still holds
    // the id of the lookup that just failed, and that id goes into the exception message.
    missingId: {
      // id is set before every search so that it always names the view currently being looked up.
      id = R.id.chronometer_record;
      // findChildViewById searches below rootView and returns null when no view has the id. Its
      // generic result is cast to the declared local type, so a view of a different class under
      // this id would fail with a ClassCastException instead of a break.
      Chronometer chronometerRecord = ViewBindings.findChildViewById(rootView, id);
      if (chronometerRecord == null) {
        break missingId;
      }

      id = R.id.cl_body_control;
      ConstraintLayout clBodyControl = ViewBindings.findChildViewById(rootView, id);
      if (clBodyControl == null) {
        break missingId;
      }

      id = R.id.cl_direction_control;
      ConstraintLayout clDirectionControl = ViewBindings.findChildViewById(rootView, id);
      if (clDirectionControl == null) {
        break missingId;
      }

      id = R.id.iv_body_control_back;
      ImageView ivBodyControlBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBodyControlBack == null) {
        break missingId;
      }

      id = R.id.iv_body_control_front;
      ImageView ivBodyControlFront = ViewBindings.findChildViewById(rootView, id);
      if (ivBodyControlFront == null) {
        break missingId;
      }

      id = R.id.iv_body_control_left;
      ImageView ivBodyControlLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivBodyControlLeft == null) {
        break missingId;
      }

      id = R.id.iv_body_control_right;
      ImageView ivBodyControlRight = ViewBindings.findChildViewById(rootView, id);
      if (ivBodyControlRight == null) {
        break missingId;
      }

      id = R.id.iv_device_control_down;
      ImageView ivDeviceControlDown = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceControlDown == null) {
        break missingId;
      }

      id = R.id.iv_device_control_left;
      ImageView ivDeviceControlLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceControlLeft == null) {
        break missingId;
      }

      id = R.id.iv_device_control_right;
      ImageView ivDeviceControlRight = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceControlRight == null) {
        break missingId;
      }

      id = R.id.iv_device_control_up;
      ImageView ivDeviceControlUp = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceControlUp == null) {
        break missingId;
      }

      id = R.id.iv_full_screen;
      ImageView ivFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (ivFullScreen == null) {
        break missingId;
      }

      id = R.id.iv_loading_anim;
      ImageView ivLoadingAnim = ViewBindings.findChildViewById(rootView, id);
      if (ivLoadingAnim == null) {
        break missingId;
      }

      id = R.id.iv_mute;
      ImageView ivMute = ViewBindings.findChildViewById(rootView, id);
      if (ivMute == null) {
        break missingId;
      }

      id = R.id.iv_obstruction;
      ImageView ivObstruction = ViewBindings.findChildViewById(rootView, id);
      if (ivObstruction == null) {
        break missingId;
      }

      id = R.id.iv_record;
      ImageView ivRecord = ViewBindings.findChildViewById(rootView, id);
      if (ivRecord == null) {
        break missingId;
      }

      id = R.id.iv_reset_head;
      ImageView ivResetHead = ViewBindings.findChildViewById(rootView, id);
      if (ivResetHead == null) {
        break missingId;
      }

      id = R.id.iv_speak;
      ImageView ivSpeak = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeak == null) {
        break missingId;
      }

      id = R.id.iv_start_monitor;
      ImageView ivStartMonitor = ViewBindings.findChildViewById(rootView, id);
      if (ivStartMonitor == null) {
        break missingId;
      }

      // Last lookup before the root assignment. id keeps this value through the next line, but it
      // is always reassigned before the next search.
      id = R.id.ll_obstruction;
      LinearLayout llObstruction = ViewBindings.findChildViewById(rootView, id);
      if (llObstruction == null) {
        break missingId;
      }

      // The root is used directly, so nothing is searched here and no null check is needed. If the
      // cast fails, the result is a ClassCastException rather than the missing-view error.
      LinearLayout monitorContentLayout = (LinearLayout) rootView;

      // Lookups continue after the root assignment. A failure from here onward reports its own id,
      // because id is overwritten first each time.
      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.reset_head;
      LinearLayout resetHead = ViewBindings.findChildViewById(rootView, id);
      if (resetHead == null) {
        break missingId;
      }

      id = R.id.rl_body_control;
      RelativeLayout rlBodyControl = ViewBindings.findChildViewById(rootView, id);
      if (rlBodyControl == null) {
        break missingId;
      }

      id = R.id.rl_direction_control;
      RelativeLayout rlDirectionControl = ViewBindings.findChildViewById(rootView, id);
      if (rlDirectionControl == null) {
        break missingId;
      }

      id = R.id.rl_during_monitor;
      RelativeLayout rlDuringMonitor = ViewBindings.findChildViewById(rootView, id);
      if (rlDuringMonitor == null) {
        break missingId;
      }

      id = R.id.rl_monitor_video;
      RelativeLayout rlMonitorVideo = ViewBindings.findChildViewById(rootView, id);
      if (rlMonitorVideo == null) {
        break missingId;
      }

      id = R.id.tv_error_text;
      TextView tvErrorText = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorText == null) {
        break missingId;
      }

      id = R.id.tv_loading;
      TextView tvLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      id = R.id.tv_monitor_date;
      TextView tvMonitorDate = ViewBindings.findChildViewById(rootView, id);
      if (tvMonitorDate == null) {
        break missingId;
      }

      id = R.id.tv_mute;
      TextView tvMute = ViewBindings.findChildViewById(rootView, id);
      if (tvMute == null) {
        break missingId;
      }

      id = R.id.tv_obstruction;
      TextView tvObstruction = ViewBindings.findChildViewById(rootView, id);
      if (tvObstruction == null) {
        break missingId;
      }

      id = R.id.tv_record;
      TextView tvRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvRecord == null) {
        break missingId;
      }

      id = R.id.tv_reset_head;
      TextView tvResetHead = ViewBindings.findChildViewById(rootView, id);
      if (tvResetHead == null) {
        break missingId;
      }

      // Final lookup. If only this view is missing, the exception message ends with id/tv_speak.
      id = R.id.tv_speak;
      TextView tvSpeak = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeak == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. The arguments follow the constructor's
      // parameter order exactly, with monitorContentLayout and the root passed as the same object.
      return new ActivityMonitorBinding((LinearLayout) rootView, chronometerRecord, clBodyControl,
          clDirectionControl, ivBodyControlBack, ivBodyControlFront, ivBodyControlLeft,
          ivBodyControlRight, ivDeviceControlDown, ivDeviceControlLeft, ivDeviceControlRight,
          ivDeviceControlUp, ivFullScreen, ivLoadingAnim, ivMute, ivObstruction, ivRecord,
          ivResetHead, ivSpeak, ivStartMonitor, llObstruction, monitorContentLayout, progressbar,
          resetHead, rlBodyControl, rlDirectionControl, rlDuringMonitor, rlMonitorVideo, tvErrorText,
          tvLoading, tvMonitorDate, tvMute, tvObstruction, tvRecord, tvResetHead, tvSpeak);
    }
    // Converts the numeric id into its full resource name in the form package:type/entry. For
    // example, a missing rl_monitor_video gives a name ending in id/rl_monitor_video.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so a caller always gets either a complete binding or an
    // exception that names the missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
