/*
 * Binds the views of the activity_cw_monitor layout to typed, final fields so callers can reach
 * each view without doing their own lookups. Callers get an instance in one of two ways: from
 * inflate, which inflates the layout and hands its root to bind, or by calling bind directly with
 * a root that already holds the layout. bind looks up every required view by its R.id in a fixed
 * order and stops at the first one it cannot find, throwing a NullPointerException that names that
 * id. Only when all 66 lookups succeed does it cast the root to ConstraintLayout and pass
 * everything to the private constructor, so a returned binding never holds a null field.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.cw.JoystickMoveControlView;
import com.telbetia.sr.mobile.ui.cw.room_map_view.RoomMapMoveToTargetPointView;

/**
 * Meets the ViewBinding contract by returning, from getRoot, the root that was passed to bind. The
 * constructor is private, so the static bind method is the only way to create an instance, and
 * both inflate overloads go through it.
 */
public final class ActivityCwMonitorBinding implements ViewBinding {
  /**
   * Root of the layout, kept private and reached through getRoot. It is the same View object that
   * was given to bind, cast to ConstraintLayout there after every child lookup has succeeded.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Chronometer chronometerRecord;

  /**
   * Each ConstraintLayout field must match the element type at its id in the layout XML.
   * findChildViewById is generic, so the real type check happens at the assignment in bind, and a
   * mismatch shows up there as a ClassCastException rather than as a break to the missing-view
   * path.
   */
  @NonNull
  public final ConstraintLayout clBatteryCharge;

  @NonNull
  public final ConstraintLayout clDeviceBattery;

  @NonNull
  public final ConstraintLayout clForward;

  @NonNull
  public final ConstraintLayout clHead;

  @NonNull
  public final ConstraintLayout clLeftBottomControl;

  @NonNull
  public final ConstraintLayout clMain;

  @NonNull
  public final ConstraintLayout clMap;

  @NonNull
  public final ConstraintLayout clMapError;

  @NonNull
  public final ConstraintLayout clMonitorControl;

  @NonNull
  public final ConstraintLayout clMonitorVideo;

  @NonNull
  public final ConstraintLayout clReturnCharge;

  @NonNull
  public final ConstraintLayout clReturnToControl;

  @NonNull
  public final ConstraintLayout clRightBottomControl;

  @NonNull
  public final ConstraintLayout clTurn;

  @NonNull
  public final ConstraintLayout clTurnAround;

  @NonNull
  public final ConstraintLayout clTurnBack;

  @NonNull
  public final ConstraintLayout clTurnLeft;

  @NonNull
  public final ConstraintLayout clTurnRight;

  /**
   * ImageView fields. Each maps to exactly one R.id, looked up in bind in the same relative order
   * as these declarations.
   */
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivDeviceBatteryCharge;

  @NonNull
  public final ImageView ivDeviceBatteryState;

  @NonNull
  public final ImageView ivForward;

  @NonNull
  public final ImageView ivGoToCall;

  @NonNull
  public final ImageView ivGoToPoint;

  @NonNull
  public final ImageView ivHeadControl;

  @NonNull
  public final ImageView ivHeadDown;

  @NonNull
  public final ImageView ivHeadReset;

  @NonNull
  public final ImageView ivHeadUp;

  @NonNull
  public final ImageView ivLoadingAnim;

  @NonNull
  public final ImageView ivMapClose;

  @NonNull
  public final ImageView ivMapRefresh;

  @NonNull
  public final ImageView ivMute;

  @NonNull
  public final ImageView ivRecord;

  @NonNull
  public final ImageView ivReturnCharge;

  @NonNull
  public final ImageView ivReturnToControl;

  @NonNull
  public final ImageView ivSnap;

  @NonNull
  public final ImageView ivSpeaker;

  @NonNull
  public final ImageView ivTurnAround;

  @NonNull
  public final ImageView ivTurnBack;

  @NonNull
  public final ImageView ivTurnLeft;

  @NonNull
  public final ImageView ivTurnRight;

