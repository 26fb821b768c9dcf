/*
 * Binds the six required views of activity_user_extend_function_management to typed fields.
 * inflate turns the layout into a view tree and forwards its root to bind. bind fetches iv_line_1,
 * iv_line_2, iv_message_center, layout_message_center, tv_introduce and tv_message_center in that
 * order, failing on the first one that is absent. getRoot hands back the root.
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
 * Fields are assigned once, in the private constructor, from views that bind has already found, so
 * each is non-null.
 */
public final class ActivityUserExtendFunctionManagementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivLine1;

  @NonNull
  public final ImageView ivLine2;

  @NonNull
  public final ImageView ivMessageCenter;

  @NonNull
  public final ConstraintLayout layoutMessageCenter;

  @NonNull
  public final TextView tvIntroduce;

  @NonNull
  public final TextView tvMessageCenter;

  /**
   * Invoked only by bind, after all six lookups have succeeded.
   */
  private ActivityUserExtendFunctionManagementBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivLine1, @NonNull ImageView ivLine2, @NonNull ImageView ivMessageCenter,
      @NonNull ConstraintLayout layoutMessageCenter, @NonNull TextView tvIntroduce,
      @NonNull TextView tvMessageCenter) {
    this.rootView = rootView;
    this.ivLine1 = ivLine1;
    this.ivLine2 = ivLine2;
    this.ivMessageCenter = ivMessageCenter;
    this.layoutMessageCenter = layoutMessageCenter;
    this.tvIntroduce = tvIntroduce;
    this.tvMessageCenter = tvMessageCenter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false.
   */
  @NonNull
  public static ActivityUserExtendFunctionManagementBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes false to the inflater in all cases, so the root can only be attached by the explicit
   * addView, which needs a non-null parent.
   */
  @NonNull
  public static ActivityUserExtendFunctionManagementBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_user_extend_function_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The search runs over the descendants of rootView, which must be a ConstraintLayout for the
   * cast on success.
   */
  @NonNull
  public static ActivityUserExtendFunctionManagementBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Only the first missing view in this order is reported; a layout lacking iv_line_2 and
      // tv_introduce fails naming iv_line_2.
      id = R.id.iv_line_1;
      ImageView ivLine1 = ViewBindings.findChildViewById(rootView, id);
      if (ivLine1 == null) {
        break missingId;
      }

      id = R.id.iv_line_2;
      ImageView ivLine2 = ViewBindings.findChildViewById(rootView, id);
      if (ivLine2 == null) {
        break missingId;
      }

      id = R.id.iv_message_center;
      ImageView ivMessageCenter = ViewBindings.findChildViewById(rootView, id);
      if (ivMessageCenter == null) {
        break missingId;
      }

      id = R.id.layout_message_center;
      ConstraintLayout layoutMessageCenter = ViewBindings.findChildViewById(rootView, id);
      if (layoutMessageCenter == null) {
        break missingId;
      }

      id = R.id.tv_introduce;
      TextView tvIntroduce = ViewBindings.findChildViewById(rootView, id);
      if (tvIntroduce == null) {
        break missingId;
      }

      id = R.id.tv_message_center;
      TextView tvMessageCenter = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageCenter == null) {
        break missingId;
      }

      return new ActivityUserExtendFunctionManagementBinding((ConstraintLayout) rootView, ivLine1,
          ivLine2, ivMessageCenter, layoutMessageCenter, tvIntroduce, tvMessageCenter);
    }
    // Reached only via a break, with id holding the resource id of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
