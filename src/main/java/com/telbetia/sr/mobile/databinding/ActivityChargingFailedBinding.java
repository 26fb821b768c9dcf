/*
 * Holds typed references to the views of the activity_charging_failed layout: a hint text, three
 * images, a reason title and four reason rows, each a dot image and a text. inflate turns the
 * layout into views and hands the root to bind, which looks up each id below that root in a fixed
 * order and either builds the binding or throws, naming the first id it could not find. Callers
 * then reach the views through the public final fields and the root through getRoot.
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
 * Typed handles to every view with an id in the activity_charging_failed layout; instances come only from bind().
 */
public final class ActivityChargingFailedBinding implements ViewBinding {
  /**
   * The layout root given to bind, kept private and handed out by getRoot; bind casts it to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final ImageView ivChargeFail;

  @NonNull
  public final ImageView ivMappingDriveFail;

  @NonNull
  public final ImageView ivBanReflection;

  @NonNull
  public final TextView tvReasonTitle;

  @NonNull
  public final ImageView dotReason1;

  @NonNull
  public final TextView tvReason1;

  @NonNull
  public final ImageView dotReason2;

  @NonNull
  public final TextView tvReason2;

  @NonNull
  public final ImageView dotReason3;

  @NonNull
  public final TextView tvReason3;

  @NonNull
  public final ImageView dotReason4;

  @NonNull
  public final TextView tvReason4;

  /**
   * Private, so every instance passes through bind, which has already checked that none of these
   * arguments is null.
   */
  private ActivityChargingFailedBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvHint, @NonNull ImageView ivChargeFail, @NonNull ImageView ivMappingDriveFail, @NonNull ImageView ivBanReflection, @NonNull TextView tvReasonTitle, @NonNull ImageView dotReason1, @NonNull TextView tvReason1, @NonNull ImageView dotReason2, @NonNull TextView tvReason2, @NonNull ImageView dotReason3, @NonNull TextView tvReason3, @NonNull ImageView dotReason4, @NonNull TextView tvReason4) {
    this.rootView = rootView;
    this.tvHint = tvHint;
    this.ivChargeFail = ivChargeFail;
    this.ivMappingDriveFail = ivMappingDriveFail;
    this.ivBanReflection = ivBanReflection;
    this.tvReasonTitle = tvReasonTitle;
    this.dotReason1 = dotReason1;
    this.tvReason1 = tvReason1;
    this.dotReason2 = dotReason2;
    this.tvReason2 = tvReason2;
    this.dotReason3 = dotReason3;
    this.tvReason3 = tvReason3;
    this.dotReason4 = dotReason4;
    this.tvReason4 = tvReason4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChargingFailedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChargingFailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout params here
    // and the view is added explicitly below; attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_charging_failed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChargingFailedBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // findChildViewById searches only the views below rootView, not rootView itself; the checks
    // run in a fixed order, so when tv_hint and tv_reason4 are both absent only tv_hint is
    // reported.
    missingId: {
      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.iv_charge_fail;
      ImageView ivChargeFail = ViewBindings.findChildViewById(rootView, id);
      if (ivChargeFail == null) {
        break missingId;
      }

      id = R.id.iv_mapping_drive_fail;
      ImageView ivMappingDriveFail = ViewBindings.findChildViewById(rootView, id);
      if (ivMappingDriveFail == null) {
        break missingId;
      }

      id = R.id.iv_ban_reflection;
      ImageView ivBanReflection = ViewBindings.findChildViewById(rootView, id);
      if (ivBanReflection == null) {
        break missingId;
      }

      id = R.id.tv_reason_title;
      TextView tvReasonTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvReasonTitle == null) {
        break missingId;
      }

      // The four reason rows are each checked as a dot image followed by its text.
      id = R.id.dot_reason1;
      ImageView dotReason1 = ViewBindings.findChildViewById(rootView, id);
      if (dotReason1 == null) {
        break missingId;
      }

      id = R.id.tv_reason1;
      TextView tvReason1 = ViewBindings.findChildViewById(rootView, id);
      if (tvReason1 == null) {
        break missingId;
      }

      id = R.id.dot_reason2;
      ImageView dotReason2 = ViewBindings.findChildViewById(rootView, id);
      if (dotReason2 == null) {
        break missingId;
      }

      id = R.id.tv_reason2;
      TextView tvReason2 = ViewBindings.findChildViewById(rootView, id);
      if (tvReason2 == null) {
        break missingId;
      }

      id = R.id.dot_reason3;
      ImageView dotReason3 = ViewBindings.findChildViewById(rootView, id);
      if (dotReason3 == null) {
        break missingId;
      }

      id = R.id.tv_reason3;
      TextView tvReason3 = ViewBindings.findChildViewById(rootView, id);
      if (tvReason3 == null) {
        break missingId;
      }

      id = R.id.dot_reason4;
      ImageView dotReason4 = ViewBindings.findChildViewById(rootView, id);
      if (dotReason4 == null) {
        break missingId;
      }

      id = R.id.tv_reason4;
      TextView tvReason4 = ViewBindings.findChildViewById(rootView, id);
      if (tvReason4 == null) {
        break missingId;
      }

      // Reached only when all thirteen child views were found; the cast requires the root to be a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new ActivityChargingFailedBinding((ConstraintLayout) rootView, tvHint, ivChargeFail, ivMappingDriveFail, ivBanReflection, tvReasonTitle, dotReason1, tvReason1, dotReason2, tvReason2, dotReason3, tvReason3, dotReason4, tvReason4);
    }
    // getResourceName gives the full name, so a missing tv_reason2 yields a message ending in a
    // name of the form package:id/tv_reason2.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view always ends in this exception, so bind never returns null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
