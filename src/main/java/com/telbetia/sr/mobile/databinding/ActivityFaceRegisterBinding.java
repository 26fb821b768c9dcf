/*
 * Gives typed access to the face registration screen's views. inflate builds
 * R.layout.activity_face_register and passes the root to bind, which resolves eleven child views
 * by id plus the root alias clRoot. A successful bind yields an instance whose final fields stay
 * tied to that one view tree. Any missing id aborts the whole bind with a NullPointerException
 * naming it. The root must be a ConstraintLayout because it is cast to one twice.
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

public final class ActivityFaceRegisterBinding implements ViewBinding {
  /**
   * Exposed through getRoot; clRoot is the same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled by casting rootView in bind, not by an id lookup.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ImageView ivFaceRegister;

  @NonNull
  public final ImageView ivSelected;

  @NonNull
  public final ImageView ivTip1;

  @NonNull
  public final ImageView ivTip2;

  @NonNull
  public final ImageView ivTip3;

  @NonNull
  public final TextView tvAgreeProtocolPolicy;

  @NonNull
  public final TextView tvBottomHint;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final TextView tvTip1;

  @NonNull
  public final TextView tvTip2;

  @NonNull
  public final TextView tvTip3;

  /**
   * Reachable only from bind, so every argument has already been null-checked; rootView and clRoot
   * receive the same view.
   */
  private ActivityFaceRegisterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRoot,
      @NonNull ImageView ivFaceRegister, @NonNull ImageView ivSelected, @NonNull ImageView ivTip1,
      @NonNull ImageView ivTip2, @NonNull ImageView ivTip3,
      @NonNull TextView tvAgreeProtocolPolicy, @NonNull TextView tvBottomHint,
      @NonNull TextView tvStart, @NonNull TextView tvTip1, @NonNull TextView tvTip2,
      @NonNull TextView tvTip3) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.ivFaceRegister = ivFaceRegister;
    this.ivSelected = ivSelected;
    this.ivTip1 = ivTip1;
    this.ivTip2 = ivTip2;
    this.ivTip3 = ivTip3;
    this.tvAgreeProtocolPolicy = tvAgreeProtocolPolicy;
    this.tvBottomHint = tvBottomHint;
    this.tvStart = tvStart;
    this.tvTip1 = tvTip1;
    this.tvTip2 = tvTip2;
    this.tvTip3 = tvTip3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFaceRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFaceRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns the layout's own root; the explicit addView below does
    // the attaching, which keeps bind's argument the layout root in both cases.
    View root = inflater.inflate(R.layout.activity_face_register, parent, false);
    // Requires a non-null parent when true, since a null parent makes addView throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFaceRegisterBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks here with id still set to that view's id; the return inside the
    // block is the only success path.
    missingId: {
      id = R.id.iv_face_register;
      ImageView ivFaceRegister = ViewBindings.findChildViewById(rootView, id);
      if (ivFaceRegister == null) {
        break missingId;
      }

      id = R.id.iv_selected;
      ImageView ivSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivSelected == null) {
        break missingId;
      }

      id = R.id.iv_tip1;
      ImageView ivTip1 = ViewBindings.findChildViewById(rootView, id);
      if (ivTip1 == null) {
        break missingId;
      }

      id = R.id.iv_tip2;
      ImageView ivTip2 = ViewBindings.findChildViewById(rootView, id);
      if (ivTip2 == null) {
        break missingId;
      }

      id = R.id.iv_tip3;
      ImageView ivTip3 = ViewBindings.findChildViewById(rootView, id);
      if (ivTip3 == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, but only after the five
      // image lookups above succeed.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.tv_agree_protocol_policy;
      TextView tvAgreeProtocolPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreeProtocolPolicy == null) {
        break missingId;
      }

      id = R.id.tv_bottom_hint;
      TextView tvBottomHint = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomHint == null) {
        break missingId;
      }

      id = R.id.tv_start;
      TextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      id = R.id.tv_tip1;
      TextView tvTip1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTip1 == null) {
        break missingId;
      }

      id = R.id.tv_tip2;
      TextView tvTip2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTip2 == null) {
        break missingId;
      }

      id = R.id.tv_tip3;
      // Last lookup. If tv_tip1 and tv_tip3 were both missing, only tv_tip1 would be reported,
      // since the first break wins.
      TextView tvTip3 = ViewBindings.findChildViewById(rootView, id);
      if (tvTip3 == null) {
        break missingId;
      }

      return new ActivityFaceRegisterBinding((ConstraintLayout) rootView, clRoot, ivFaceRegister,
          ivSelected, ivTip1, ivTip2, ivTip3, tvAgreeProtocolPolicy, tvBottomHint, tvStart, tvTip1,
          tvTip2, tvTip3);
    }
    // Resolves the failing id to its resource name for the message; for example, the message ends
    // in id/tv_start when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