  /**
   * Declared with an app-defined view class. The layout element at jv_speed must be that class or
   * a subclass of it, or the typed assignment in bind fails.
   */
  @NonNull
  public final JoystickMoveControlView jvSpeed;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rlRecord;

  /**
   * Also an app-defined view class. The element at rmmttpv_map must be of this type or a subclass
   * of it for bind to succeed.
   */
  @NonNull
  public final RoomMapMoveToTargetPointView rmmttpvMap;

  /**
   * TextView fields. Any widget whose class extends TextView, such as Button, satisfies the type
   * at these ids.
   */
  @NonNull
  public final TextView tvBattery;

  @NonNull
  public final TextView tvErrorText;

  @NonNull
  public final TextView tvForward;

  @NonNull
  public final TextView tvLoading;

  @NonNull
  public final TextView tvMapRefresh;

  @NonNull
  public final TextView tvMapTips;

  @NonNull
  public final TextView tvMoveToPoint;

  @NonNull
  public final TextView tvReturnCharge;

  @NonNull
  public final TextView tvReturnToControl;

  @NonNull
  public final TextView tvTargetPointControl;

  @NonNull
  public final TextView tvTargetPointTips;

  @NonNull
  public final TextView tvTurnAround;

  @NonNull
  public final TextView tvTurnBack;

  @NonNull
  public final TextView tvTurnLeft;

  @NonNull
  public final TextView tvTurnRight;

  /**
   * These last five fields sit outside the alphabetical run of the others. bind also looks them up
   * last, so when several views are missing, an earlier id such as cl_map is the one reported
   * instead of one of these.
   */
  @NonNull
  public final ConstraintLayout clRemoteControl;

  @NonNull
  public final ConstraintLayout clBottomPanel;

  @NonNull
  public final TextView tvMoveState;

  @NonNull
  public final TextView tvMovePause;

  @NonNull
  public final TextView tvNetState;

