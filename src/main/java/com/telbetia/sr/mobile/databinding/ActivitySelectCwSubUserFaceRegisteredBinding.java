/*
 * Turns the activity_select_cw_sub_user_face_registered layout into a holder of typed view
 * references. inflate builds the view tree and passes it to bind. bind looks up nine child views
 * by id and returns them together. If any of the nine is absent, bind throws instead of returning
 * a partly filled holder, so every field of an instance is non-null.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivitySelectCwSubUserFaceRegisteredBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot; it is the same view passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ConstraintLayout clEmpty;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvAdd;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvEmptyHint;

  @NonNull
  public final TextView tvTopHint;

  /**
   * Private, so bind is the only caller and each argument has already passed its null check.
   */
  private ActivitySelectCwSubUserFaceRegisteredBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout clContent, @NonNull ConstraintLayout clEmpty,
      @NonNull ImageView ivEmpty, @NonNull RecyclerView rvList, @NonNull TextView tvAdd,
      @NonNull TextView tvConfirm, @NonNull TextView tvEmpty, @NonNull TextView tvEmptyHint,
      @NonNull TextView tvTopHint) {
    this.root = root;
    this.clContent = clContent;
    this.clEmpty = clEmpty;
    this.ivEmpty = ivEmpty;
    this.rvList = rvList;
    this.tvAdd = tvAdd;
    this.tvConfirm = tvConfirm;
    this.tvEmpty = tvEmpty;
    this.tvEmptyHint = tvEmptyHint;
    this.tvTopHint = tvTopHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivitySelectCwSubUserFaceRegisteredBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and attachToParent false, the root is returned detached, ready for
    // setContentView or a later addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectCwSubUserFaceRegisteredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent is used only to build the root's layout params.
    // Attaching happens through addView below, which means attachToParent true with a null parent
    // fails on that call.
    View root = inflater.inflate(R.layout.activity_select_cw_sub_user_face_registered, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectCwSubUserFaceRegisteredBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so the error can name the missing view.
    int id;
    // Each step sets id, then breaks out of this block on null, so the code after the block runs
    // only when a view is missing. For example, if cl_content through rv_list are found but tv_add
    // is not, the break leaves id equal to R.id.tv_add and tv_confirm onward are never searched.
    missingId: {
      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.cl_empty;
      ConstraintLayout clEmpty = ViewBindings.findChildViewById(rootView, id);
      if (clEmpty == null) {
        break missingId;
      }

      id = R.id.iv_empty;
      ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.tv_add;
      TextView tvAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_empty_hint;
      TextView tvEmptyHint = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyHint == null) {
        break missingId;
      }

      id = R.id.tv_top_hint;
      TextView tvTopHint = ViewBindings.findChildViewById(rootView, id);
      if (tvTopHint == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new ActivitySelectCwSubUserFaceRegisteredBinding((ConstraintLayout) rootView, clContent,
          clEmpty, ivEmpty, rvList, tvAdd, tvConfirm, tvEmpty, tvEmptyHint, tvTopHint);
    }
    // Turns the numeric id into its package:type/entry resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
