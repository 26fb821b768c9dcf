/*
 * Holds typed references to the views of the dialog_ai_teacher_wrong_knowledge layout, so callers
 * can reach them without repeated id lookups. Either inflate overload inflates the layout and
 * hands the root to bind. bind can also be called directly on a view inflated elsewhere; it
 * resolves each required child by id and fails fast on the first id it cannot find. The object
 * holds the root FrameLayout, also exposed as rootFrame, plus seven child views. All fields are
 * final, so the references never change after construction.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

/**
 * ai 老师 - 错题集
 */
public final class DialogAiTeacherWrongKnowledgeBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind stores the same object in rootFrame, so the two are interchangeable.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ImageView ivDesc;

  @NonNull
  public final FrameLayout rootFrame;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvNotice;

  @NonNull
  public final TextView tvStep1;

  @NonNull
  public final TextView tvStep2;

  @NonNull
  public final TextView tvTitle;

  private DialogAiTeacherWrongKnowledgeBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull ImageView ivDesc,
      @NonNull FrameLayout rootFrame, @NonNull TextView tvCancel, @NonNull TextView tvNotice,
      @NonNull TextView tvStep1, @NonNull TextView tvStep2, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.ivDesc = ivDesc;
    this.rootFrame = rootFrame;
    this.tvCancel = tvCancel;
    this.tvNotice = tvNotice;
    this.tvStep1 = tvStep1;
    this.tvStep2 = tvStep2;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAiTeacherWrongKnowledgeBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's XML layout_ attributes are not turned into layout params; the
    // caller attaches the returned view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAiTeacherWrongKnowledgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout params and the
    // returned view is the layout root. Attaching happens below and only on request, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_ai_teacher_wrong_knowledge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAiTeacherWrongKnowledgeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores the id before looking it up. A break out of this block therefore leaves id
    // at the first view that was missing, and the code after the block turns it into a readable
    // resource name.
    missingId: {
      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.iv_desc;
      ImageView ivDesc = ViewBindings.findChildViewById(rootView, id);
      if (ivDesc == null) {
        break missingId;
      }

      // This field is the root view itself, so it is cast rather than searched for; a root of
      // another type throws ClassCastException here.
      FrameLayout rootFrame = (FrameLayout) rootView;

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_notice;
      TextView tvNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvNotice == null) {
        break missingId;
      }

      id = R.id.tv_step_1;
      TextView tvStep1 = ViewBindings.findChildViewById(rootView, id);
      if (tvStep1 == null) {
        break missingId;
      }

      id = R.id.tv_step_2;
      TextView tvStep2 = ViewBindings.findChildViewById(rootView, id);
      if (tvStep2 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogAiTeacherWrongKnowledgeBinding((FrameLayout) rootView, clContent, ivDesc,
          rootFrame, tvCancel, tvNotice, tvStep1, tvStep2, tvTitle);
    }
    // Reached only through a break. For example, if tv_notice is absent, cl_content, iv_desc and
    // tv_cancel resolve, id is left at R.id.tv_notice, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