  /**
   * Takes the root plus the 66 child views in exactly the order bind passes them. Many parameters
   * share a type, so swapping two arguments of the same type would still compile and would quietly
   * attach the wrong view to a field.
   */
  private ActivityCwMonitorBinding(@NonNull ConstraintLayout rootView,
      @NonNull Chronometer chronometerRecord, @NonNull ConstraintLayout clBatteryCharge,
      @NonNull ConstraintLayout clDeviceBattery, @NonNull ConstraintLayout clForward,
      @NonNull ConstraintLayout clHead, @NonNull ConstraintLayout clLeftBottomControl,
      @NonNull ConstraintLayout clMain, @NonNull ConstraintLayout clMap,
      @NonNull ConstraintLayout clMapError, @NonNull ConstraintLayout clMonitorControl,
      @NonNull ConstraintLayout clMonitorVideo, @NonNull ConstraintLayout clReturnCharge,
      @NonNull ConstraintLayout clReturnToControl, @NonNull ConstraintLayout clRightBottomControl,
      @NonNull ConstraintLayout clTurn, @NonNull ConstraintLayout clTurnAround,
      @NonNull ConstraintLayout clTurnBack, @NonNull ConstraintLayout clTurnLeft,
      @NonNull ConstraintLayout clTurnRight, @NonNull ImageView ivBack,
      @NonNull ImageView ivDeviceBatteryCharge, @NonNull ImageView ivDeviceBatteryState,
      @NonNull ImageView ivForward, @NonNull ImageView ivGoToCall, @NonNull ImageView ivGoToPoint,
      @NonNull ImageView ivHeadControl, @NonNull ImageView ivHeadDown,
      @NonNull ImageView ivHeadReset, @NonNull ImageView ivHeadUp, @NonNull ImageView ivLoadingAnim,
      @NonNull ImageView ivMapClose, @NonNull ImageView ivMapRefresh, @NonNull ImageView ivMute,
      @NonNull ImageView ivRecord, @NonNull ImageView ivReturnCharge,
      @NonNull ImageView ivReturnToControl, @NonNull ImageView ivSnap,
      @NonNull ImageView ivSpeaker, @NonNull ImageView ivTurnAround,
      @NonNull ImageView ivTurnBack, @NonNull ImageView ivTurnLeft,
      @NonNull ImageView ivTurnRight, @NonNull JoystickMoveControlView jvSpeed,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout rlRecord,
      @NonNull RoomMapMoveToTargetPointView rmmttpvMap, @NonNull TextView tvBattery,
      @NonNull TextView tvErrorText, @NonNull TextView tvForward, @NonNull TextView tvLoading,
      @NonNull TextView tvMapRefresh, @NonNull TextView tvMapTips, @NonNull TextView tvMoveToPoint,
      @NonNull TextView tvReturnCharge, @NonNull TextView tvReturnToControl,
      @NonNull TextView tvTargetPointControl, @NonNull TextView tvTargetPointTips,
      @NonNull TextView tvTurnAround, @NonNull TextView tvTurnBack, @NonNull TextView tvTurnLeft,
      @NonNull TextView tvTurnRight, @NonNull ConstraintLayout clRemoteControl,
      @NonNull ConstraintLayout clBottomPanel, @NonNull TextView tvMoveState,
      @NonNull TextView tvMovePause, @NonNull TextView tvNetState) {
    // Plain assignments with no null checks. The non-null guarantee comes entirely from bind,
    // which is the only caller.
    this.rootView = rootView;
    this.chronometerRecord = chronometerRecord;
    this.clBatteryCharge = clBatteryCharge;
    this.clDeviceBattery = clDeviceBattery;
    this.clForward = clForward;
    this.clHead = clHead;
    this.clLeftBottomControl = clLeftBottomControl;
    this.clMain = clMain;
    this.clMap = clMap;
    this.clMapError = clMapError;
    this.clMonitorControl = clMonitorControl;
    this.clMonitorVideo = clMonitorVideo;
    this.clReturnCharge = clReturnCharge;
    this.clReturnToControl = clReturnToControl;
    this.clRightBottomControl = clRightBottomControl;
    this.clTurn = clTurn;
    this.clTurnAround = clTurnAround;
    this.clTurnBack = clTurnBack;
    this.clTurnLeft = clTurnLeft;
    this.clTurnRight = clTurnRight;
    this.ivBack = ivBack;
    this.ivDeviceBatteryCharge = ivDeviceBatteryCharge;
    this.ivDeviceBatteryState = ivDeviceBatteryState;
    this.ivForward = ivForward;
    this.ivGoToCall = ivGoToCall;
    this.ivGoToPoint = ivGoToPoint;
    this.ivHeadControl = ivHeadControl;
    this.ivHeadDown = ivHeadDown;
    this.ivHeadReset = ivHeadReset;
    this.ivHeadUp = ivHeadUp;
    this.ivLoadingAnim = ivLoadingAnim;
    this.ivMapClose = ivMapClose;
    this.ivMapRefresh = ivMapRefresh;
    this.ivMute = ivMute;
    this.ivRecord = ivRecord;
    this.ivReturnCharge = ivReturnCharge;
    this.ivReturnToControl = ivReturnToControl;
    this.ivSnap = ivSnap;
    this.ivSpeaker = ivSpeaker;
    this.ivTurnAround = ivTurnAround;
    this.ivTurnBack = ivTurnBack;
    this.ivTurnLeft = ivTurnLeft;
    this.ivTurnRight = ivTurnRight;
    this.jvSpeed = jvSpeed;
    this.progressBar = progressBar;
    this.rlRecord = rlRecord;
    this.rmmttpvMap = rmmttpvMap;
    this.tvBattery = tvBattery;
    this.tvErrorText = tvErrorText;
    this.tvForward = tvForward;
    this.tvLoading = tvLoading;
    this.tvMapRefresh = tvMapRefresh;
    this.tvMapTips = tvMapTips;
    this.tvMoveToPoint = tvMoveToPoint;
    this.tvReturnCharge = tvReturnCharge;
    this.tvReturnToControl = tvReturnToControl;
    this.tvTargetPointControl = tvTargetPointControl;
    this.tvTargetPointTips = tvTargetPointTips;
    this.tvTurnAround = tvTurnAround;
    this.tvTurnBack = tvTurnBack;
    this.tvTurnLeft = tvTurnLeft;
    this.tvTurnRight = tvTurnRight;
    this.clRemoteControl = clRemoteControl;
    this.clBottomPanel = clBottomPanel;
    this.tvMoveState = tvMoveState;
    this.tvMovePause = tvMovePause;
    this.tvNetState = tvNetState;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root stored at construction. Its type is ConstraintLayout rather than View, so
    // callers can use layout-specific methods without casting.
    return rootView;
  }

