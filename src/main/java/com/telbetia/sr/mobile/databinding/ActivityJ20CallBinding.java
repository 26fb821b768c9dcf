/*
 * Turns the activity_j20_call layout into a typed binding over its root ConstraintLayout and 32
 * child views: 2 FrameLayouts, 9 ImageViews, 8 LinearLayouts, 12 TextViews and a Chronometer. Both
 * inflate overloads create the tree and hand it to bind. bind finds each view by id in a fixed
 * order, stops at the first one absent and throws with that id's resource name. Only when all 32
 * are found does it call the private constructor, so every field of a finished binding is set and
 * none is null. The binding keeps no other state and does nothing to the views.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

/**
 * Typed handles to every view with an id in the activity_j20_call layout; instances come only from bind().
 */
public final class ActivityJ20CallBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot; it is the view that every field below was found
   * under.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * flSelfVideo and flOtherVideo are plain FrameLayout holders as far as this class goes: nothing
   * here adds children to them or changes them, so their content comes from whoever holds the
   * binding.
   */
  @NonNull
  public final FrameLayout flSelfVideo;

  @NonNull
  public final FrameLayout flOtherVideo;

  @NonNull
  public final ImageView ivTermCall;

  /**
   * ivTermCall, ivRejectCall and ivAnswerCall have distinct ids, and each gets its own check in
   * bind, so all three must be present in the layout at once.
   */
  @NonNull
  public final ImageView ivRejectCall;

  @NonNull
  public final ImageView ivAnswerCall;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivVideoTermCall;

  @NonNull
  public final ImageView ivSwitchCamera;

  @NonNull
  public final LinearLayout layoutSpeaker;

  @NonNull
  public final ImageView ivSpeaker;

  @NonNull
  public final TextView tvSpeakerState;

  @NonNull
  public final TextView tvTermHint;

  @NonNull
  public final TextView tvNetworkHint;

  @NonNull
  public final TextView tvCallType;

  @NonNull
  public final LinearLayout layoutCalling;

  @NonNull
  public final LinearLayout layoutTalking;

  @NonNull
  public final LinearLayout layoutOutgoingActions;

  @NonNull
  public final LinearLayout layoutIncomingActions;

  @NonNull
  public final TextView tvCallingName;

  @NonNull
  public final ImageView ivCallingAvatar;

  @NonNull
  public final TextView tvCallStatus;

  @NonNull
  public final LinearLayout layoutVideoActions;

  @NonNull
  public final LinearLayout layoutAudioActions;

  @NonNull
  public final TextView tvTalkingName;

  @NonNull
  public final ImageView ivTalkingAvatar;

  /**
   * layoutIncoming has an id separate from layoutIncomingActions, and each is found on its own, so
   * both must exist in the layout even if one sits inside the other.
   */
  @NonNull
  public final LinearLayout layoutIncoming;

  @NonNull
  public final TextView tvTalkingTip;

  @NonNull
  public final TextView tvRejectLabel;

  @NonNull
  public final TextView tvHangUpLabel;

  @NonNull
  public final TextView tvAnswerLabel;

  @NonNull
  public final TextView tvSwitchCameraLabel;

  /**
   * Chronometer extends TextView, and this class never sets its base or starts it. It shows
   * whatever the layout gives it until the holder drives it through this reference.
   */
  @NonNull
  public final Chronometer chronometer;

  /**
   * Arguments arrive in exactly the order bind finds them. Keeping that order in step with the
   * field list matters because many arguments share a type, and a swapped pair would still
   * compile.
   */
  private ActivityJ20CallBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout flSelfVideo, @NonNull FrameLayout flOtherVideo, @NonNull ImageView ivTermCall, @NonNull ImageView ivRejectCall, @NonNull ImageView ivAnswerCall, @NonNull ImageView ivBack, @NonNull ImageView ivVideoTermCall, @NonNull ImageView ivSwitchCamera, @NonNull LinearLayout layoutSpeaker, @NonNull ImageView ivSpeaker, @NonNull TextView tvSpeakerState, @NonNull TextView tvTermHint, @NonNull TextView tvNetworkHint, @NonNull TextView tvCallType, @NonNull LinearLayout layoutCalling, @NonNull LinearLayout layoutTalking, @NonNull LinearLayout layoutOutgoingActions, @NonNull LinearLayout layoutIncomingActions, @NonNull TextView tvCallingName, @NonNull ImageView ivCallingAvatar, @NonNull TextView tvCallStatus, @NonNull LinearLayout layoutVideoActions, @NonNull LinearLayout layoutAudioActions, @NonNull TextView tvTalkingName, @NonNull ImageView ivTalkingAvatar, @NonNull LinearLayout layoutIncoming, @NonNull TextView tvTalkingTip, @NonNull TextView tvRejectLabel, @NonNull TextView tvHangUpLabel, @NonNull TextView tvAnswerLabel, @NonNull TextView tvSwitchCameraLabel, @NonNull Chronometer chronometer) {
    this.rootView = rootView;
    this.flSelfVideo = flSelfVideo;
    this.flOtherVideo = flOtherVideo;
    this.ivTermCall = ivTermCall;
    this.ivRejectCall = ivRejectCall;
    this.ivAnswerCall = ivAnswerCall;
    this.ivBack = ivBack;
    this.ivVideoTermCall = ivVideoTermCall;
    this.ivSwitchCamera = ivSwitchCamera;
    this.layoutSpeaker = layoutSpeaker;
    this.ivSpeaker = ivSpeaker;
    this.tvSpeakerState = tvSpeakerState;
    this.tvTermHint = tvTermHint;
    this.tvNetworkHint = tvNetworkHint;
    this.tvCallType = tvCallType;
    this.layoutCalling = layoutCalling;
    this.layoutTalking = layoutTalking;
    this.layoutOutgoingActions = layoutOutgoingActions;
    this.layoutIncomingActions = layoutIncomingActions;
    this.tvCallingName = tvCallingName;
    this.ivCallingAvatar = ivCallingAvatar;
    this.tvCallStatus = tvCallStatus;
    this.layoutVideoActions = layoutVideoActions;
    this.layoutAudioActions = layoutAudioActions;
    this.tvTalkingName = tvTalkingName;
    this.ivTalkingAvatar = ivTalkingAvatar;
    this.layoutIncoming = layoutIncoming;
    this.tvTalkingTip = tvTalkingTip;
    this.tvRejectLabel = tvRejectLabel;
    this.tvHangUpLabel = tvHangUpLabel;
    this.tvAnswerLabel = tvAnswerLabel;
    this.tvSwitchCameraLabel = tvSwitchCameraLabel;
    this.chronometer = chronometer;
  }

  /**
   * Returns the stored root itself, so detaching or replacing it affects the views held in every
   * field.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityJ20CallBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container; the caller places it, for
    // example through setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityJ20CallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only supplies layout params at this step; attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.activity_j20_call, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on every inflate, so a layout missing any of the 32 ids fails right at inflation
    // rather than on the first use of a field.
    return bind(root);
  }

  @NonNull
  public static ActivityJ20CallBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The checks run in this order, and the first id whose view is absent is the one reported.
      // For example, if both iv_back and chronometer are missing, the message names iv_back,
      // because iv_back is checked sixth and chronometer last.
      id = R.id.fl_self_video;
      // findChildViewById searches below rootView and returns null when nothing has this id. If a
      // view has the id but is of another class, the assignment throws ClassCastException instead
      // of taking the break.
      FrameLayout flSelfVideo = ViewBindings.findChildViewById(rootView, id);
      if (flSelfVideo == null) {
        break missingId;
      }

      id = R.id.fl_other_video;
      FrameLayout flOtherVideo = ViewBindings.findChildViewById(rootView, id);
      if (flOtherVideo == null) {
        break missingId;
      }

      id = R.id.iv_term_call;
      ImageView ivTermCall = ViewBindings.findChildViewById(rootView, id);
      if (ivTermCall == null) {
        break missingId;
      }

      id = R.id.iv_reject_call;
      ImageView ivRejectCall = ViewBindings.findChildViewById(rootView, id);
      if (ivRejectCall == null) {
        break missingId;
      }

      id = R.id.iv_answer_call;
      ImageView ivAnswerCall = ViewBindings.findChildViewById(rootView, id);
      if (ivAnswerCall == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_video_term_call;
      ImageView ivVideoTermCall = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoTermCall == null) {
        break missingId;
      }

      id = R.id.iv_switch_camera;
      ImageView ivSwitchCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitchCamera == null) {
        break missingId;
      }

      // layout_speaker and iv_speaker are looked up separately from the root, so nesting one
      // inside the other does not spare either lookup.
      id = R.id.layout_speaker;
      LinearLayout layoutSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (layoutSpeaker == null) {
        break missingId;
      }

      id = R.id.iv_speaker;
      ImageView ivSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeaker == null) {
        break missingId;
      }

      id = R.id.tv_speaker_state;
      TextView tvSpeakerState = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeakerState == null) {
        break missingId;
      }

      id = R.id.tv_term_hint;
      TextView tvTermHint = ViewBindings.findChildViewById(rootView, id);
      if (tvTermHint == null) {
        break missingId;
      }

      id = R.id.tv_network_hint;
      TextView tvNetworkHint = ViewBindings.findChildViewById(rootView, id);
      if (tvNetworkHint == null) {
        break missingId;
      }

      id = R.id.tv_call_type;
      TextView tvCallType = ViewBindings.findChildViewById(rootView, id);
      if (tvCallType == null) {
        break missingId;
      }

      // layout_calling and layout_talking are both required, so the binding cannot represent a
      // layout that has only one of them.
      id = R.id.layout_calling;
      LinearLayout layoutCalling = ViewBindings.findChildViewById(rootView, id);
      if (layoutCalling == null) {
        break missingId;
      }

      id = R.id.layout_talking;
      LinearLayout layoutTalking = ViewBindings.findChildViewById(rootView, id);
      if (layoutTalking == null) {
        break missingId;
      }

      id = R.id.layout_outgoing_actions;
      LinearLayout layoutOutgoingActions = ViewBindings.findChildViewById(rootView, id);
      if (layoutOutgoingActions == null) {
        break missingId;
      }

      id = R.id.layout_incoming_actions;
      LinearLayout layoutIncomingActions = ViewBindings.findChildViewById(rootView, id);
      if (layoutIncomingActions == null) {
        break missingId;
      }

      id = R.id.tv_calling_name;
      TextView tvCallingName = ViewBindings.findChildViewById(rootView, id);
      if (tvCallingName == null) {
        break missingId;
      }

      id = R.id.iv_calling_avatar;
      ImageView ivCallingAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivCallingAvatar == null) {
        break missingId;
      }

      id = R.id.tv_call_status;
      TextView tvCallStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvCallStatus == null) {
        break missingId;
      }

      id = R.id.layout_video_actions;
      LinearLayout layoutVideoActions = ViewBindings.findChildViewById(rootView, id);
      if (layoutVideoActions == null) {
        break missingId;
      }

      id = R.id.layout_audio_actions;
      LinearLayout layoutAudioActions = ViewBindings.findChildViewById(rootView, id);
      if (layoutAudioActions == null) {
        break missingId;
      }

      id = R.id.tv_talking_name;
      TextView tvTalkingName = ViewBindings.findChildViewById(rootView, id);
      if (tvTalkingName == null) {
        break missingId;
      }

      id = R.id.iv_talking_avatar;
      ImageView ivTalkingAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivTalkingAvatar == null) {
        break missingId;
      }

      id = R.id.layout_incoming;
      LinearLayout layoutIncoming = ViewBindings.findChildViewById(rootView, id);
      if (layoutIncoming == null) {
        break missingId;
      }

      id = R.id.tv_talking_tip;
      TextView tvTalkingTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTalkingTip == null) {
        break missingId;
      }

      id = R.id.tv_reject_label;
      TextView tvRejectLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvRejectLabel == null) {
        break missingId;
      }

      id = R.id.tv_hang_up_label;
      TextView tvHangUpLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvHangUpLabel == null) {
        break missingId;
      }

      id = R.id.tv_answer_label;
      TextView tvAnswerLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswerLabel == null) {
        break missingId;
      }

      id = R.id.tv_switch_camera_label;
      TextView tvSwitchCameraLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchCameraLabel == null) {
        break missingId;
      }

      // Last of the 32 checks; reaching it means all 31 earlier views were found.
      id = R.id.chronometer;
      Chronometer chronometer = ViewBindings.findChildViewById(rootView, id);
      if (chronometer == null) {
        break missingId;
      }

      // The cast runs only after every lookup has succeeded. If the inflated root is not a
      // ConstraintLayout, it fails with ClassCastException rather than the missing-view message.
      return new ActivityJ20CallBinding((ConstraintLayout) rootView, flSelfVideo, flOtherVideo, ivTermCall, ivRejectCall, ivAnswerCall, ivBack, ivVideoTermCall, ivSwitchCamera, layoutSpeaker, ivSpeaker, tvSpeakerState, tvTermHint, tvNetworkHint, tvCallType, layoutCalling, layoutTalking, layoutOutgoingActions, layoutIncomingActions, tvCallingName, ivCallingAvatar, tvCallStatus, layoutVideoActions, layoutAudioActions, tvTalkingName, ivTalkingAvatar, layoutIncoming, tvTalkingTip, tvRejectLabel, tvHangUpLabel, tvAnswerLabel, tvSwitchCameraLabel, chronometer);
    }
    // getResourceName gives the full "package:type/entry" name, so for iv_back the message ends in
    // the app package followed by ":id/iv_back".
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is not caught here, so it propagates out of bind and through either inflate
    // overload.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
