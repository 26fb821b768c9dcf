/*
 * Binds the views of the activity_j20_add_contact_method layout to typed final fields, so callers
 * can reach each child without their own lookups. Both inflate overloads inflate the layout and
 * hand its root to bind. bind looks up 43 required children under that root in a fixed order and
 * passes them to the private constructor. If any child is missing, bind throws a
 * NullPointerException naming the first absent id. After one successful inflate or bind, callers
 * read the public fields and call getRoot for the top view.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

/**
 * Implementing ViewBinding lets code that only knows the interface call getRoot on this binding.
 * Every field is final and set once, so a binding always refers to the views of one inflated
 * layout.
 */
public final class ActivityJ20AddContactMethodBinding implements ViewBinding {
  /**
   * Stays private and is exposed only through getRoot. It is the same object bind received, cast
   * to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivInvite;

  @NonNull
  public final ImageView ivM1Divider1;

  @NonNull
  public final ImageView ivM1Divider2;

  @NonNull
  public final ImageView ivM1Divider3;

  /**
   * The M1 views form a set of three dots, three dividers, three step texts, three step content
   * texts and three step content layouts, numbered first to third. The M2 fields repeat the same
   * set, so changes to one set usually need matching changes in the other.
   */
  @NonNull
  public final ImageView ivM1FirstDot;

  @NonNull
  public final ImageView ivM1SecondDot;

  @NonNull
  public final ImageView ivM1ThirdDot;

  @NonNull
  public final ImageView ivM2Divider1;

  @NonNull
  public final ImageView ivM2Divider2;

  @NonNull
  public final ImageView ivM2Divider3;

  @NonNull
  public final ImageView ivM2FirstDot;

  @NonNull
  public final ImageView ivM2SecondDot;

  @NonNull
  public final ImageView ivM2ThirdDot;

  /**
   * The two QR code images and their two frames are paired by their trailing 1 or 2, the same way
   * the M1 and M2 sets are split.
   */
  @NonNull
  public final ImageView ivQrCode1;

  @NonNull
  public final ImageView ivQrCode2;

  @NonNull
  public final ImageView ivQrCodeFrame1;

  @NonNull
  public final ImageView ivQrCodeFrame2;

  @NonNull
  public final ImageView ivScan;

  @NonNull
  public final ImageView ivSearchContract;

  /**
   * These ConstraintLayouts are child containers under rootView, not the root itself. bind fetches
   * them by id like any other child.
   */
  @NonNull
  public final ConstraintLayout layoutBg;

  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final ConstraintLayout layoutM1FirstStepContent;

  @NonNull
  public final ConstraintLayout layoutM1SecondStepContent;

  @NonNull
  public final ConstraintLayout layoutM1ThirdStepContent;

  @NonNull
  public final ConstraintLayout layoutM2FirstStepContent;

  @NonNull
  public final ConstraintLayout layoutM2SecondStepContent;

  @NonNull
  public final ConstraintLayout layoutM2ThirdStepContent;

  @NonNull
  public final ConstraintLayout layoutMethod1;

  @NonNull
  public final ConstraintLayout layoutMethod2;

  @NonNull
  public final TextView tvM1FirstStep;

  @NonNull
  public final TextView tvM1FirstStepContent;

  @NonNull
  public final TextView tvM1SecondStep;

  @NonNull
  public final TextView tvM1SecondStepContent;

  @NonNull
  public final TextView tvM1ThirdStep;

  @NonNull
  public final TextView tvM1ThirdStepContent;

  @NonNull
  public final TextView tvM2FirstStep;

  @NonNull
  public final TextView tvM2FirstStepContent;

  @NonNull
  public final TextView tvM2SecondStep;

  @NonNull
  public final TextView tvM2SecondStepContent;

  @NonNull
  public final TextView tvM2ThirdStep;

  @NonNull
  public final TextView tvM2ThirdStepContent;

