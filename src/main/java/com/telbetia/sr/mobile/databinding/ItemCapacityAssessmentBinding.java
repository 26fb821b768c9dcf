/*
 * Holds typed references to the views of the item_capacity_assessment layout, so callers can reach
 * them without repeated lookups. A caller gets an instance from one of the two inflate methods,
 * which inflate the layout and pass its root to bind. A caller can also call bind directly on a
 * view that was inflated elsewhere. bind looks up each of the 27 child views by id in a fixed
 * order, and it calls the private constructor only when all of them are found, so every public
 * field of a returned instance is non-null. The first missing id stops the search and is reported
 * in a NullPointerException.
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
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

public final class ItemCapacityAssessmentBinding implements ViewBinding {
  /**
   * The layout's top-level view, kept private and exposed through getRoot. bind casts the passed
   * root to ConstraintLayout, so a layout whose root is some other type fails there with
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clAssessment;

  @NonNull
  public final ConstraintLayout clAssessmentResult;

  @NonNull
  public final ConstraintLayout clBottomDecoration;

  @NonNull
  public final ConstraintLayout clChatContent;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ConstraintLayout clConversation;

  @NonNull
  public final ConstraintLayout clTopDecoration;

  @NonNull
  public final EnhancedImageView eivBottomLeft;

  @NonNull
  public final EnhancedImageView eivBottomRight;

  @NonNull
  public final EnhancedImageView eivTopLeft;

  @NonNull
  public final EnhancedImageView eivTopRight;

  @NonNull
  public final ImageView ivDivider1;

  @NonNull
  public final ImageView ivDivider2;

  /**
   * Only the RecyclerView itself is bound here. This class sets no adapter or layout manager on
   * it, so whoever uses the binding must attach them.
   */
  @NonNull
  public final RecyclerView rvChatContent;

  @NonNull
  public final TextView tvAssessmentContent;

  @NonNull
  public final TextView tvAssessmentHint;

  @NonNull
  public final TextView tvAssessmentNo;

  @NonNull
  public final TextView tvAssessmentTitle;

  @NonNull
  public final TextView tvAssessmentYes;

  @NonNull
  public final TextView tvChatContent;

  @NonNull
  public final TextView tvCheckAll;

  @NonNull
  public final TextView tvGuide;

  @NonNull
  public final TextView tvNeedNotice;

  @NonNull
  public final TextView tvTag;

  @NonNull
  public final TextView tvTarget;

  @NonNull
  public final TextView tvWeekIndex;

  @NonNull
  public final View viewBlankBottom;

  /**
   * Private so that instances come only from bind, which passes a non-null view for every
   * argument. The argument order must match the order of the call at the end of bind, because most
   * neighbouring parameters share a type and a swap would still compile.
   */
  private ItemCapacityAssessmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clAssessment, @NonNull ConstraintLayout clAssessmentResult,
      @NonNull ConstraintLayout clBottomDecoration, @NonNull ConstraintLayout clChatContent,
      @NonNull ConstraintLayout clContent, @NonNull ConstraintLayout clConversation,
      @NonNull ConstraintLayout clTopDecoration, @NonNull EnhancedImageView eivBottomLeft,
      @NonNull EnhancedImageView eivBottomRight, @NonNull EnhancedImageView eivTopLeft,
      @NonNull EnhancedImageView eivTopRight, @NonNull ImageView ivDivider1,
      @NonNull ImageView ivDivider2, @NonNull RecyclerView rvChatContent,
      @NonNull TextView tvAssessmentContent, @NonNull TextView tvAssessmentHint,
      @NonNull TextView tvAssessmentNo, @NonNull TextView tvAssessmentTitle,
      @NonNull TextView tvAssessmentYes, @NonNull TextView tvChatContent,
      @NonNull TextView tvCheckAll, @NonNull TextView tvGuide, @NonNull TextView tvNeedNotice,
      @NonNull TextView tvTag, @NonNull TextView tvTarget, @NonNull TextView tvWeekIndex,
      @NonNull View viewBlankBottom) {
    this.rootView = rootView;
    this.clAssessment = clAssessment;
    this.clAssessmentResult = clAssessmentResult;
    this.clBottomDecoration = clBottomDecoration;
    this.clChatContent = clChatContent;
    this.clContent = clContent;
    this.clConversation = clConversation;
    this.clTopDecoration = clTopDecoration;
    this.eivBottomLeft = eivBottomLeft;
    this.eivBottomRight = eivBottomRight;
    this.eivTopLeft = eivTopLeft;
    this.eivTopRight = eivTopRight;
    this.ivDivider1 = ivDivider1;
    this.ivDivider2 = ivDivider2;
    this.rvChatContent = rvChatContent;
    this.tvAssessmentContent = tvAssessmentContent;
    this.tvAssessmentHint = tvAssessmentHint;
    this.tvAssessmentNo = tvAssessmentNo;
    this.tvAssessmentTitle = tvAssessmentTitle;
    this.tvAssessmentYes = tvAssessmentYes;
    this.tvChatContent = tvChatContent;
    this.tvCheckAll = tvCheckAll;
    this.tvGuide = tvGuide;
    this.tvNeedNotice = tvNeedNotice;
    this.tvTag = tvTag;
    this.tvTarget = tvTarget;
    this.tvWeekIndex = tvWeekIndex;
    this.viewBlankBottom = viewBlankBottom;
  }

  /**
   * Returns the same view that was passed to bind, narrowed to ConstraintLayout; the ViewBinding
   * interface only promises a View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container from which to build LayoutParams, so the layout_
   * attributes on the root are not turned into params until the view is added somewhere.
   */
  @NonNull
  public static ItemCapacityAssessmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When a parent is given, it goes to the inflater only so that the root gets matching layout
   * params. Attaching is done separately with addView, so the inflated root, not the parent, is
   * what reaches bind. When attachToParent is true, parent must be non-null, because addView is
   * called on it directly.
   */
  @NonNull
  public static ItemCapacityAssessmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps LayoutInflater from returning the parent in place of the newly
    // inflated root.
    View root = inflater.inflate(R.layout.item_capacity_assessment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree that has a ConstraintLayout root and carries every id looked up below,
   * not only on trees built by the inflate methods above.
   */
  @NonNull
  public static ItemCapacityAssessmentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // The labeled block lets each failed lookup jump straight past the return to the error code
    // that follows it. A normal exit happens only through that return. Lookups run in field order
    // and stop at the first miss. For example, if cl_assessment is present and
    // cl_assessment_result is absent, id is left at cl_assessment_result and none of the later ids
    // are checked.
    missingId: {
      id = R.id.cl_assessment;
      // ViewBindings.findChildViewById searches the views below rootView, not rootView itself, and
      // returns null when no view matches.
      ConstraintLayout clAssessment = ViewBindings.findChildViewById(rootView, id);
      if (clAssessment == null) {
        break missingId;
      }

      id = R.id.cl_assessment_result;
      ConstraintLayout clAssessmentResult = ViewBindings.findChildViewById(rootView, id);
      if (clAssessmentResult == null) {
        break missingId;
      }

      id = R.id.cl_bottom_decoration;
      ConstraintLayout clBottomDecoration = ViewBindings.findChildViewById(rootView, id);
      if (clBottomDecoration == null) {
        break missingId;
      }

      id = R.id.cl_chat_content;
      ConstraintLayout clChatContent = ViewBindings.findChildViewById(rootView, id);
      if (clChatContent == null) {
        break missingId;
      }

      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.cl_conversation;
      ConstraintLayout clConversation = ViewBindings.findChildViewById(rootView, id);
      if (clConversation == null) {
        break missingId;
      }

      id = R.id.cl_top_decoration;
      ConstraintLayout clTopDecoration = ViewBindings.findChildViewById(rootView, id);
      if (clTopDecoration == null) {
        break missingId;
      }

      id = R.id.eiv_bottom_left;
      EnhancedImageView eivBottomLeft = ViewBindings.findChildViewById(rootView, id);
      if (eivBottomLeft == null) {
        break missingId;
      }

      id = R.id.eiv_bottom_right;
      EnhancedImageView eivBottomRight = ViewBindings.findChildViewById(rootView, id);
      if (eivBottomRight == null) {
        break missingId;
      }

      id = R.id.eiv_top_left;
      EnhancedImageView eivTopLeft = ViewBindings.findChildViewById(rootView, id);
      if (eivTopLeft == null) {
        break missingId;
      }

      id = R.id.eiv_top_right;
      EnhancedImageView eivTopRight = ViewBindings.findChildViewById(rootView, id);
      if (eivTopRight == null) {
        break missingId;
      }

      id = R.id.iv_divider_1;
      ImageView ivDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider1 == null) {
        break missingId;
      }

      id = R.id.iv_divider_2;
      ImageView ivDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider2 == null) {
        break missingId;
      }

      // The result is cast to the type of the local variable. A view with this id that is not a
      // RecyclerView therefore fails with ClassCastException instead of reaching the missing-view
      // error.
      id = R.id.rv_chat_content;
      RecyclerView rvChatContent = ViewBindings.findChildViewById(rootView, id);
      if (rvChatContent == null) {
        break missingId;
      }

      id = R.id.tv_assessment_content;
      TextView tvAssessmentContent = ViewBindings.findChildViewById(rootView, id);
      if (tvAssessmentContent == null) {
        break missingId;
      }

      id = R.id.tv_assessment_hint;
      TextView tvAssessmentHint = ViewBindings.findChildViewById(rootView, id);
      if (tvAssessmentHint == null) {
        break missingId;
      }

      id = R.id.tv_assessment_no;
      TextView tvAssessmentNo = ViewBindings.findChildViewById(rootView, id);
      if (tvAssessmentNo == null) {
        break missingId;
      }

      id = R.id.tv_assessment_title;
      TextView tvAssessmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAssessmentTitle == null) {
        break missingId;
      }

      id = R.id.tv_assessment_yes;
      TextView tvAssessmentYes = ViewBindings.findChildViewById(rootView, id);
      if (tvAssessmentYes == null) {
        break missingId;
      }

      id = R.id.tv_chat_content;
      TextView tvChatContent = ViewBindings.findChildViewById(rootView, id);
      if (tvChatContent == null) {
        break missingId;
      }

      id = R.id.tv_check_all;
      TextView tvCheckAll = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckAll == null) {
        break missingId;
      }

      id = R.id.tv_guide;
      TextView tvGuide = ViewBindings.findChildViewById(rootView, id);
      if (tvGuide == null) {
        break missingId;
      }

      id = R.id.tv_need_notice;
      TextView tvNeedNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvNeedNotice == null) {
        break missingId;
      }

      id = R.id.tv_tag;
      TextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      id = R.id.tv_target;
      TextView tvTarget = ViewBindings.findChildViewById(rootView, id);
      if (tvTarget == null) {
        break missingId;
      }

      id = R.id.tv_week_index;
      TextView tvWeekIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvWeekIndex == null) {
        break missingId;
      }

      id = R.id.view_blank_bottom;
      View viewBlankBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBlankBottom == null) {
        break missingId;
      }

      // Reached only when all 27 lookups above returned a view.
      return new ItemCapacityAssessmentBinding((ConstraintLayout) rootView, clAssessment,
          clAssessmentResult, clBottomDecoration, clChatContent, clContent, clConversation,
          clTopDecoration, eivBottomLeft, eivBottomRight, eivTopLeft, eivTopRight, ivDivider1,
          ivDivider2, rvChatContent, tvAssessmentContent, tvAssessmentHint, tvAssessmentNo,
          tvAssessmentTitle, tvAssessmentYes, tvChatContent, tvCheckAll, tvGuide, tvNeedNotice,
          tvTag, tvTarget, tvWeekIndex, viewBlankBottom);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the missing view in readable form. It throws Resources.NotFoundException if the id is not
    // among the app's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
