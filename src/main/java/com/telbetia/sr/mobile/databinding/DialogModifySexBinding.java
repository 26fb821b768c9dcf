/*
 * Binds the dialog_modify_sex layout: a ConstraintLayout root holding a background image, two
 * image, layout and text views each for man and woman, and a dialog container. inflate builds the
 * tree from that resource and optionally attaches it to a parent before bind runs. bind resolves
 * eight children by id in a fixed order and then builds the instance through the private
 * constructor. Unlike several sibling bindings, there is no public root field; the root is reached
 * only through getRoot.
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

public final class DialogModifySexBinding implements ViewBinding {
  /**
   * The only reference to the root view; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivMan;

  @NonNull
  public final ImageView ivWoman;

  @NonNull
  public final ConstraintLayout layoutDialog;

  @NonNull
  public final ConstraintLayout layoutMan;

  @NonNull
  public final ConstraintLayout layoutWoman;

  @NonNull
  public final TextView tvMan;

  @NonNull
  public final TextView tvWoman;

  private DialogModifySexBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBackground, @NonNull ImageView ivMan, @NonNull ImageView ivWoman,
      @NonNull ConstraintLayout layoutDialog, @NonNull ConstraintLayout layoutMan,
      @NonNull ConstraintLayout layoutWoman, @NonNull TextView tvMan, @NonNull TextView tvWoman) {
    this.rootView = rootView;
    this.ivBackground = ivBackground;
    this.ivMan = ivMan;
    this.ivWoman = ivWoman;
    this.layoutDialog = layoutDialog;
    this.layoutMan = layoutMan;
    this.layoutWoman = layoutWoman;
    this.tvMan = tvMan;
    this.tvWoman = tvWoman;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogModifySexBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the caller adds getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogModifySexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the inflater never attaches, and addView below does
    // so only on request.
    View root = inflater.inflate(R.layout.dialog_modify_sex, parent, false);
    // Needs a non-null parent when true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogModifySexBinding bind(@NonNull View rootView) {
    // Assigned before every lookup, so after a break it identifies the missing child for the
    // message.
    int id;
    // Lookups run in this order: iv_background, iv_man, iv_woman, layout_dialog, layout_man,
    // layout_woman, tv_man, tv_woman. The first null breaks out to the throw, so if iv_woman and
    // tv_man are both missing, only iv_woman is named.
    missingId: {
      id = R.id.iv_background;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.iv_man;
      ImageView ivMan = ViewBindings.findChildViewById(rootView, id);
      if (ivMan == null) {
        break missingId;
      }

      id = R.id.iv_woman;
      ImageView ivWoman = ViewBindings.findChildViewById(rootView, id);
      if (ivWoman == null) {
        break missingId;
      }

      id = R.id.layout_dialog;
      ConstraintLayout layoutDialog = ViewBindings.findChildViewById(rootView, id);
      if (layoutDialog == null) {
        break missingId;
      }

      id = R.id.layout_man;
      ConstraintLayout layoutMan = ViewBindings.findChildViewById(rootView, id);
      if (layoutMan == null) {
        break missingId;
      }

      id = R.id.layout_woman;
      ConstraintLayout layoutWoman = ViewBindings.findChildViewById(rootView, id);
      if (layoutWoman == null) {
        break missingId;
      }

      id = R.id.tv_man;
      TextView tvMan = ViewBindings.findChildViewById(rootView, id);
      if (tvMan == null) {
        break missingId;
      }

      id = R.id.tv_woman;
      TextView tvWoman = ViewBindings.findChildViewById(rootView, id);
      if (tvWoman == null) {
        break missingId;
      }

      // The root is cast only here, after all eight lookups. A root that is not a ConstraintLayout
      // therefore gets past every lookup and throws ClassCastException at this point, unless a
      // child is missing first.
      return new DialogModifySexBinding((ConstraintLayout) rootView, ivBackground, ivMan, ivWoman,
          layoutDialog, layoutMan, layoutWoman, tvMan, tvWoman);
    }
    // Resolves the full resource name of the missing id; an id that cannot be resolved throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
