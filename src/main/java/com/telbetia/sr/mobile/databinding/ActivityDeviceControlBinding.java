/*
 * Holds typed references to the views of the activity_device_control layout. These include two
 * Guidelines and two Spaces used as layout anchors, project view classes such as three
 * MoveControlView fields and four PressedImageView fields, and plain ImageViews. Both inflate
 * methods end in bind, which checks all sixteen ids in declaration order and throws a
 * NullPointerException naming the first one that is missing. Only bind calls the private
 * constructor, so each returned instance has every field set. The root is a ConstraintLayout
 * rather than the LinearLayout used by the neighbouring contact screens.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.ControlView.MoveControlView;
import com.telbetia.sr.mobile.ui.view.FlowLamp;
import com.telbetia.sr.mobile.ui.view.PressedImageView;

/**
 * Every field is final and set once by bind, so the references never change.
 */
public final class ActivityDeviceControlBinding implements ViewBinding {
  /**
   * Backs getRoot and is the same object as rootLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FlowLamp flowLampDeviceControl;

  /**
   * Guideline views are required like any other child, so removing either guideline id from the
   * layout makes bind throw.
   */
  @NonNull
  public final Guideline glMiddleHorizontal;

  @NonNull
  public final Guideline glMiddleVertical;

  @NonNull
  public final PressedImageView ivCircle;

  @NonNull
  public final ImageView ivCircleLeft;

  @NonNull
  public final ImageView ivCircleRight;

  @NonNull
  public final PressedImageView ivCross;

  @NonNull
  public final ImageView ivCurve;

  @NonNull
  public final PressedImageView ivSquare;

  @NonNull
  public final ImageView ivToolbarBack;

  @NonNull
  public final PressedImageView ivTriangle;

  @NonNull
  public final MoveControlView mcvMain;

  @NonNull
  public final MoveControlView mcvSmallLeft;

  @NonNull
  public final MoveControlView mcvSmallRight;

  /**
   * Space views are also null-checked, so spaceCurve and spaceMain must exist in the layout even
   * though they draw nothing.
   */
  @NonNull
  public final Space spaceCurve;

  @NonNull
  public final Space spaceMain;

  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Private, so instances exist only after bind has found every view passed here.
   */
  private ActivityDeviceControlBinding(@NonNull ConstraintLayout rootView,
      @NonNull FlowLamp flowLampDeviceControl, @NonNull Guideline glMiddleHorizontal,
      @NonNull Guideline glMiddleVertical, @NonNull PressedImageView ivCircle,
      @NonNull ImageView ivCircleLeft, @NonNull ImageView ivCircleRight,
      @NonNull PressedImageView ivCross, @NonNull ImageView ivCurve,
      @NonNull PressedImageView ivSquare, @NonNull ImageView ivToolbarBack,
      @NonNull PressedImageView ivTriangle, @NonNull MoveControlView mcvMain,
      @NonNull MoveControlView mcvSmallLeft, @NonNull MoveControlView mcvSmallRight,
      @NonNull Space spaceCurve, @NonNull Space spaceMain, @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.flowLampDeviceControl = flowLampDeviceControl;
    this.glMiddleHorizontal = glMiddleHorizontal;
    this.glMiddleVertical = glMiddleVertical;
    this.ivCircle = ivCircle;
    this.ivCircleLeft = ivCircleLeft;
    this.ivCircleRight = ivCircleRight;
    this.ivCross = ivCross;
    this.ivCurve = ivCurve;
    this.ivSquare = ivSquare;
    this.ivToolbarBack = ivToolbarBack;
    this.ivTriangle = ivTriangle;
    this.mcvMain = mcvMain;
    this.mcvSmallLeft = mcvSmallLeft;
    this.mcvSmallRight = mcvSmallRight;
    this.spaceCurve = spaceCurve;
    this.spaceMain = spaceMain;
    this.rootLayout = rootLayout;
  }

