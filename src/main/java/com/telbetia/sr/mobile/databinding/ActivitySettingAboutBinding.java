/*
 * Binds the activity_setting_about layout into an object whose public final fields hold a Button,
 * a Guideline, two ImageViews, three Space views and two TextViews, plus the root. inflate builds
 * the tree and calls bind, which requires every one of these views, including the Guideline and
 * Space views, before it builds the object. The private constructor only stores what bind found,
 * so each field is non-null and set once.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivitySettingAboutBinding implements ViewBinding {
  /**
   * Returned by getRoot; rootLayout refers to the same ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final Button btnCheckVersion;

  @NonNull
  public final Guideline glMiddleHorizontal;

  @NonNull
  public final ImageView ivQrCode;

  @NonNull
  public final ImageView ivRedDot;

  @NonNull
  public final Space spaceBtnRight;

  @NonNull
  public final Space spaceBtnTop;

  @NonNull
  public final Space spaceMain;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvVersionInfo;

  @NonNull
  public final ConstraintLayout rootLayout;

  private ActivitySettingAboutBinding(@NonNull ConstraintLayout root,
      @NonNull Button btnCheckVersion, @NonNull Guideline glMiddleHorizontal,
      @NonNull ImageView ivQrCode, @NonNull ImageView ivRedDot, @NonNull Space spaceBtnRight,
      @NonNull Space spaceBtnTop, @NonNull Space spaceMain, @NonNull TextView tvAppName,
      @NonNull TextView tvVersionInfo, @NonNull ConstraintLayout rootLayout) {
    this.root = root;
    this.btnCheckVersion = btnCheckVersion;
    this.glMiddleHorizontal = glMiddleHorizontal;
    this.ivQrCode = ivQrCode;
    this.ivRedDot = ivRedDot;
    this.spaceBtnRight = spaceBtnRight;
    this.spaceBtnTop = spaceBtnTop;
    this.spaceMain = spaceMain;
    this.tvAppName = tvAppName;
    this.tvVersionInfo = tvVersionInfo;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivitySettingAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the root; when parent is given, it only supplies layout params,
    // and the root is attached below only on request.
    View root = inflater.inflate(R.layout.activity_setting_about, parent, false);
    // addView is called on parent, so parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingAboutBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it holds the ID that failed.
    int id;
    missingId: {
      id = R.id.btn_check_version;
      Button btnCheckVersion = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckVersion == null) {
        break missingId;
      }

      id = R.id.gl_middle_horizontal;
      // A Guideline is found by ID like any other view, and its absence fails the bind the same
      // way.
      Guideline glMiddleHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (glMiddleHorizontal == null) {
        break missingId;
      }

      id = R.id.iv_qr_code;
      ImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCode == null) {
        break missingId;
      }

      id = R.id.iv_red_dot;
      ImageView ivRedDot = ViewBindings.findChildViewById(rootView, id);
      if (ivRedDot == null) {
        break missingId;
      }

      id = R.id.space_btn_right;
      // Space views are required too; a layout without space_btn_right stops here.
      Space spaceBtnRight = ViewBindings.findChildViewById(rootView, id);
      if (spaceBtnRight == null) {
        break missingId;
      }

      id = R.id.space_btn_top;
      Space spaceBtnTop = ViewBindings.findChildViewById(rootView, id);
      if (spaceBtnTop == null) {
        break missingId;
      }

      id = R.id.space_main;
      Space spaceMain = ViewBindings.findChildViewById(rootView, id);
      if (spaceMain == null) {
        break missingId;
      }

      id = R.id.tv_app_name;
      TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tv_version_info;
      TextView tvVersionInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionInfo == null) {
        break missingId;
      }

      // Here the cast comes after all nine lookups, so a root of the wrong type is reported only
      // once every child has been found.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      return new ActivitySettingAboutBinding((ConstraintLayout) rootView, btnCheckVersion,
          glMiddleHorizontal, ivQrCode, ivRedDot, spaceBtnRight, spaceBtnTop, spaceMain, tvAppName,
          tvVersionInfo, rootLayout);
    }
    // Reached only by a break; for example, if everything up to iv_qr_code is found but iv_red_dot
    // is not, the message names iv_red_dot.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
