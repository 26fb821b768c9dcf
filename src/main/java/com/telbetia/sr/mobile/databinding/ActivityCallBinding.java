/*
 * Wraps the views of the activity_call layout in one object, so callers reach each child through a
 * final field instead of repeated ID lookups. Either inflate overload builds the layout and hands
 * its root to bind, or a caller passes an already inflated root straight to bind. bind looks up
 * every required child beneath that root and throws at the first one that is absent. Otherwise it
 * passes all of them to the private constructor, which only stores them. The root is kept as a
 * RelativeLayout and returned by getRoot, and the binding holds no other state.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

/**
 * Every field is final and assigned once in the constructor, so a binding always points at the
 * views of the single root it was built from; inflating the layout again needs a new binding.
 */
public final class ActivityCallBinding implements ViewBinding {
  /**
   * Private, so callers reach it only through getRoot; it is typed RelativeLayout because bind
   * casts the root to that type before constructing.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Bound from R.id.iv_answer_call. Like every public field here, it is non-null whenever a
   * binding exists, because bind throws instead of constructing when any lookup returns null.
   */
  @NonNull
  public final ImageView answerCallImage;

  @NonNull
  public final ImageView answerWithAudioImage;

  @NonNull
  public final TextView answerCallText;

  @NonNull
  public final LinearLayout answerWithAudioLayout;

  @NonNull
  public final TextView answerWithAudioText;

  /**
   * Bound from R.id.riv_call_head_image and held as a plain ImageView, so only ImageView methods
   * are reachable through this field.
   */
  @NonNull
  public final ImageView callHeadImage;

  @NonNull
  public final ImageView callHeadImageDuringCall;

  @NonNull
  public final TextView callNameDuringCallText;

  @NonNull
  public final TextView callNameText;

  /**
   * Bound from R.id.chronometer, the first ID bind checks.
   */
  @NonNull
  public final Chronometer chronometer;

  @NonNull
  public final LinearLayout containerClickLayout;

  /**
   * Bound from R.id.cl_device_control; it is the one ConstraintLayout among the fields.
   */
  @NonNull
  public final ConstraintLayout deviceControlLayout;

  /**
   * The four direction images come from the iv_device_control_down, _left, _right and _up IDs.
   */
  @NonNull
  public final ImageView deviceControlDownImage;

  @NonNull
  public final ImageView deviceControlLeftImage;

  @NonNull
  public final ImageView deviceControlRightImage;

  @NonNull
  public final ImageView deviceControlUpImage;

  @NonNull
  public final ImageView dialCancelImage;

  @NonNull
  public final TextView dialCancelText;

  @NonNull
  public final RelativeLayout dialControlLayout;

  @NonNull
  public final LinearLayout dialLayout;

  @NonNull
  public final TextView dialStatusDuringCallText;

  @NonNull
  public final RelativeLayout dialStatusLayout;

  @NonNull
  public final TextView dialStatusText;

  @NonNull
  public final RelativeLayout duringCallControlLayout;

  @NonNull
  public final RelativeLayout duringCallLayout;

  @NonNull
  public final TextView endingStatusText;

  @NonNull
  public final TextView errorText;

  /**
   * Bound from R.id.ll_in_coming_control.
   */
  @NonNull
  public final LinearLayout inComingControlLayout;

  /**
   * The ImageButton fields come from the ib_ IDs, which bind checks right after cl_device_control.
   */
  @NonNull
  public final ImageButton muteButton;

  @NonNull
  public final ImageView netStateImage;

  @NonNull
  public final ImageView refuseCallImage;

  @NonNull
  public final TextView refuseCallText;

  @NonNull
  public final ImageView switchAudioVideoImage;

  @NonNull
  public final TextView switchAudioVideoText;

  @NonNull
  public final LinearLayout switchToAudioDialingLayout;

  @NonNull
  public final ImageView switchToAudioDuringCallImage;

  @NonNull
  public final LinearLayout switchToAudioDuringCallLayout;

  @NonNull
  public final TextView switchToAudioDuringCallText;

  @NonNull
  public final ImageButton shrinkButton;

  @NonNull
  public final ImageButton snapButton;

  @NonNull
  public final ImageButton speakerButton;

  @NonNull
  public final ImageButton stopCameraButton;

  @NonNull
  public final ImageButton switchCameraButton;

