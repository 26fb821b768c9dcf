/*
 * Binds the dialog_leave_station_error layout to typed fields. inflate builds the view tree from
 * that resource, adds it to a parent only on request, and passes it to bind. bind looks up each
 * required child by id, in a fixed order, and builds the instance through the private constructor.
 * So a binding exists only when all seven child lookups succeed. The root ConstraintLayout is held
 * twice: as the private rootView returned by getRoot and as the public root field, and both are
 * the same object.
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

public final class DialogLeaveStationErrorBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same ConstraintLayout that bind also stores in root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivRobot;

  @NonNull
  public final ConstraintLayout layoutDialog;

  /**
   * Not a child lookup: bind fills it by casting the view it was given, so it is identical to
   * rootView.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvTips1;

  @NonNull
  public final TextView tvTips2;

  @NonNull
  public final TextView tvTitle;

  private DialogLeaveStationErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBackground, @NonNull ImageView ivRobot,
      @NonNull ConstraintLayout layoutDialog, @NonNull ConstraintLayout root,
      @NonNull TextView tvConfirm, @NonNull TextView tvTips1, @NonNull TextView tvTips2,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBackground = ivBackground;
    this.ivRobot = ivRobot;
    this.layoutDialog = layoutDialog;
    this.root = root;
    this.tvConfirm = tvConfirm;
    this.tvTips1 = tvTips1;
    this.tvTips2 = tvTips2;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLeaveStationErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the tree is built without parent layout params and left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLeaveStationErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lets the inflater create layout params that suit it; attaching is always
    // done separately below, so the returned view is this layout's own root.
    View root = inflater.inflate(R.layout.dialog_leave_station_error, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLeaveStationErrorBinding bind(@NonNull View rootView) {
    // Set just before each lookup, so after a break it still holds the id of the child that was
    // not found.
    int id;
    // Breaking out of this labelled block skips the return and falls through to the throw. Because
    // the lookups run in order, only the first missing child is reported: if iv_robot and tv_title
    // are both absent, the message names iv_robot.
    missingId: {
      id = R.id.iv_background;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.iv_robot;
      ImageView ivRobot = ViewBindings.findChildViewById(rootView, id);
      if (ivRobot == null) {
        break missingId;
      }

      id = R.id.layout_dialog;
      ConstraintLayout layoutDialog = ViewBindings.findChildViewById(rootView, id);
      if (layoutDialog == null) {
        break missingId;
      }

      // This cast comes after three lookups. A wrong root type that also lacks iv_background fails
      // with the NullPointerException instead. With those three present, it throws
      // ClassCastException here.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_tips_1;
      TextView tvTips1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTips1 == null) {
        break missingId;
      }

      id = R.id.tv_tips_2;
      TextView tvTips2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTips2 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogLeaveStationErrorBinding((ConstraintLayout) rootView, ivBackground, ivRobot,
          layoutDialog, root, tvConfirm, tvTips1, tvTips2, tvTitle);
    }
    // Turns the int id into its full resource name for the message; this throws
    // Resources.NotFoundException if the id cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