  /**
   * Private, so bind is the only way to build an instance. bind checks each view for null before
   * this call, which is why every field can be marked NonNull. Many parameters share a type, such
   * as the 18 ImageViews in a row. Swapping two arguments here or at the call in bind would still
   * compile but would bind the wrong views.
   */
  private ActivityJ20AddContactMethodBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline, @NonNull ImageView ivArrow, @NonNull ImageView ivInvite,
      @NonNull ImageView ivM1Divider1, @NonNull ImageView ivM1Divider2,
      @NonNull ImageView ivM1Divider3, @NonNull ImageView ivM1FirstDot,
      @NonNull ImageView ivM1SecondDot, @NonNull ImageView ivM1ThirdDot,
      @NonNull ImageView ivM2Divider1, @NonNull ImageView ivM2Divider2,
      @NonNull ImageView ivM2Divider3, @NonNull ImageView ivM2FirstDot,
      @NonNull ImageView ivM2SecondDot, @NonNull ImageView ivM2ThirdDot,
      @NonNull ImageView ivQrCode1, @NonNull ImageView ivQrCode2,
      @NonNull ImageView ivQrCodeFrame1, @NonNull ImageView ivQrCodeFrame2,
      @NonNull ImageView ivScan, @NonNull ImageView ivSearchContract,
      @NonNull ConstraintLayout layoutBg, @NonNull ConstraintLayout layoutContent,
      @NonNull ConstraintLayout layoutM1FirstStepContent,
      @NonNull ConstraintLayout layoutM1SecondStepContent,
      @NonNull ConstraintLayout layoutM1ThirdStepContent,
      @NonNull ConstraintLayout layoutM2FirstStepContent,
      @NonNull ConstraintLayout layoutM2SecondStepContent,
      @NonNull ConstraintLayout layoutM2ThirdStepContent,
      @NonNull ConstraintLayout layoutMethod1, @NonNull ConstraintLayout layoutMethod2,
      @NonNull TextView tvM1FirstStep, @NonNull TextView tvM1FirstStepContent,
      @NonNull TextView tvM1SecondStep, @NonNull TextView tvM1SecondStepContent,
      @NonNull TextView tvM1ThirdStep, @NonNull TextView tvM1ThirdStepContent,
      @NonNull TextView tvM2FirstStep, @NonNull TextView tvM2FirstStepContent,
      @NonNull TextView tvM2SecondStep, @NonNull TextView tvM2SecondStepContent,
      @NonNull TextView tvM2ThirdStep, @NonNull TextView tvM2ThirdStepContent) {
    // Plain assignments with no checks. This relies on bind having rejected null views already.
    this.rootView = rootView;
    this.guideline = guideline;
    this.ivArrow = ivArrow;
    this.ivInvite = ivInvite;
    this.ivM1Divider1 = ivM1Divider1;
    this.ivM1Divider2 = ivM1Divider2;
    this.ivM1Divider3 = ivM1Divider3;
    this.ivM1FirstDot = ivM1FirstDot;
    this.ivM1SecondDot = ivM1SecondDot;
    this.ivM1ThirdDot = ivM1ThirdDot;
    this.ivM2Divider1 = ivM2Divider1;
    this.ivM2Divider2 = ivM2Divider2;
    this.ivM2Divider3 = ivM2Divider3;
    this.ivM2FirstDot = ivM2FirstDot;
    this.ivM2SecondDot = ivM2SecondDot;
    this.ivM2ThirdDot = ivM2ThirdDot;
    this.ivQrCode1 = ivQrCode1;
    this.ivQrCode2 = ivQrCode2;
    this.ivQrCodeFrame1 = ivQrCodeFrame1;
    this.ivQrCodeFrame2 = ivQrCodeFrame2;
    this.ivScan = ivScan;
    this.ivSearchContract = ivSearchContract;
    this.layoutBg = layoutBg;
    this.layoutContent = layoutContent;
    this.layoutM1FirstStepContent = layoutM1FirstStepContent;
    this.layoutM1SecondStepContent = layoutM1SecondStepContent;
    this.layoutM1ThirdStepContent = layoutM1ThirdStepContent;
    this.layoutM2FirstStepContent = layoutM2FirstStepContent;
    this.layoutM2SecondStepContent = layoutM2SecondStepContent;
    this.layoutM2ThirdStepContent = layoutM2ThirdStepContent;
    this.layoutMethod1 = layoutMethod1;
    this.layoutMethod2 = layoutMethod2;
    this.tvM1FirstStep = tvM1FirstStep;
    this.tvM1FirstStepContent = tvM1FirstStepContent;
    this.tvM1SecondStep = tvM1SecondStep;
    this.tvM1SecondStepContent = tvM1SecondStepContent;
    this.tvM1ThirdStep = tvM1ThirdStep;
    this.tvM1ThirdStepContent = tvM1ThirdStepContent;
    this.tvM2FirstStep = tvM2FirstStep;
    this.tvM2FirstStepContent = tvM2FirstStepContent;
    this.tvM2SecondStep = tvM2SecondStep;
    this.tvM2SecondStepContent = tvM2SecondStepContent;
    this.tvM2ThirdStep = tvM2ThirdStep;
    this.tvM2ThirdStepContent = tvM2ThirdStepContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the exact view bind was given, so it is the view to put on screen or add to a
    // container.
    return rootView;
  }

  @NonNull
  public static ActivityJ20AddContactMethodBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false. With no parent, LayoutInflater cannot turn the root's layout
    // attributes into LayoutParams, so the caller must supply them when it attaches the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityJ20AddContactMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when the caller asked to attach.
    // LayoutInflater returns the parent, not the inflated view, when it attaches itself. Passing
    // the parent still lets the root's layout attributes become LayoutParams for that parent.
    View root = inflater.inflate(R.layout.activity_j20_add_contact_method, parent, false);
    // Attaching by hand keeps root pointing at the layout's own top view. A true flag requires a
    // non-null parent, since parent is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    // The lookups run after any attach, so a missing child throws after root has already been
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityJ20AddContactMethodBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first one missing breaks out with its id.
    int id;
    // The labeled block gives one exit for every failed lookup. Each break skips the return and
    // lands at the getResourceName call below, with id still holding the id that failed. Example:
    // if guideline and iv_arrow are found but iv_invite is not, id is R.id.iv_invite when the
    // break runs, so the exception message names iv_invite.
    missingId: {
      // id is assigned before each lookup, not after. After a break it therefore names the view
      // that was not found.
      id = R.id.guideline;
      // findChildViewById returns null when no view with this id is found under rootView. The
      // generic return type is cast on assignment, so a view of the wrong class fails with a
      // ClassCastException rather than reaching the null check.
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      // Each later lookup follows the same three steps: record the id, look it up, and break on
      // null. Their order decides which id is reported when several are missing.
      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_invite;
      ImageView ivInvite = ViewBindings.findChildViewById(rootView, id);
      if (ivInvite == null) {
        break missingId;
      }

      // The M1 dividers, dots and their M2 counterparts are fetched in the same order as the
      // fields and constructor parameters. Keeping that order makes mismatches at the constructor
      // call easier to spot.
      id = R.id.iv_m1_divider_1;
      ImageView ivM1Divider1 = ViewBindings.findChildViewById(rootView, id);
      if (ivM1Divider1 == null) {
        break missingId;
      }

      id = R.id.iv_m1_divider_2;
      ImageView ivM1Divider2 = ViewBindings.findChildViewById(rootView, id);
      if (ivM1Divider2 == null) {
        break missingId;
      }

      id = R.id.iv_m1_divider_3;
      ImageView ivM1Divider3 = ViewBindings.findChildViewById(rootView, id);
      if (ivM1Divider3 == null) {
        break missingId;
      }

      id = R.id.iv_m1_first_dot;
      ImageView ivM1FirstDot = ViewBindings.findChildViewById(rootView, id);
      if (ivM1FirstDot == null) {
        break missingId;
      }

      id = R.id.iv_m1_second_dot;
      ImageView ivM1SecondDot = ViewBindings.findChildViewById(rootView, id);
      if (ivM1SecondDot == null) {
        break missingId;
      }

      id = R.id.iv_m1_third_dot;
      ImageView ivM1ThirdDot = ViewBindings.findChildViewById(rootView, id);
      if (ivM1ThirdDot == null) {
        break missingId;
      }

      id = R.id.iv_m2_divider_1;
      ImageView ivM2Divider1 = ViewBindings.findChildViewById(rootView, id);
      if (ivM2Divider1 == null) {
        break missingId;
      }

      id = R.id.iv_m2_divider_2;
      ImageView ivM2Divider2 = ViewBindings.findChildViewById(rootView, id);
      if (ivM2Divider2 == null) {
        break missingId;
      }

      id = R.id.iv_m2_divider_3;
      ImageView ivM2Divider3 = ViewBindings.findChildViewById(rootView, id);
      if (ivM2Divider3 == null) {
        break missingId;
      }

      id = R.id.iv_m2_first_dot;
      ImageView ivM2FirstDot = ViewBindings.findChildViewById(rootView, id);
      if (ivM2FirstDot == null) {
        break missingId;
      }

      id = R.id.iv_m2_second_dot;
      ImageView ivM2SecondDot = ViewBindings.findChildViewById(rootView, id);
      if (ivM2SecondDot == null) {
        break missingId;
      }

      id = R.id.iv_m2_third_dot;
      ImageView ivM2ThirdDot = ViewBindings.findChildViewById(rootView, id);
      if (ivM2ThirdDot == null) {
        break missingId;
      }

      // The QR code images and frames are required like every other child. A layout variant
      // without them makes bind throw instead of leaving a field null.
      id = R.id.iv_qr_code_1;
      ImageView ivQrCode1 = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCode1 == null) {
        break missingId;
      }

      id = R.id.iv_qr_code_2;
      ImageView ivQrCode2 = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCode2 == null) {
        break missingId;
      }

      id = R.id.iv_qr_code_frame_1;
      ImageView ivQrCodeFrame1 = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCodeFrame1 == null) {
        break missingId;
      }

      id = R.id.iv_qr_code_frame_2;
      ImageView ivQrCodeFrame2 = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCodeFrame2 == null) {
        break missingId;
      }

      id = R.id.iv_scan;
      ImageView ivScan = ViewBindings.findChildViewById(rootView, id);
      if (ivScan == null) {
        break missingId;
      }

      id = R.id.iv_search_contract;
      ImageView ivSearchContract = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchContract == null) {
        break missingId;
      }

      // Nested ConstraintLayouts are looked up by id under rootView, the same as leaf views. Their
      // own children are still found from rootView rather than from these containers.
      id = R.id.layout_bg;
      ConstraintLayout layoutBg = ViewBindings.findChildViewById(rootView, id);
      if (layoutBg == null) {
        break missingId;
      }

      id = R.id.layout_content;
      ConstraintLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_m1_first_step_content;
      ConstraintLayout layoutM1FirstStepContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutM1FirstStepContent == null) {
        break missingId;
      }

      id = R.id.layout_m1_second_step_content;
      ConstraintLayout layoutM1SecondStepContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutM1SecondStepContent == null) {
        break missingId;
      }

      id = R.id.layout_m1_third_step_content;
      ConstraintLayout layoutM1ThirdStepContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutM1ThirdStepContent == null) {
        break missingId;
      }

      id = R.id.layout_m2_first_step_content;
      ConstraintLayout layoutM2FirstStepContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutM2FirstStepContent == null) {
        break missingId;
      }

      id = R.id.layout_m2_second_step_content;
      ConstraintLayout layoutM2SecondStepContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutM2SecondStepContent == null) {
        break missingId;
      }

      id = R.id.layout_m2_third_step_content;
      ConstraintLayout layoutM2ThirdStepContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutM2ThirdStepContent == null) {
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

      // The TextView lookups come last. A layout missing both an image and a text view is reported
      // by the image id, which is checked first.
      id = R.id.tv_m1_first_step;
      TextView tvM1FirstStep = ViewBindings.findChildViewById(rootView, id);
      if (tvM1FirstStep == null) {
        break missingId;
      }

      id = R.id.tv_m1_first_step_content;
      TextView tvM1FirstStepContent = ViewBindings.findChildViewById(rootView, id);
      if (tvM1FirstStepContent == null) {
        break missingId;
      }

      id = R.id.tv_m1_second_step;
      TextView tvM1SecondStep = ViewBindings.findChildViewById(rootView, id);
      if (tvM1SecondStep == null) {
        break missingId;
      }

      id = R.id.tv_m1_second_step_content;
      TextView tvM1SecondStepContent = ViewBindings.findChildViewById(rootView, id);
      if (tvM1SecondStepContent == null) {
        break missingId;
      }

      id = R.id.tv_m1_third_step;
      TextView tvM1ThirdStep = ViewBindings.findChildViewById(rootView, id);
      if (tvM1ThirdStep == null) {
        break missingId;
      }

      id = R.id.tv_m1_third_step_content;
      TextView tvM1ThirdStepContent = ViewBindings.findChildViewById(rootView, id);
      if (tvM1ThirdStepContent == null) {
        break missingId;
      }

      id = R.id.tv_m2_first_step;
      TextView tvM2FirstStep = ViewBindings.findChildViewById(rootView, id);
      if (tvM2FirstStep == null) {
        break missingId;
      }

      id = R.id.tv_m2_first_step_content;
      TextView tvM2FirstStepContent = ViewBindings.findChildViewById(rootView, id);
      if (tvM2FirstStepContent == null) {
        break missingId;
      }

      id = R.id.tv_m2_second_step;
      TextView tvM2SecondStep = ViewBindings.findChildViewById(rootView, id);
      if (tvM2SecondStep == null) {
        break missingId;
      }

      id = R.id.tv_m2_second_step_content;
      TextView tvM2SecondStepContent = ViewBindings.findChildViewById(rootView, id);
      if (tvM2SecondStepContent == null) {
        break missingId;
      }

      id = R.id.tv_m2_third_step;
      TextView tvM2ThirdStep = ViewBindings.findChildViewById(rootView, id);
      if (tvM2ThirdStep == null) {
        break missingId;
      }

      // This is the last of the 43 required lookups. Reaching the return means every local below
      // is non-null.
      id = R.id.tv_m2_third_step_content;
      TextView tvM2ThirdStepContent = ViewBindings.findChildViewById(rootView, id);
      if (tvM2ThirdStepContent == null) {
        break missingId;
      }

      // rootView is cast here, so a layout whose top element is not a ConstraintLayout fails with
      // a ClassCastException only after all child lookups succeed. The argument order must match
      // the constructor's parameter list one for one.
      return new ActivityJ20AddContactMethodBinding((ConstraintLayout) rootView, guideline, ivArrow,
          ivInvite, ivM1Divider1, ivM1Divider2, ivM1Divider3, ivM1FirstDot, ivM1SecondDot,
          ivM1ThirdDot, ivM2Divider1, ivM2Divider2, ivM2Divider3, ivM2FirstDot, ivM2SecondDot,
          ivM2ThirdDot, ivQrCode1, ivQrCode2, ivQrCodeFrame1, ivQrCodeFrame2, ivScan,
          ivSearchContract, layoutBg, layoutContent, layoutM1FirstStepContent,
          layoutM1SecondStepContent, layoutM1ThirdStepContent, layoutM2FirstStepContent,
          layoutM2SecondStepContent, layoutM2ThirdStepContent, layoutMethod1, layoutMethod2,
          tvM1FirstStep, tvM1FirstStepContent, tvM1SecondStep, tvM1SecondStepContent,
          tvM1ThirdStep, tvM1ThirdStepContent, tvM2FirstStep, tvM2FirstStepContent, tvM2SecondStep,
          tvM2SecondStepContent, tvM2ThirdStep, tvM2ThirdStepContent);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full
    // package:type/entry name for the message. It throws Resources.NotFoundException if the id is
    // not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException with the resource name lets the failure point straight at the missing
    // view, rather than failing later when a null field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
