/*
 * Binds activity_user_system_permission_detail, a ConstraintLayout-rooted layout, to eight child
 * references: four ImageViews, one nested ConstraintLayout and three TextViews. Creation always
 * runs through bind, whether the caller inflates here or passes an already inflated view. bind
 * either returns a fully populated object or throws on the first missing ID.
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
 * {@code R.layout.activity_user_system_permission_detail} 布局的视图绑定。
 *
 * 以下为视图字段：
 *
 * - {@code line1Image}：{@link ImageView}
 * - {@code line2Image}：{@link ImageView}
 * - {@code permissionArrow}：{@link ImageView}
 * - {@code symbolImage}：{@link ImageView}
 * - {@code permissionLayout}：{@link ConstraintLayout}
 * - {@code messageText}：{@link TextView}
 * - {@code permissionNameText}：{@link TextView}
 * - {@code permissionStateText}：{@link TextView}
 */
public final class ActivityUserSystemPermissionDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView line1Image;

  @NonNull
  public final ImageView line2Image;

  @NonNull
  public final ImageView permissionArrow;

  @NonNull
  public final ImageView symbolImage;

  @NonNull
  public final ConstraintLayout permissionLayout;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView permissionNameText;

  @NonNull
  public final TextView permissionStateText;

  /**
   * Reachable only from bind, which has null-checked every argument, so all eight fields are
   * non-null after construction.
   */
  private ActivityUserSystemPermissionDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView line1Image, @NonNull ImageView line2Image,
      @NonNull ImageView permissionArrow, @NonNull ImageView symbolImage,
      @NonNull ConstraintLayout permissionLayout, @NonNull TextView messageText,
      @NonNull TextView permissionNameText, @NonNull TextView permissionStateText) {
    this.rootView = rootView;
    this.line1Image = line1Image;
    this.line2Image = line2Image;
    this.permissionArrow = permissionArrow;
    this.symbolImage = symbolImage;
    this.permissionLayout = permissionLayout;
    this.messageText = messageText;
    this.permissionNameText = permissionNameText;
    this.permissionStateText = permissionStateText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserSystemPermissionDetailBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): a detached tree with no container-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserSystemPermissionDetailBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent is used only for layout params here; with attachToRoot false the inflater
    // returns the layout root.
    View root = inflater.inflate(R.layout.activity_user_system_permission_detail, parent, false);
    // The manual attach keeps the returned root for bind. A true flag with a null parent would
    // fail at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserSystemPermissionDetailBinding bind(@NonNull View rootView) {
    // 任一必需视图缺失时跳出，并报告其资源 ID
    int id;
    // Lookups go in a fixed order from iv_line_1 to tv_permission_state. The ID is recorded before
    // each one, so the failing view is known after a break.
    missingId: {
      id = R.id.iv_line_1;
      ImageView line1Image = ViewBindings.findChildViewById(rootView, id);
      if (line1Image == null) {
        break missingId;
      }

      id = R.id.iv_line_2;
      ImageView line2Image = ViewBindings.findChildViewById(rootView, id);
      if (line2Image == null) {
        break missingId;
      }

      id = R.id.iv_permission_arrow;
      ImageView permissionArrow = ViewBindings.findChildViewById(rootView, id);
      if (permissionArrow == null) {
        break missingId;
      }

      // As with every lookup here, a view with this ID but a class other than ImageView fails with
      // ClassCastException on assignment rather than at the null check.
      id = R.id.iv_symbol;
      ImageView symbolImage = ViewBindings.findChildViewById(rootView, id);
      if (symbolImage == null) {
        break missingId;
      }

      id = R.id.layout_permission;
      ConstraintLayout permissionLayout = ViewBindings.findChildViewById(rootView, id);
      if (permissionLayout == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.tv_permission_name;
      TextView permissionNameText = ViewBindings.findChildViewById(rootView, id);
      if (permissionNameText == null) {
        break missingId;
      }

      // Passing this final check means all eight references exist, so the block returns instead of
      // falling through to the error path.
      id = R.id.tv_permission_state;
      TextView permissionStateText = ViewBindings.findChildViewById(rootView, id);
      if (permissionStateText == null) {
        break missingId;
      }

      return new ActivityUserSystemPermissionDetailBinding((ConstraintLayout) rootView, line1Image,
          line2Image, permissionArrow, symbolImage, permissionLayout, messageText,
          permissionNameText, permissionStateText);
    }
    // For example, if iv_permission_arrow is absent, id holds its ID and the exception text ends
    // with id/iv_permission_arrow.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