  /**
   * Returns the ConstraintLayout root, so callers can use the layout's constraint API on it
   * without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is passed to the inflater only so the root gets matching layout params; attaching
   * happens separately afterwards.
   */
  @NonNull
  public static ActivityDeviceControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to true would return parent instead of the layout root, so false
    // is always passed and the view is added by hand.
    View root = inflater.inflate(R.layout.activity_device_control, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException if parent is null while attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceControlBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step records the id before searching, so a break carries the missing id out of the
    // block. For example, with both iv_cross and mcv_main absent, the message names iv_cross,
    // because it comes first in this sequence.
    missingId: {
      id = R.id.flow_lamp_device_control;
      FlowLamp flowLampDeviceControl = ViewBindings.findChildViewById(rootView, id);
      if (flowLampDeviceControl == null) {
        break missingId;
      }

      id = R.id.gl_middle_horizontal;
      Guideline glMiddleHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (glMiddleHorizontal == null) {
        break missingId;
      }

      id = R.id.gl_middle_vertical;
      Guideline glMiddleVertical = ViewBindings.findChildViewById(rootView, id);
      if (glMiddleVertical == null) {
        break missingId;
      }

      id = R.id.iv_circle;
      // The lookup is typed, so if the view with this id is not a PressedImageView the assignment
      // fails with ClassCastException rather than returning null.
      PressedImageView ivCircle = ViewBindings.findChildViewById(rootView, id);
      if (ivCircle == null) {
        break missingId;
      }

      id = R.id.iv_circle_left;
      ImageView ivCircleLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivCircleLeft == null) {
        break missingId;
      }

      id = R.id.iv_circle_right;
      ImageView ivCircleRight = ViewBindings.findChildViewById(rootView, id);
      if (ivCircleRight == null) {
        break missingId;
      }

      id = R.id.iv_cross;
      PressedImageView ivCross = ViewBindings.findChildViewById(rootView, id);
      if (ivCross == null) {
        break missingId;
      }

      id = R.id.iv_curve;
      ImageView ivCurve = ViewBindings.findChildViewById(rootView, id);
      if (ivCurve == null) {
        break missingId;
      }

      id = R.id.iv_square;
      PressedImageView ivSquare = ViewBindings.findChildViewById(rootView, id);
      if (ivSquare == null) {
        break missingId;
      }

      id = R.id.iv_toolbar_back;
      ImageView ivToolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (ivToolbarBack == null) {
        break missingId;
      }

      id = R.id.iv_triangle;
      PressedImageView ivTriangle = ViewBindings.findChildViewById(rootView, id);
      if (ivTriangle == null) {
        break missingId;
      }

      id = R.id.mcv_main;
      MoveControlView mcvMain = ViewBindings.findChildViewById(rootView, id);
      if (mcvMain == null) {
        break missingId;
      }

      id = R.id.mcv_small_left;
      MoveControlView mcvSmallLeft = ViewBindings.findChildViewById(rootView, id);
      if (mcvSmallLeft == null) {
        break missingId;
      }

      id = R.id.mcv_small_right;
      MoveControlView mcvSmallRight = ViewBindings.findChildViewById(rootView, id);
      if (mcvSmallRight == null) {
        break missingId;
      }

      id = R.id.space_curve;
      Space spaceCurve = ViewBindings.findChildViewById(rootView, id);
      if (spaceCurve == null) {
        break missingId;
      }

      id = R.id.space_main;
      Space spaceMain = ViewBindings.findChildViewById(rootView, id);
      if (spaceMain == null) {
        break missingId;
      }

      // bind does not check the root's type beforehand. A root that is not a ConstraintLayout
      // throws ClassCastException here.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      return new ActivityDeviceControlBinding((ConstraintLayout) rootView, flowLampDeviceControl,
          glMiddleHorizontal, glMiddleVertical, ivCircle, ivCircleLeft, ivCircleRight, ivCross,
          ivCurve, ivSquare, ivToolbarBack, ivTriangle, mcvMain, mcvSmallLeft, mcvSmallRight,
          spaceCurve, spaceMain, rootLayout);
    }
    // Reached only by a break; the readable resource name replaces the raw integer id in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