  @NonNull
  public final ImageButton termCallButton;

  @NonNull
  public final LinearLayout userInfoDuringCallLayout;

  /**
   * Bound from R.id.rl_user_info; it is the last layout bind looks up before the TextViews.
   */
  @NonNull
  public final LinearLayout userInfoLayout;

  /**
   * Only bind calls this, so each argument is a view already found under the root. Many parameters
   * share a type, for example the ImageView ones, so swapping two arguments here or in the call in
   * bind still compiles but wires a field to the wrong view; keep the parameter order and that
   * call's order in step.
   */
  private ActivityCallBinding(@NonNull RelativeLayout rootView, @NonNull ImageView answerCallImage,
      @NonNull ImageView answerWithAudioImage, @NonNull TextView answerCallText,
      @NonNull LinearLayout answerWithAudioLayout, @NonNull TextView answerWithAudioText,
      @NonNull ImageView callHeadImage, @NonNull ImageView callHeadImageDuringCall,
      @NonNull TextView callNameDuringCallText,
      @NonNull TextView callNameText, @NonNull Chronometer chronometer,
      @NonNull LinearLayout containerClickLayout, @NonNull ConstraintLayout deviceControlLayout,
      @NonNull ImageView deviceControlDownImage, @NonNull ImageView deviceControlLeftImage,
      @NonNull ImageView deviceControlRightImage, @NonNull ImageView deviceControlUpImage,
      @NonNull ImageView dialCancelImage, @NonNull TextView dialCancelText,
      @NonNull RelativeLayout dialControlLayout,
      @NonNull LinearLayout dialLayout, @NonNull TextView dialStatusDuringCallText,
      @NonNull RelativeLayout dialStatusLayout,
      @NonNull TextView dialStatusText, @NonNull RelativeLayout duringCallControlLayout,
      @NonNull RelativeLayout duringCallLayout, @NonNull TextView endingStatusText,
      @NonNull TextView errorText, @NonNull LinearLayout inComingControlLayout,
      @NonNull ImageButton muteButton, @NonNull ImageView netStateImage,
      @NonNull ImageView refuseCallImage, @NonNull TextView refuseCallText,
      @NonNull ImageView switchAudioVideoImage, @NonNull TextView switchAudioVideoText,
      @NonNull LinearLayout switchToAudioDialingLayout,
      @NonNull ImageView switchToAudioDuringCallImage,
      @NonNull LinearLayout switchToAudioDuringCallLayout,
      @NonNull TextView switchToAudioDuringCallText, @NonNull ImageButton shrinkButton,
      @NonNull ImageButton snapButton, @NonNull ImageButton speakerButton,
      @NonNull ImageButton stopCameraButton, @NonNull ImageButton switchCameraButton,
      @NonNull ImageButton termCallButton, @NonNull LinearLayout userInfoDuringCallLayout,
      @NonNull LinearLayout userInfoLayout) {
    this.rootView = rootView;
    this.answerCallImage = answerCallImage;
    this.answerWithAudioImage = answerWithAudioImage;
    this.answerCallText = answerCallText;
    this.answerWithAudioLayout = answerWithAudioLayout;
    this.answerWithAudioText = answerWithAudioText;
    this.callHeadImage = callHeadImage;
    this.callHeadImageDuringCall = callHeadImageDuringCall;
    this.callNameDuringCallText = callNameDuringCallText;
    this.callNameText = callNameText;
    this.chronometer = chronometer;
    this.containerClickLayout = containerClickLayout;
    this.deviceControlLayout = deviceControlLayout;
    this.deviceControlDownImage = deviceControlDownImage;
    this.deviceControlLeftImage = deviceControlLeftImage;
    this.deviceControlRightImage = deviceControlRightImage;
    this.deviceControlUpImage = deviceControlUpImage;
    this.dialCancelImage = dialCancelImage;
    this.dialCancelText = dialCancelText;
    this.dialControlLayout = dialControlLayout;
    this.dialLayout = dialLayout;
    this.dialStatusDuringCallText = dialStatusDuringCallText;
    this.dialStatusLayout = dialStatusLayout;
    this.dialStatusText = dialStatusText;
    this.duringCallControlLayout = duringCallControlLayout;
    this.duringCallLayout = duringCallLayout;
    this.endingStatusText = endingStatusText;
    this.errorText = errorText;
    this.inComingControlLayout = inComingControlLayout;
    this.muteButton = muteButton;
    this.netStateImage = netStateImage;
    this.refuseCallImage = refuseCallImage;
    this.refuseCallText = refuseCallText;
    this.switchAudioVideoImage = switchAudioVideoImage;
    this.switchAudioVideoText = switchAudioVideoText;
    this.switchToAudioDialingLayout = switchToAudioDialingLayout;
    this.switchToAudioDuringCallImage = switchToAudioDuringCallImage;
    this.switchToAudioDuringCallLayout = switchToAudioDuringCallLayout;
    this.switchToAudioDuringCallText = switchToAudioDuringCallText;
    this.shrinkButton = shrinkButton;
    this.snapButton = snapButton;
    this.speakerButton = speakerButton;
    this.stopCameraButton = stopCameraButton;
    this.switchCameraButton = switchCameraButton;
    this.termCallButton = termCallButton;
    this.userInfoDuringCallLayout = userInfoDuringCallLayout;
    this.userInfoLayout = userInfoLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same root object that was inflated or passed to bind, so placing it in a window
    // or parent shows exactly the views these fields point at.
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is left
   * unattached; the caller decides where the returned root goes.
   */
  @NonNull
  public static ActivityCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with attachToParent true, addView is
   * called on it.
   */
  @NonNull
  public static ActivityCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the inflater returns the layout's own root
    // rather than parent, while parent still serves to build the root's layout params. Attaching
    // by hand below keeps root as the view that bind receives; letting the inflater attach would
    // return parent instead.
    View root = inflater.inflate(R.layout.activity_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The same root is bound whether or not it was attached.
    return bind(root);
  }

  /**
   * Can be called directly on a root inflated elsewhere; rootView must be a RelativeLayout with
   * every required ID beneath it, otherwise the cast or the missing-ID branch throws.
   */
  @NonNull
  public static ActivityCallBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // The labelled block gives one exit for all failures: a successful pass returns from inside
    // it, so the two lines after it run only after a break, with id still holding the ID that was
    // being looked up.
    missingId: {
      // IDs are checked in name order (chronometer, cl_, ib_, iv_, ll_, riv_, rl_, tv_), which
      // decides which ID is reported when several are missing; for example, if both ib_mute and
      // tv_error_text are absent, only ib_mute appears in the message.
      id = R.id.chronometer;
      // findChildViewById is generic, so its result is cast to the variable's declared type at
      // assignment; the type written here must match the view class in the layout.
      Chronometer chronometer = ViewBindings.findChildViewById(rootView, id);
      if (chronometer == null) {
        break missingId;
      }

      id = R.id.cl_device_control;
      ConstraintLayout deviceControlLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceControlLayout == null) {
        break missingId;
      }

      id = R.id.ib_mute;
      ImageButton muteButton = ViewBindings.findChildViewById(rootView, id);
      if (muteButton == null) {
        break missingId;
      }

      id = R.id.ib_shrink;
      ImageButton shrinkButton = ViewBindings.findChildViewById(rootView, id);
      if (shrinkButton == null) {
        break missingId;
      }

      id = R.id.ib_snap;
      ImageButton snapButton = ViewBindings.findChildViewById(rootView, id);
      if (snapButton == null) {
        break missingId;
      }

      id = R.id.ib_speaker;
      ImageButton speakerButton = ViewBindings.findChildViewById(rootView, id);
      if (speakerButton == null) {
        break missingId;
      }

      id = R.id.ib_stop_camera;
      ImageButton stopCameraButton = ViewBindings.findChildViewById(rootView, id);
      if (stopCameraButton == null) {
        break missingId;
      }

      id = R.id.ib_switch_camera;
      ImageButton switchCameraButton = ViewBindings.findChildViewById(rootView, id);
      if (switchCameraButton == null) {
        break missingId;
      }

      id = R.id.ib_term_call;
      ImageButton termCallButton = ViewBindings.findChildViewById(rootView, id);
      if (termCallButton == null) {
        break missingId;
      }

      // The ImageView lookups start here; the riv_ image views come later because lookups follow
      // ID name order, not view type.
      id = R.id.iv_answer_call;
      ImageView answerCallImage = ViewBindings.findChildViewById(rootView, id);
      if (answerCallImage == null) {
        break missingId;
      }

      id = R.id.iv_answer_with_audio;
      ImageView answerWithAudioImage = ViewBindings.findChildViewById(rootView, id);
      if (answerWithAudioImage == null) {
        break missingId;
      }

      id = R.id.iv_device_control_down;
      ImageView deviceControlDownImage = ViewBindings.findChildViewById(rootView, id);
      if (deviceControlDownImage == null) {
        break missingId;
      }

      id = R.id.iv_device_control_left;
      ImageView deviceControlLeftImage = ViewBindings.findChildViewById(rootView, id);
      if (deviceControlLeftImage == null) {
        break missingId;
      }

      id = R.id.iv_device_control_right;
      ImageView deviceControlRightImage = ViewBindings.findChildViewById(rootView, id);
      if (deviceControlRightImage == null) {
        break missingId;
      }

      id = R.id.iv_device_control_up;
      ImageView deviceControlUpImage = ViewBindings.findChildViewById(rootView, id);
      if (deviceControlUpImage == null) {
        break missingId;
      }

      id = R.id.iv_dial_cancel;
      ImageView dialCancelImage = ViewBindings.findChildViewById(rootView, id);
      if (dialCancelImage == null) {
        break missingId;
      }

      id = R.id.iv_net_state;
      ImageView netStateImage = ViewBindings.findChildViewById(rootView, id);
      if (netStateImage == null) {
        break missingId;
      }

      id = R.id.iv_refuse_call;
      ImageView refuseCallImage = ViewBindings.findChildViewById(rootView, id);
      if (refuseCallImage == null) {
        break missingId;
      }

      id = R.id.iv_switch_audio_video;
      ImageView switchAudioVideoImage = ViewBindings.findChildViewById(rootView, id);
      if (switchAudioVideoImage == null) {
        break missingId;
      }

      id = R.id.iv_switch_to_audio_during_call;
      ImageView switchToAudioDuringCallImage = ViewBindings.findChildViewById(rootView, id);
      if (switchToAudioDuringCallImage == null) {
        break missingId;
      }

      // The LinearLayout lookups for the ll_ IDs follow the iv_ ones.
      id = R.id.ll_answer_with_audio;
      LinearLayout answerWithAudioLayout = ViewBindings.findChildViewById(rootView, id);
      if (answerWithAudioLayout == null) {
        break missingId;
      }

      id = R.id.ll_container_click;
      LinearLayout containerClickLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerClickLayout == null) {
        break missingId;
      }

