/*
 * Holds direct references to nineteen child views of the inflated activity_j20_add_contact layout,
 * so callers use fields instead of repeated id searches. Both inflate overloads inflate that
 * layout and hand the root to bind, which is also the entry point for a tree inflated elsewhere.
 * bind resolves every child in a fixed order. If all are found, it calls the private constructor;
 * otherwise it stops at the first absent id and throws with that id's resource name. The fields
 * are final and set once, and getRoot returns the ConstraintLayout that bind was given.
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

public final class ActivityJ20AddContactBinding implements ViewBinding {
  /**
   * Root view supplied to bind; private, and reachable only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field below comes from the bind lookup under its matching id and is never
   * null in a built instance, because a failed lookup throws before the constructor runs.
   */
  @NonNull
  public final ImageView ivDot1;

  @NonNull
  public final ImageView ivDot2;

  @NonNull
  public final ImageView ivQrCode;

  @NonNull
  public final ImageView ivQrCodeFrame;

  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final ConstraintLayout layoutMethod1;

  @NonNull
  public final ConstraintLayout layoutMethod2;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvGoInvite;

  @NonNull
  public final TextView tvInvite;

  @NonNull
  public final TextView tvMethod1;

  @NonNull
  public final TextView tvMethod2;

  @NonNull
  public final TextView tvOperationMethod1;

  @NonNull
  public final TextView tvOperationMethod2;

  @NonNull
  public final TextView tvScanQrcode;

  @NonNull
  public final TextView tvScanQrcodeHint;

  /**
   * These three fields break the tv_ and iv_ naming seen above; bind looks them up by the ids
   * tips_text, method_one_text and method_two_text exactly as written.
   */
  @NonNull
  public final TextView tipsText;

  @NonNull
  public final TextView methodOneText;

  @NonNull
  public final TextView methodTwoText;

  /**
   * Private, so the only way to get an instance is through bind, after all nineteen lookups have
   * returned non-null views.
   */
  private ActivityJ20AddContactBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivDot1, @NonNull ImageView ivDot2, @NonNull ImageView ivQrCode,
      @NonNull ImageView ivQrCodeFrame, @NonNull ConstraintLayout layoutContent,
      @NonNull ConstraintLayout layoutMethod1, @NonNull ConstraintLayout layoutMethod2,
      @NonNull TextView tvDeviceName, @NonNull TextView tvGoInvite, @NonNull TextView tvInvite,
      @NonNull TextView tvMethod1, @NonNull TextView tvMethod2,
      @NonNull TextView tvOperationMethod1, @NonNull TextView tvOperationMethod2,
      @NonNull TextView tvScanQrcode, @NonNull TextView tvScanQrcodeHint,
      @NonNull TextView tipsText, @NonNull TextView methodOneText,
      @NonNull TextView methodTwoText) {
    this.rootView = rootView;
    this.ivDot1 = ivDot1;
    this.ivDot2 = ivDot2;
    this.ivQrCode = ivQrCode;
    this.ivQrCodeFrame = ivQrCodeFrame;
    this.layoutContent = layoutContent;
    this.layoutMethod1 = layoutMethod1;
    this.layoutMethod2 = layoutMethod2;
    this.tvDeviceName = tvDeviceName;
    this.tvGoInvite = tvGoInvite;
    this.tvInvite = tvInvite;
    this.tvMethod1 = tvMethod1;
    this.tvMethod2 = tvMethod2;
    this.tvOperationMethod1 = tvOperationMethod1;
    this.tvOperationMethod2 = tvOperationMethod2;
    this.tvScanQrcode = tvScanQrcode;
    this.tvScanQrcodeHint = tvScanQrcodeHint;
    this.tipsText = tipsText;
    this.methodOneText = methodOneText;
    this.methodTwoText = methodTwoText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityJ20AddContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so the root carries no layout params from a container and is
    // left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityJ20AddContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false at inflate time, even when attachToParent is true. The parent is
    // given only so the inflater can create fitting layout params, and the root returned is the
    // layout's own root view.
    View root = inflater.inflate(R.layout.activity_j20_add_contact, parent, false);
    // With attachToParent true the parent must be non-null, because addView is called on it with
    // no check.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so a layout missing any expected id fails at inflation time
    // rather than later when a field is read.
    return bind(root);
  }

  @NonNull
  public static ActivityJ20AddContactBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is reassigned before every lookup, so when a lookup returns null and the block is left,
    // id names exactly that view. Lookups follow field order; if tv_go_invite and method_two_text
    // are both absent, only tv_go_invite is reported.
    missingId: {
      id = R.id.iv_dot_1;
      ImageView ivDot1 = ViewBindings.findChildViewById(rootView, id);
      if (ivDot1 == null) {
        break missingId;
      }

      id = R.id.iv_dot_2;
      ImageView ivDot2 = ViewBindings.findChildViewById(rootView, id);
      if (ivDot2 == null) {
        break missingId;
      }

      id = R.id.iv_qr_code;
      ImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCode == null) {
        break missingId;
      }

      id = R.id.iv_qr_code_frame;
      ImageView ivQrCodeFrame = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCodeFrame == null) {
        break missingId;
      }

      id = R.id.layout_content;
      ConstraintLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_method_1;
      ConstraintLayout layoutMethod1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutMethod1 == null) {
        break missingId;
      }

      id = R.id.layout_method_2;
      ConstraintLayout layoutMethod2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutMethod2 == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_go_invite;
      TextView tvGoInvite = ViewBindings.findChildViewById(rootView, id);
      if (tvGoInvite == null) {
        break missingId;
      }

      id = R.id.tv_invite;
      TextView tvInvite = ViewBindings.findChildViewById(rootView, id);
      if (tvInvite == null) {
        break missingId;
      }

      id = R.id.tv_method_1;
      TextView tvMethod1 = ViewBindings.findChildViewById(rootView, id);
      if (tvMethod1 == null) {
        break missingId;
      }

      id = R.id.tv_method_2;
      TextView tvMethod2 = ViewBindings.findChildViewById(rootView, id);
      if (tvMethod2 == null) {
        break missingId;
      }

      id = R.id.tv_operation_method_1;
      TextView tvOperationMethod1 = ViewBindings.findChildViewById(rootView, id);
      if (tvOperationMethod1 == null) {
        break missingId;
      }

      id = R.id.tv_operation_method_2;
      TextView tvOperationMethod2 = ViewBindings.findChildViewById(rootView, id);
      if (tvOperationMethod2 == null) {
        break missingId;
      }

      id = R.id.tv_scan_qrcode;
      TextView tvScanQrcode = ViewBindings.findChildViewById(rootView, id);
      if (tvScanQrcode == null) {
        break missingId;
      }

      id = R.id.tv_scan_qrcode_hint;
      TextView tvScanQrcodeHint = ViewBindings.findChildViewById(rootView, id);
      if (tvScanQrcodeHint == null) {
        break missingId;
      }

      id = R.id.tips_text;
      TextView tipsText = ViewBindings.findChildViewById(rootView, id);
      if (tipsText == null) {
        break missingId;
      }

      id = R.id.method_one_text;
      TextView methodOneText = ViewBindings.findChildViewById(rootView, id);
      if (methodOneText == null) {
        break missingId;
      }

      id = R.id.method_two_text;
      TextView methodTwoText = ViewBindings.findChildViewById(rootView, id);
      if (methodTwoText == null) {
        break missingId;
      }

      // The cast requires bind's argument to be a ConstraintLayout; a different View type raises
      // ClassCastException here, after all child lookups have passed.
      return new ActivityJ20AddContactBinding((ConstraintLayout) rootView, ivDot1, ivDot2, ivQrCode,
          ivQrCodeFrame, layoutContent, layoutMethod1, layoutMethod2, tvDeviceName, tvGoInvite,
          tvInvite, tvMethod1, tvMethod2, tvOperationMethod1, tvOperationMethod2, tvScanQrcode,
          tvScanQrcodeHint, tipsText, methodOneText, methodTwoText);
    }
    // Reached only when some lookup broke out of the block. getResourceName yields the
    // "package:type/entry" form of id, so a missing tips_text gives a message ending in
    // ":id/tips_text".
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than a null binding being returned, so callers never
    // receive a holder with missing views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
