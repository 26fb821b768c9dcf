/*
 * Gives typed, non-null access to every view of layout activity_device_bluetooth_le_control. Both
 * inflate overloads funnel into bind. bind looks up twenty-five children one by one in a fixed
 * order and stops at the first id that is absent. Only when all are found does the private
 * constructor run, so every public field is set once and never null. The root itself is not looked
 * up: it is cast to ConstraintLayout and stored twice, as rootView and as container.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.ControlView.MoveControlView;
import com.telbetia.sr.mobile.ui.view.FlowLamp;
import com.telbetia.sr.mobile.ui.view.PressedImageView;

public final class ActivityDeviceBluetoothLeControlBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; it is the same object as the public container field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not a child lookup: bind assigns the cast root here, so container == getRoot(), and changes
   * made through either affect the same view.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FlowLamp flowLampDeviceControl;

  /**
   * Guidelines are required like any other child; removing one from the layout makes bind throw
   * even though a guideline draws nothing.
   */
  @NonNull
  public final Guideline glMiddleHorizontal;

  @NonNull
  public final Guideline glMiddleVertical;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final PressedImageView ivCircle;

  @NonNull
  public final ImageView ivCircleLeft;

  @NonNull
  public final ImageView ivCircleRight;

  @NonNull
  public final PressedImageView ivCross;

  @NonNull
  public final PressedImageView ivSquare;

  @NonNull
  public final ImageView ivToolbarBack;

  @NonNull
  public final ImageView ivToolbarHelp;

  @NonNull
  public final PressedImageView ivTriangle;

  @NonNull
  public final MoveControlView mcvMain;

  @NonNull
  public final MoveControlView mcvSmallLeft;

  @NonNull
  public final MoveControlView mcvSmallRight;

  @NonNull
  public final RecyclerView rvControlled;

  @NonNull
  public final RecyclerView rvScanned;

  @NonNull
  public final Space spaceMain;

  @NonNull
  public final TextView tvScan;

  @NonNull
  public final FrameLayout vgScan;

  @NonNull
  public final FrameLayout vgScanContainer;

  @NonNull
  public final LinearLayout vgScanHasDevices;

  @NonNull
  public final LinearLayout vgScanNoDevices;

  @NonNull
  public final FrameLayout vgStateContainer;

  /**
   * Typed as plain View, so the layout may declare any view class for view_mask without causing a
   * cast failure in bind.
   */
  @NonNull
  public final View viewMask;

  /**
   * Parameter order must match the argument list in bind exactly. Several neighbours share a type,
   * such as the three MoveControlView and two RecyclerView slots, so a swap would still compile
   * and silently bind the wrong view.
   */
  private ActivityDeviceBluetoothLeControlBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull FlowLamp flowLampDeviceControl,
      @NonNull Guideline glMiddleHorizontal, @NonNull Guideline glMiddleVertical,
      @NonNull ImageView ivArrow, @NonNull PressedImageView ivCircle,
      @NonNull ImageView ivCircleLeft, @NonNull ImageView ivCircleRight,
      @NonNull PressedImageView ivCross, @NonNull PressedImageView ivSquare,
      @NonNull ImageView ivToolbarBack, @NonNull ImageView ivToolbarHelp,
      @NonNull PressedImageView ivTriangle, @NonNull MoveControlView mcvMain,
      @NonNull MoveControlView mcvSmallLeft, @NonNull MoveControlView mcvSmallRight,
      @NonNull RecyclerView rvControlled, @NonNull RecyclerView rvScanned,
      @NonNull Space spaceMain, @NonNull TextView tvScan, @NonNull FrameLayout vgScan,
      @NonNull FrameLayout vgScanContainer, @NonNull LinearLayout vgScanHasDevices,
      @NonNull LinearLayout vgScanNoDevices, @NonNull FrameLayout vgStateContainer,
      @NonNull View viewMask) {
    this.rootView = rootView;
    this.container = container;
    this.flowLampDeviceControl = flowLampDeviceControl;
    this.glMiddleHorizontal = glMiddleHorizontal;
    this.glMiddleVertical = glMiddleVertical;
    this.ivArrow = ivArrow;
    this.ivCircle = ivCircle;
    this.ivCircleLeft = ivCircleLeft;
    this.ivCircleRight = ivCircleRight;
    this.ivCross = ivCross;
    this.ivSquare = ivSquare;
    this.ivToolbarBack = ivToolbarBack;
    this.ivToolbarHelp = ivToolbarHelp;
    this.ivTriangle = ivTriangle;
    this.mcvMain = mcvMain;
    this.mcvSmallLeft = mcvSmallLeft;
    this.mcvSmallRight = mcvSmallRight;
    this.rvControlled = rvControlled;
    this.rvScanned = rvScanned;
    this.spaceMain = spaceMain;
    this.tvScan = tvScan;
    this.vgScan = vgScan;
    this.vgScanContainer = vgScanContainer;
    this.vgScanHasDevices = vgScanHasDevices;
    this.vgScanNoDevices = vgScanNoDevices;
    this.vgStateContainer = vgStateContainer;
    this.viewMask = viewMask;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceBluetoothLeControlBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root element's layout_ attributes are not turned into LayoutParams; pass
    // the target ViewGroup when those attributes matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceBluetoothLeControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and attaches in the next step only when asked, so a parent passed
    // with attachToParent false only supplies LayoutParams.
    View root = inflater.inflate(R.layout.activity_device_bluetooth_le_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceBluetoothLeControlBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // The labeled block lets each failed lookup jump straight to the error code below, with id
    // left at the failing lookup's value, instead of nesting an if for each of the twenty-five
    // views.
    missingId: {
      // Lookups search only the root's descendants, and their order decides which id is reported
      // when several are missing: if both flow_lamp_device_control and view_mask are absent, only
      // flow_lamp_device_control is named.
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

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      // findChildViewById is generic, so the declared type here sets the expected class; a view
      // with this id but another class surfaces as a ClassCastException, not as a missing view.
      id = R.id.iv_circle;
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

      id = R.id.iv_toolbar_help;
      ImageView ivToolbarHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivToolbarHelp == null) {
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

      id = R.id.rv_controlled;
      RecyclerView rvControlled = ViewBindings.findChildViewById(rootView, id);
      if (rvControlled == null) {
        break missingId;
      }

      id = R.id.rv_scanned;
      RecyclerView rvScanned = ViewBindings.findChildViewById(rootView, id);
      if (rvScanned == null) {
        break missingId;
      }

      id = R.id.space_main;
      Space spaceMain = ViewBindings.findChildViewById(rootView, id);
      if (spaceMain == null) {
        break missingId;
      }

      id = R.id.tv_scan;
      TextView tvScan = ViewBindings.findChildViewById(rootView, id);
      if (tvScan == null) {
        break missingId;
      }

      id = R.id.vg_scan;
      FrameLayout vgScan = ViewBindings.findChildViewById(rootView, id);
      if (vgScan == null) {
        break missingId;
      }

      id = R.id.vg_scan_container;
      FrameLayout vgScanContainer = ViewBindings.findChildViewById(rootView, id);
      if (vgScanContainer == null) {
        break missingId;
      }

      id = R.id.vg_scan_has_devices;
      LinearLayout vgScanHasDevices = ViewBindings.findChildViewById(rootView, id);
      if (vgScanHasDevices == null) {
        break missingId;
      }

      id = R.id.vg_scan_no_devices;
      LinearLayout vgScanNoDevices = ViewBindings.findChildViewById(rootView, id);
      if (vgScanNoDevices == null) {
        break missingId;
      }

      id = R.id.vg_state_container;
      FrameLayout vgStateContainer = ViewBindings.findChildViewById(rootView, id);
      if (vgStateContainer == null) {
        break missingId;
      }

      id = R.id.view_mask;
      View viewMask = ViewBindings.findChildViewById(rootView, id);
      if (viewMask == null) {
        break missingId;
      }

      // Reuses the root instead of a lookup, because findChildViewById searches children and never
      // matches the root view itself.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // rootView is cast again; both casts act on the same object, so the rootView and container
      // fields end up identical.
      return new ActivityDeviceBluetoothLeControlBinding((ConstraintLayout) rootView, container,
          flowLampDeviceControl, glMiddleHorizontal, glMiddleVertical, ivArrow, ivCircle,
          ivCircleLeft, ivCircleRight, ivCross, ivSquare, ivToolbarBack, ivToolbarHelp, ivTriangle,
          mcvMain, mcvSmallLeft, mcvSmallRight, rvControlled, rvScanned, spaceMain, tvScan, vgScan,
          vgScanContainer, vgScanHasDevices, vgScanNoDevices, vgStateContainer, viewMask);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name, so the message ends in something like id/rv_scanned when rv_scanned
    // is the first absent child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