      id = R.id.ll_dial;
      LinearLayout dialLayout = ViewBindings.findChildViewById(rootView, id);
      if (dialLayout == null) {
        break missingId;
      }

      id = R.id.ll_in_coming_control;
      LinearLayout inComingControlLayout = ViewBindings.findChildViewById(rootView, id);
      if (inComingControlLayout == null) {
        break missingId;
      }

      id = R.id.ll_switch_to_audio_dialing;
      LinearLayout switchToAudioDialingLayout = ViewBindings.findChildViewById(rootView, id);
      if (switchToAudioDialingLayout == null) {
        break missingId;
      }

      id = R.id.ll_switch_to_audio_during_call;
      LinearLayout switchToAudioDuringCallLayout = ViewBindings.findChildViewById(rootView, id);
      if (switchToAudioDuringCallLayout == null) {
        break missingId;
      }

      id = R.id.ll_user_info_during_call;
      LinearLayout userInfoDuringCallLayout = ViewBindings.findChildViewById(rootView, id);
      if (userInfoDuringCallLayout == null) {
        break missingId;
      }

      id = R.id.riv_call_head_image;
      ImageView callHeadImage = ViewBindings.findChildViewById(rootView, id);
      if (callHeadImage == null) {
        break missingId;
      }

      id = R.id.riv_call_head_image_during_call;
      ImageView callHeadImageDuringCall = ViewBindings.findChildViewById(rootView, id);
      if (callHeadImageDuringCall == null) {
        break missingId;
      }

