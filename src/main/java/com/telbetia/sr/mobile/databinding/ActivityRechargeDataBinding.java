/*
 * Turns the activity_recharge_data layout into a typed binding over its root ConstraintLayout and
 * 27 child views: 19 TextViews, 4 LinearLayouts, 3 ImageViews and one EditText. Both inflate
 * overloads build the tree and call bind. bind looks the 27 ids up under the root one after
 * another, stops at the first absent one and throws with its resource name. The private
 * constructor runs only once all are found, so a finished binding never has a null field. Nothing
 * here sets text, listeners or visibility; the binding only hands out references.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
 * Typed handles to every view with an id in the activity_recharge_data layout; instances come only from bind().
 */
public final class ActivityRechargeDataBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * deviceInfoLayout, secretInputLayout, cardInfoLayout and confirmLayout are the four
   * LinearLayout fields. Each is required on its own id, independent of which views sit inside it.
   */
  @NonNull
  public final LinearLayout deviceInfoLayout;

  @NonNull
  public final TextView deviceNicknameText;

  @NonNull
  public final TextView deviceSnText;

  @NonNull
  public final TextView secretLabelText;

  @NonNull
  public final TextView rechargeLabelText;

  /**
   * The only EditText. Because EditText extends TextView, a plain TextView at secret_input would
   * fail the cast in bind.
   */
  @NonNull
  public final EditText secretInput;

  @NonNull
  public final LinearLayout secretInputLayout;

  @NonNull
  public final TextView cardInfoLabelText;

  /**
   * Usage scope, valid period, activation time and detail each come as a label field and a text
   * field with separate ids, so the layout must carry all eight.
   */
  @NonNull
  public final TextView usageScopeLabel;

  @NonNull
  public final TextView usageScopeText;

  @NonNull
  public final TextView validPeriodLabel;

  @NonNull
  public final TextView validPeriodText;

  @NonNull
  public final TextView activationTimeLabel;

  @NonNull
  public final TextView activationTimeText;

  @NonNull
  public final TextView detailLabel;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final TextView simpleDescText;

  /**
   * verifyButton, confirmButton, scanButton and clearButton are typed TextView. A Button at those
   * ids passes the cast because Button extends TextView, but an ImageView would throw
   * ClassCastException.
   */
  @NonNull
  public final TextView verifyButton;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final LinearLayout cardInfoLayout;

  /**
   * scanIcon and clearIcon are ImageViews with ids apart from scanButton and clearButton, and both
   * pairs are required.
   */
  @NonNull
  public final ImageView scanIcon;

  @NonNull
  public final ImageView clearIcon;

  @NonNull
  public final TextView verifyHintText;

  /**
   * deviceAvatarImage is the third ImageView; like the others, it is found anywhere below the
   * root, not only as a direct child.
   */
  @NonNull
  public final ImageView deviceAvatarImage;

  @NonNull
  public final TextView scanButton;

  @NonNull
  public final TextView clearButton;

  @NonNull
  public final LinearLayout confirmLayout;

  /**
   * Arguments follow lookup order, and 19 of them share the TextView type, so a swapped pair would
   * still compile. The order here must match the constructor call in bind.
   */
  private ActivityRechargeDataBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout deviceInfoLayout, @NonNull TextView deviceNicknameText, @NonNull TextView deviceSnText, @NonNull TextView secretLabelText, @NonNull TextView rechargeLabelText, @NonNull EditText secretInput, @NonNull LinearLayout secretInputLayout, @NonNull TextView cardInfoLabelText, @NonNull TextView usageScopeLabel, @NonNull TextView usageScopeText, @NonNull TextView validPeriodLabel, @NonNull TextView validPeriodText, @NonNull TextView activationTimeLabel, @NonNull TextView activationTimeText, @NonNull TextView detailLabel, @NonNull TextView detailText, @NonNull TextView simpleDescText, @NonNull TextView verifyButton, @NonNull TextView confirmButton, @NonNull LinearLayout cardInfoLayout, @NonNull ImageView scanIcon, @NonNull ImageView clearIcon, @NonNull TextView verifyHintText, @NonNull ImageView deviceAvatarImage, @NonNull TextView scanButton, @NonNull TextView clearButton, @NonNull LinearLayout confirmLayout) {
    this.rootView = rootView;
    this.deviceInfoLayout = deviceInfoLayout;
    this.deviceNicknameText = deviceNicknameText;
    this.deviceSnText = deviceSnText;
    this.secretLabelText = secretLabelText;
    this.rechargeLabelText = rechargeLabelText;
    this.secretInput = secretInput;
    this.secretInputLayout = secretInputLayout;
    this.cardInfoLabelText = cardInfoLabelText;
    this.usageScopeLabel = usageScopeLabel;
    this.usageScopeText = usageScopeText;
    this.validPeriodLabel = validPeriodLabel;
    this.validPeriodText = validPeriodText;
    this.activationTimeLabel = activationTimeLabel;
    this.activationTimeText = activationTimeText;
    this.detailLabel = detailLabel;
    this.detailText = detailText;
    this.simpleDescText = simpleDescText;
    this.verifyButton = verifyButton;
    this.confirmButton = confirmButton;
    this.cardInfoLayout = cardInfoLayout;
    this.scanIcon = scanIcon;
    this.clearIcon = clearIcon;
    this.verifyHintText = verifyHintText;
    this.deviceAvatarImage = deviceAvatarImage;
    this.scanButton = scanButton;
    this.clearButton = clearButton;
    this.confirmLayout = confirmLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the stored root, the ConstraintLayout under which all 27 fields were found; hand it
    // to setContentView or a parent to show them.
    return rootView;
  }

  @NonNull
  public static ActivityRechargeDataBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root carries no layout params from a container until the holder
    // attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRechargeDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // At this step the parent only shapes layout params; adding the root happens below when asked.
    View root = inflater.inflate(R.layout.activity_recharge_data, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on every inflate, so a missing id fails here at inflation rather than when a field
    // is first read.
    return bind(root);
  }

  @NonNull
  public static ActivityRechargeDataBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Checks run top to bottom. With secret_input and confirm_layout both missing, bind stops at
      // secret_input, the sixth check, and the message names it alone.
      id = R.id.device_info_layout;
      // findChildViewById returns null when no view below rootView has this id, which sends
      // control to the break.
      LinearLayout deviceInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoLayout == null) {
        break missingId;
      }

      id = R.id.device_nickname_text;
      TextView deviceNicknameText = ViewBindings.findChildViewById(rootView, id);
      if (deviceNicknameText == null) {
        break missingId;
      }

      id = R.id.device_sn_text;
      TextView deviceSnText = ViewBindings.findChildViewById(rootView, id);
      if (deviceSnText == null) {
        break missingId;
      }

      id = R.id.secret_label_text;
      TextView secretLabelText = ViewBindings.findChildViewById(rootView, id);
      if (secretLabelText == null) {
        break missingId;
      }

      id = R.id.recharge_label_text;
      TextView rechargeLabelText = ViewBindings.findChildViewById(rootView, id);
      if (rechargeLabelText == null) {
        break missingId;
      }

      id = R.id.secret_input;
      EditText secretInput = ViewBindings.findChildViewById(rootView, id);
      if (secretInput == null) {
        break missingId;
      }

      id = R.id.secret_input_layout;
      LinearLayout secretInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (secretInputLayout == null) {
        break missingId;
      }

      id = R.id.card_info_label_text;
      TextView cardInfoLabelText = ViewBindings.findChildViewById(rootView, id);
      if (cardInfoLabelText == null) {
        break missingId;
      }

      id = R.id.usage_scope_label;
      TextView usageScopeLabel = ViewBindings.findChildViewById(rootView, id);
      if (usageScopeLabel == null) {
        break missingId;
      }

      id = R.id.usage_scope_text;
      TextView usageScopeText = ViewBindings.findChildViewById(rootView, id);
      if (usageScopeText == null) {
        break missingId;
      }

      id = R.id.valid_period_label;
      TextView validPeriodLabel = ViewBindings.findChildViewById(rootView, id);
      if (validPeriodLabel == null) {
        break missingId;
      }

      id = R.id.valid_period_text;
      TextView validPeriodText = ViewBindings.findChildViewById(rootView, id);
      if (validPeriodText == null) {
        break missingId;
      }

      id = R.id.activation_time_label;
      TextView activationTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (activationTimeLabel == null) {
        break missingId;
      }

      id = R.id.activation_time_text;
      TextView activationTimeText = ViewBindings.findChildViewById(rootView, id);
      if (activationTimeText == null) {
        break missingId;
      }

      id = R.id.detail_label;
      TextView detailLabel = ViewBindings.findChildViewById(rootView, id);
      if (detailLabel == null) {
        break missingId;
      }

      id = R.id.detail_text;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.simple_desc_text;
      TextView simpleDescText = ViewBindings.findChildViewById(rootView, id);
      if (simpleDescText == null) {
        break missingId;
      }

      // verify_button and confirm_button are checked before card_info_layout, so a layout missing
      // all three reports verify_button.
      id = R.id.verify_button;
      TextView verifyButton = ViewBindings.findChildViewById(rootView, id);
      if (verifyButton == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.card_info_layout;
      LinearLayout cardInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardInfoLayout == null) {
        break missingId;
      }

      id = R.id.scan_icon;
      ImageView scanIcon = ViewBindings.findChildViewById(rootView, id);
      if (scanIcon == null) {
        break missingId;
      }

      id = R.id.clear_icon;
      ImageView clearIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearIcon == null) {
        break missingId;
      }

      id = R.id.verify_hint_text;
      TextView verifyHintText = ViewBindings.findChildViewById(rootView, id);
      if (verifyHintText == null) {
        break missingId;
      }

      id = R.id.device_avatar_image;
      ImageView deviceAvatarImage = ViewBindings.findChildViewById(rootView, id);
      if (deviceAvatarImage == null) {
        break missingId;
      }

      id = R.id.scan_button;
      TextView scanButton = ViewBindings.findChildViewById(rootView, id);
      if (scanButton == null) {
        break missingId;
      }

      id = R.id.clear_button;
      TextView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      // The 27th and last check; reaching it means all 26 earlier ids were found.
      id = R.id.confirm_layout;
      LinearLayout confirmLayout = ViewBindings.findChildViewById(rootView, id);
      if (confirmLayout == null) {
        break missingId;
      }

      // The root cast runs last, so a layout whose top view is not a ConstraintLayout throws
      // ClassCastException here even though every child is present.
      return new ActivityRechargeDataBinding((ConstraintLayout) rootView, deviceInfoLayout, deviceNicknameText, deviceSnText, secretLabelText, rechargeLabelText, secretInput, secretInputLayout, cardInfoLabelText, usageScopeLabel, usageScopeText, validPeriodLabel, validPeriodText, activationTimeLabel, activationTimeText, detailLabel, detailText, simpleDescText, verifyButton, confirmButton, cardInfoLayout, scanIcon, clearIcon, verifyHintText, deviceAvatarImage, scanButton, clearButton, confirmLayout);
    }
    // getResourceName returns the "package:type/entry" form, so a missing confirm_layout yields a
    // message ending in ":id/confirm_layout".
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException and not caught here, so it leaves bind and either inflate
    // overload.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
