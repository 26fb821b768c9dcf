/*
 * Binds the dialog_personality_setting layout, whose ConstraintLayout root holds two options
 * (lively and quiet), each with an icon, a selected-state icon, a title, a description and a
 * containing layout, plus title, cancel and confirm texts. inflate builds the tree and bind fills
 * fifteen public fields, checking thirteen ids in a fixed order. A missing id throws a
 * NullPointerException naming the first absent one. personalityDialogView is the root itself, not
 * a separate child.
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

public final class DialogPersonalitySettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivLively;

  @NonNull
  public final ImageView ivLivelySelected;

  @NonNull
  public final ImageView ivQuiet;

  @NonNull
  public final ImageView ivQuietSelected;

  @NonNull
  public final ConstraintLayout layoutDialog;

  @NonNull
  public final ConstraintLayout layoutLively;

  @NonNull
  public final ConstraintLayout layoutQuiet;

  /**
   * Same reference as the private root; it is set by casting rather than by an id lookup, so it
   * can never be missing.
   */
  @NonNull
  public final ConstraintLayout personalityDialogView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvLively;

  @NonNull
  public final TextView tvLivelyDesc;

  @NonNull
  public final TextView tvQuiet;

  @NonNull
  public final TextView tvQuietDesc;

  @NonNull
  public final TextView tvTitle;

  /**
   * Sixteen views in a fixed positional order; bind must pass them in exactly this order, since
   * most share the same type and a swap would not be caught.
   */
  private DialogPersonalitySettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivLively, @NonNull ImageView ivLivelySelected, @NonNull ImageView ivQuiet,
      @NonNull ImageView ivQuietSelected, @NonNull ConstraintLayout layoutDialog,
      @NonNull ConstraintLayout layoutLively, @NonNull ConstraintLayout layoutQuiet,
      @NonNull ConstraintLayout personalityDialogView, @NonNull TextView tvCancel,
      @NonNull TextView tvConfirm, @NonNull TextView tvLively, @NonNull TextView tvLivelyDesc,
      @NonNull TextView tvQuiet, @NonNull TextView tvQuietDesc, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivLively = ivLively;
    this.ivLivelySelected = ivLivelySelected;
    this.ivQuiet = ivQuiet;
    this.ivQuietSelected = ivQuietSelected;
    this.layoutDialog = layoutDialog;
    this.layoutLively = layoutLively;
    this.layoutQuiet = layoutQuiet;
    this.personalityDialogView = personalityDialogView;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvLively = tvLively;
    this.tvLivelyDesc = tvLivelyDesc;
    this.tvQuiet = tvQuiet;
    this.tvQuietDesc = tvQuietDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPersonalitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout_ attributes are dropped; use the three-argument form when
    // a container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPersonalitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding afterwards gives the same result as attaching
    // directly. With attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_personality_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPersonalitySettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in this fixed order and the first null breaks out. For example, if iv_quiet
      // and tv_cancel are both missing, the exception names iv_quiet and tv_cancel is never
      // searched.
      id = R.id.iv_lively;
      ImageView ivLively = ViewBindings.findChildViewById(rootView, id);
      if (ivLively == null) {
        break missingId;
      }

      id = R.id.iv_lively_selected;
      ImageView ivLivelySelected = ViewBindings.findChildViewById(rootView, id);
      if (ivLivelySelected == null) {
        break missingId;
      }

      id = R.id.iv_quiet;
      ImageView ivQuiet = ViewBindings.findChildViewById(rootView, id);
      if (ivQuiet == null) {
        break missingId;
      }

      id = R.id.iv_quiet_selected;
      ImageView ivQuietSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivQuietSelected == null) {
        break missingId;
      }

      id = R.id.layout_dialog;
      ConstraintLayout layoutDialog = ViewBindings.findChildViewById(rootView, id);
      if (layoutDialog == null) {
        break missingId;
      }

      id = R.id.layout_lively;
      ConstraintLayout layoutLively = ViewBindings.findChildViewById(rootView, id);
      if (layoutLively == null) {
        break missingId;
      }

      id = R.id.layout_quiet;
      ConstraintLayout layoutQuiet = ViewBindings.findChildViewById(rootView, id);
      if (layoutQuiet == null) {
        break missingId;
      }

      // Cast placed between lookups. If the root is not a ConstraintLayout, a ClassCastException
      // is thrown here, after the seven layout and image lookups have already succeeded.
      ConstraintLayout personalityDialogView = (ConstraintLayout) rootView;

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_lively;
      TextView tvLively = ViewBindings.findChildViewById(rootView, id);
      if (tvLively == null) {
        break missingId;
      }

      id = R.id.tv_lively_desc;
      TextView tvLivelyDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvLivelyDesc == null) {
        break missingId;
      }

      id = R.id.tv_quiet;
      TextView tvQuiet = ViewBindings.findChildViewById(rootView, id);
      if (tvQuiet == null) {
        break missingId;
      }

      id = R.id.tv_quiet_desc;
      TextView tvQuietDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvQuietDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root appears twice, once as rootView and once as personalityDialogView, both the same
      // object.
      return new DialogPersonalitySettingBinding((ConstraintLayout) rootView, ivLively,
          ivLivelySelected, ivQuiet, ivQuietSelected, layoutDialog, layoutLively, layoutQuiet,
          personalityDialogView, tvCancel, tvConfirm, tvLively, tvLivelyDesc, tvQuiet, tvQuietDesc,
          tvTitle);
    }
    // Reached only by a break, so id holds the resource id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