  /**
   * Convenience form with no parent. With a null parent, LayoutInflater creates no LayoutParams
   * for the root from its XML layout attributes, so the root only gets params when it is later
   * added to a container.
   */
  @NonNull
  public static ActivityCwMonitorBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing false for attachToParent means the null parent is never dereferenced in the overload
    // below.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates activity_cw_monitor and binds the result. Precondition: when attachToParent is true,
   * parent must be non-null, because it is dereferenced for addView.
   */
  @NonNull
  public static ActivityCwMonitorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the call returns the layout's own root rather than
    // parent. parent is still passed so LayoutInflater can build LayoutParams for that root that
    // suit the parent's type.
    View root = inflater.inflate(R.layout.activity_cw_monitor, parent, false);
    // Attaching by hand after inflation keeps root pointing at the layout root that bind needs,
    // while still placing it inside parent when the caller asks for that.
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing view turns into a NullPointerException from bind here. If attachToParent was true,
    // root has already been added to parent at that point, and this method does not remove it.
    return bind(root);
  }

  /**
   * Builds a binding from an existing root, for example one inflated elsewhere. rootView must
   * contain every required id and must itself be a ConstraintLayout. The cast happens only after
   * all the lookups, so a missing id is reported before a wrong root type.
   */
  @NonNull
  public static ActivityCwMonitorBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported in the exception below.
    int id;
    // id is assigned before each lookup, not after, so at a break it still holds the id that just
    // failed. For example, if cl_head is absent, id equals R.id.cl_head when control leaves the
    // block, and none of the later lookups run.
    missingId: {
      id = R.id.chronometer_record;
      // findChildViewById searches the views under rootView and returns null when none of them
      // carries the id. The declared local type fixes what the result is cast to.
      Chronometer chronometerRecord = ViewBindings.findChildViewById(rootView, id);
      // A null result is the only break condition here. A view that exists but has an unexpected
      // class is not caught by this check; it fails at the typed assignment instead.
      if (chronometerRecord == null) {
        break missingId;
      }

      id = R.id.cl_battery_charge;
      ConstraintLayout clBatteryCharge = ViewBindings.findChildViewById(rootView, id);
      if (clBatteryCharge == null) {
        break missingId;
      }

      id = R.id.cl_device_battery;
      ConstraintLayout clDeviceBattery = ViewBindings.findChildViewById(rootView, id);
      if (clDeviceBattery == null) {
        break missingId;
      }

      id = R.id.cl_forward;
      ConstraintLayout clForward = ViewBindings.findChildViewById(rootView, id);
      if (clForward == null) {
        break missingId;
      }

      id = R.id.cl_head;
      ConstraintLayout clHead = ViewBindings.findChildViewById(rootView, id);
      if (clHead == null) {
        break missingId;
      }

      id = R.id.cl_left_bottom_control;
      ConstraintLayout clLeftBottomControl = ViewBindings.findChildViewById(rootView, id);
      if (clLeftBottomControl == null) {
        break missingId;
      }

      id = R.id.cl_main;
      ConstraintLayout clMain = ViewBindings.findChildViewById(rootView, id);
      if (clMain == null) {
        break missingId;
      }

      id = R.id.cl_map;
      ConstraintLayout clMap = ViewBindings.findChildViewById(rootView, id);
      if (clMap == null) {
        break missingId;
      }

      id = R.id.cl_map_error;
      ConstraintLayout clMapError = ViewBindings.findChildViewById(rootView, id);
      if (clMapError == null) {
        break missingId;
      }

      id = R.id.cl_monitor_control;
      ConstraintLayout clMonitorControl = ViewBindings.findChildViewById(rootView, id);
      if (clMonitorControl == null) {
        break missingId;
      }

      id = R.id.cl_monitor_video;
      ConstraintLayout clMonitorVideo = ViewBindings.findChildViewById(rootView, id);
      if (clMonitorVideo == null) {
        break missingId;
      }

      id = R.id.cl_return_charge;
      ConstraintLayout clReturnCharge = ViewBindings.findChildViewById(rootView, id);
      if (clReturnCharge == null) {
        break missingId;
      }

      id = R.id.cl_return_to_control;
      ConstraintLayout clReturnToControl = ViewBindings.findChildViewById(rootView, id);
      if (clReturnToControl == null) {
        break missingId;
      }

      id = R.id.cl_right_bottom_control;
      ConstraintLayout clRightBottomControl = ViewBindings.findChildViewById(rootView, id);
      if (clRightBottomControl == null) {
        break missingId;
      }

      id = R.id.cl_turn;
      ConstraintLayout clTurn = ViewBindings.findChildViewById(rootView, id);
      if (clTurn == null) {
        break missingId;
      }

      id = R.id.cl_turn_around;
      ConstraintLayout clTurnAround = ViewBindings.findChildViewById(rootView, id);
      if (clTurnAround == null) {
        break missingId;
      }

      id = R.id.cl_turn_back;
      ConstraintLayout clTurnBack = ViewBindings.findChildViewById(rootView, id);
      if (clTurnBack == null) {
        break missingId;
      }

      id = R.id.cl_turn_left;
      ConstraintLayout clTurnLeft = ViewBindings.findChildViewById(rootView, id);
      if (clTurnLeft == null) {
        break missingId;
      }

      id = R.id.cl_turn_right;
      ConstraintLayout clTurnRight = ViewBindings.findChildViewById(rootView, id);
      if (clTurnRight == null) {
        break missingId;
      }

      // The lookups run in the same order as the field declarations, so the reported id is the
      // first missing one in this order, not necessarily the first in the layout XML.
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_device_battery_charge;
      ImageView ivDeviceBatteryCharge = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceBatteryCharge == null) {
        break missingId;
      }

      id = R.id.iv_device_battery_state;
      ImageView ivDeviceBatteryState = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceBatteryState == null) {
        break missingId;
      }

      id = R.id.iv_forward;
      ImageView ivForward = ViewBindings.findChildViewById(rootView, id);
      if (ivForward == null) {
        break missingId;
      }

      id = R.id.iv_go_to_call;
      ImageView ivGoToCall = ViewBindings.findChildViewById(rootView, id);
      if (ivGoToCall == null) {
        break missingId;
      }

      id = R.id.iv_go_to_point;
      ImageView ivGoToPoint = ViewBindings.findChildViewById(rootView, id);
      if (ivGoToPoint == null) {
        break missingId;
      }

      id = R.id.iv_head_control;
      ImageView ivHeadControl = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadControl == null) {
        break missingId;
      }

      id = R.id.iv_head_down;
      ImageView ivHeadDown = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadDown == null) {
        break missingId;
      }

      id = R.id.iv_head_reset;
      ImageView ivHeadReset = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadReset == null) {
        break missingId;
      }

      id = R.id.iv_head_up;
      ImageView ivHeadUp = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadUp == null) {
        break missingId;
      }

      id = R.id.iv_loading_anim;
      ImageView ivLoadingAnim = ViewBindings.findChildViewById(rootView, id);
      if (ivLoadingAnim == null) {
        break missingId;
      }

      id = R.id.iv_map_close;
      ImageView ivMapClose = ViewBindings.findChildViewById(rootView, id);
      if (ivMapClose == null) {
        break missingId;
      }

      id = R.id.iv_map_refresh;
      ImageView ivMapRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivMapRefresh == null) {
        break missingId;
      }

      id = R.id.iv_mute;
      ImageView ivMute = ViewBindings.findChildViewById(rootView, id);
      if (ivMute == null) {
        break missingId;
      }

      id = R.id.iv_record;
      ImageView ivRecord = ViewBindings.findChildViewById(rootView, id);
      if (ivRecord == null) {
        break missingId;
      }

      id = R.id.iv_return_charge;
      ImageView ivReturnCharge = ViewBindings.findChildViewById(rootView, id);
      if (ivReturnCharge == null) {
        break missingId;
      }

      id = R.id.iv_return_to_control;
      ImageView ivReturnToControl = ViewBindings.findChildViewById(rootView, id);
      if (ivReturnToControl == null) {
        break missingId;
      }

      id = R.id.iv_snap;
      ImageView ivSnap = ViewBindings.findChildViewById(rootView, id);
      if (ivSnap == null) {
        break missingId;
      }

      id = R.id.iv_speaker;
      ImageView ivSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeaker == null) {
        break missingId;
      }

      id = R.id.iv_turn_around;
      ImageView ivTurnAround = ViewBindings.findChildViewById(rootView, id);
      if (ivTurnAround == null) {
        break missingId;
      }

      id = R.id.iv_turn_back;
      ImageView ivTurnBack = ViewBindings.findChildViewById(rootView, id);
      if (ivTurnBack == null) {
        break missingId;
      }

      id = R.id.iv_turn_left;
      ImageView ivTurnLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivTurnLeft == null) {
        break missingId;
      }

      id = R.id.iv_turn_right;
      ImageView ivTurnRight = ViewBindings.findChildViewById(rootView, id);
      if (ivTurnRight == null) {
        break missingId;
      }

      // App-defined view classes are looked up the same way as platform widgets. The lookup only
      // returns the instance that inflation already created; it does not construct or set up
      // anything.
      id = R.id.jv_speed;
      JoystickMoveControlView jvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (jvSpeed == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rl_record;
      RelativeLayout rlRecord = ViewBindings.findChildViewById(rootView, id);
      if (rlRecord == null) {
        break missingId;
      }

      id = R.id.rmmttpv_map;
      RoomMapMoveToTargetPointView rmmttpvMap = ViewBindings.findChildViewById(rootView, id);
      if (rmmttpvMap == null) {
        break missingId;
      }

      // TextView lookups follow the same pattern. As with the other types, the local variable type
      // decides which view classes are accepted at each id.
      id = R.id.tv_battery;
      TextView tvBattery = ViewBindings.findChildViewById(rootView, id);
      if (tvBattery == null) {
        break missingId;
      }

      id = R.id.tv_error_text;
      TextView tvErrorText = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorText == null) {
        break missingId;
      }

      id = R.id.tv_forward;
      TextView tvForward = ViewBindings.findChildViewById(rootView, id);
      if (tvForward == null) {
        break missingId;
      }

      id = R.id.tv_loading;
      TextView tvLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      id = R.id.tv_map_refresh;
      TextView tvMapRefresh = ViewBindings.findChildViewById(rootView, id);
      if (tvMapRefresh == null) {
        break missingId;
      }

      id = R.id.tv_map_tips;
      TextView tvMapTips = ViewBindings.findChildViewById(rootView, id);
      if (tvMapTips == null) {
        break missingId;
      }

      id = R.id.tv_move_to_point;
      TextView tvMoveToPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvMoveToPoint == null) {
        break missingId;
      }

      id = R.id.tv_return_charge;
      TextView tvReturnCharge = ViewBindings.findChildViewById(rootView, id);
      if (tvReturnCharge == null) {
        break missingId;
      }

      id = R.id.tv_return_to_control;
      TextView tvReturnToControl = ViewBindings.findChildViewById(rootView, id);
      if (tvReturnToControl == null) {
        break missingId;
      }

      id = R.id.tv_target_point_control;
      TextView tvTargetPointControl = ViewBindings.findChildViewById(rootView, id);
      if (tvTargetPointControl == null) {
        break missingId;
      }

      id = R.id.tv_target_point_tips;
      TextView tvTargetPointTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTargetPointTips == null) {
        break missingId;
      }

      id = R.id.tv_turn_around;
      TextView tvTurnAround = ViewBindings.findChildViewById(rootView, id);
      if (tvTurnAround == null) {
        break missingId;
      }

      id = R.id.tv_turn_back;
      TextView tvTurnBack = ViewBindings.findChildViewById(rootView, id);
      if (tvTurnBack == null) {
        break missingId;
      }

      id = R.id.tv_turn_left;
      TextView tvTurnLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvTurnLeft == null) {
        break missingId;
      }

      id = R.id.tv_turn_right;
      TextView tvTurnRight = ViewBindings.findChildViewById(rootView, id);
      if (tvTurnRight == null) {
        break missingId;
      }

      // The trailing five lookups run last. A layout missing both cl_map and cl_remote_control
      // therefore reports cl_map.
      id = R.id.cl_remote_control;
      ConstraintLayout clRemoteControl = ViewBindings.findChildViewById(rootView, id);
      if (clRemoteControl == null) {
        break missingId;
      }

      id = R.id.cl_bottom_panel;
      ConstraintLayout clBottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (clBottomPanel == null) {
        break missingId;
      }

      id = R.id.tv_move_state;
      TextView tvMoveState = ViewBindings.findChildViewById(rootView, id);
      if (tvMoveState == null) {
        break missingId;
      }

      id = R.id.tv_move_pause;
      TextView tvMovePause = ViewBindings.findChildViewById(rootView, id);
      if (tvMovePause == null) {
        break missingId;
      }

      // Last check. Reaching the return below means all 66 lookups found a view.
      id = R.id.tv_net_state;
      TextView tvNetState = ViewBindings.findChildViewById(rootView, id);
      if (tvNetState == null) {
        break missingId;
      }

      // The cast of rootView is the one check not covered by the break path: a root of another
      // type throws ClassCastException here even though every child was found. The argument order
      // must mirror the constructor's parameter list exactly, since many neighbouring arguments
      // share a type.
      return new ActivityCwMonitorBinding((ConstraintLayout) rootView, chronometerRecord,
          clBatteryCharge, clDeviceBattery, clForward, clHead, clLeftBottomControl, clMain, clMap,
          clMapError, clMonitorControl, clMonitorVideo, clReturnCharge, clReturnToControl,
          clRightBottomControl, clTurn, clTurnAround, clTurnBack, clTurnLeft, clTurnRight, ivBack,
          ivDeviceBatteryCharge, ivDeviceBatteryState, ivForward, ivGoToCall, ivGoToPoint,
          ivHeadControl, ivHeadDown, ivHeadReset, ivHeadUp, ivLoadingAnim, ivMapClose, ivMapRefresh,
          ivMute, ivRecord, ivReturnCharge, ivReturnToControl, ivSnap, ivSpeaker, ivTurnAround,
          ivTurnBack, ivTurnLeft, ivTurnRight, jvSpeed, progressBar, rlRecord, rmmttpvMap,
          tvBattery, tvErrorText, tvForward, tvLoading, tvMapRefresh, tvMapTips, tvMoveToPoint,
          tvReturnCharge, tvReturnToControl, tvTargetPointControl, tvTargetPointTips, tvTurnAround,
          tvTurnBack, tvTurnLeft, tvTurnRight, clRemoteControl, clBottomPanel, tvMoveState,
          tvMovePause, tvNetState);
    }
    // Reached only after a break. The name has the form package:type/entry, for example
    // com.telbetia.sr.mobile:id/cl_map, so the message names the layout id rather than a bare integer.
    // The id always comes from R, so it resolves in the app's own resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so inflate and bind either give a fully populated binding
    // or fail, and callers never receive a partial one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