      id = R.id.rl_dial_control;
      RelativeLayout dialControlLayout = ViewBindings.findChildViewById(rootView, id);
      if (dialControlLayout == null) {
        break missingId;
      }

      id = R.id.rl_dial_status;
      RelativeLayout dialStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (dialStatusLayout == null) {
        break missingId;
      }

      id = R.id.rl_during_call;
      RelativeLayout duringCallLayout = ViewBindings.findChildViewById(rootView, id);
      if (duringCallLayout == null) {
        break missingId;
      }

      id = R.id.rl_during_call_control;
      RelativeLayout duringCallControlLayout = ViewBindings.findChildViewById(rootView, id);
      if (duringCallControlLayout == null) {
        break missingId;
      }

      id = R.id.rl_user_info;
      LinearLayout userInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (userInfoLayout == null) {
        break missingId;
      }

      // The TextView lookups for the tv_ IDs come last, so a missing text view is reported only
      // when every earlier ID was found.
      id = R.id.tv_answer_call;
      TextView answerCallText = ViewBindings.findChildViewById(rootView, id);
      if (answerCallText == null) {
        break missingId;
      }

      id = R.id.tv_answer_with_audio;
      TextView answerWithAudioText = ViewBindings.findChildViewById(rootView, id);
      if (answerWithAudioText == null) {
        break missingId;
      }

      id = R.id.tv_call_name;
      TextView callNameText = ViewBindings.findChildViewById(rootView, id);
      if (callNameText == null) {
        break missingId;
      }

      id = R.id.tv_call_name_during_call;
      TextView callNameDuringCallText = ViewBindings.findChildViewById(rootView, id);
      if (callNameDuringCallText == null) {
        break missingId;
      }

      id = R.id.tv_dial_cancel;
      TextView dialCancelText = ViewBindings.findChildViewById(rootView, id);
      if (dialCancelText == null) {
        break missingId;
      }

      id = R.id.tv_dial_status;
      TextView dialStatusText = ViewBindings.findChildViewById(rootView, id);
      if (dialStatusText == null) {
        break missingId;
      }

      id = R.id.tv_dial_status_during_call;
      TextView dialStatusDuringCallText = ViewBindings.findChildViewById(rootView, id);
      if (dialStatusDuringCallText == null) {
        break missingId;
      }

      id = R.id.tv_ending_status;
      TextView endingStatusText = ViewBindings.findChildViewById(rootView, id);
      if (endingStatusText == null) {
        break missingId;
      }

      id = R.id.tv_error_text;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.tv_refuse_call;
      TextView refuseCallText = ViewBindings.findChildViewById(rootView, id);
      if (refuseCallText == null) {
        break missingId;
      }

      id = R.id.tv_switch_audio_video;
      TextView switchAudioVideoText = ViewBindings.findChildViewById(rootView, id);
      if (switchAudioVideoText == null) {
        break missingId;
      }

      id = R.id.tv_switch_to_audio_during_call;
      TextView switchToAudioDuringCallText = ViewBindings.findChildViewById(rootView, id);
      if (switchToAudioDuringCallText == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast assumes the layout's root is a
      // RelativeLayout and throws ClassCastException otherwise; the arguments follow the
      // constructor's parameter order, not the lookup order above.
      return new ActivityCallBinding((RelativeLayout) rootView, answerCallImage,
          answerWithAudioImage, answerCallText, answerWithAudioLayout, answerWithAudioText,
          callHeadImage, callHeadImageDuringCall, callNameDuringCallText, callNameText,
          chronometer, containerClickLayout,
          deviceControlLayout, deviceControlDownImage, deviceControlLeftImage,
          deviceControlRightImage, deviceControlUpImage, dialCancelImage, dialCancelText,
          dialControlLayout, dialLayout, dialStatusDuringCallText, dialStatusLayout,
          dialStatusText, duringCallControlLayout,
          duringCallLayout, endingStatusText, errorText, inComingControlLayout, muteButton,
          netStateImage, refuseCallImage, refuseCallText, switchAudioVideoImage, switchAudioVideoText,
          switchToAudioDialingLayout, switchToAudioDuringCallImage, switchToAudioDuringCallLayout,
          switchToAudioDuringCallText,
          shrinkButton, snapButton, speakerButton, stopCameraButton, switchCameraButton,
          termCallButton, userInfoDuringCallLayout, userInfoLayout);
    }
    // getResourceName gives the full name in the form package:type/entry, so a missing ib_mute is
    // reported as package:id/ib_mute rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a binding holding a null view is never returned, which is what the
    // @NonNull markings on the fields rely on.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
