/*
 * Binds the score-rule dialog layout. Either inflate overload inflates the layout and hands its
 * root to bind. bind looks up each required child by id, uses the root itself as rootLayout, and
 * passes every reference to the private constructor. The lookup stops at the first id that is
 * absent and throws, so a binding that is returned holds only non-null views. An instance keeps
 * references to views in the inflated hierarchy and does no work after construction.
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

/**
 * This class holds a binding for a view hierarchy specified in {@code dialog_english_course_score_rule.xml} layout.
 */
public final class DialogEnglishCourseScoreRuleBinding implements ViewBinding {
  /**
   * The top-level view that getRoot returns; bind sets both this field and rootLayout from the one
   * root, so the two fields name the same view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivDivider;

  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Only the RecyclerView reference is bound; this class sets no adapter or layout manager, so the
   * caller must attach them before any rows appear.
   */
  @NonNull
  public final RecyclerView rvRule;

  @NonNull
  public final TextView tvFullScore;

  @NonNull
  public final TextView tvHint;

  /**
   * The nine grade labels, from the A pair through the D pair plus F, are each looked up as a
   * fixed text view by id, so the layout must declare all nine ids.
   */
  @NonNull
  public final TextView tvScoreLevelAMinus;

  @NonNull
  public final TextView tvScoreLevelAPlus;

  @NonNull
  public final TextView tvScoreLevelBMinus;

  @NonNull
  public final TextView tvScoreLevelBPlus;

  @NonNull
  public final TextView tvScoreLevelCMinus;

  @NonNull
  public final TextView tvScoreLevelCPlus;

  @NonNull
  public final TextView tvScoreLevelDMinus;

  @NonNull
  public final TextView tvScoreLevelDPlus;

  @NonNull
  public final TextView tvScoreLevelF;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private DialogEnglishCourseScoreRuleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull ImageView ivClose, @NonNull ImageView ivDivider,
      @NonNull ConstraintLayout rootLayout, @NonNull RecyclerView rvRule,
      @NonNull TextView tvFullScore, @NonNull TextView tvHint, @NonNull TextView tvScoreLevelAMinus,
      @NonNull TextView tvScoreLevelAPlus, @NonNull TextView tvScoreLevelBMinus,
      @NonNull TextView tvScoreLevelBPlus, @NonNull TextView tvScoreLevelCMinus,
      @NonNull TextView tvScoreLevelCPlus, @NonNull TextView tvScoreLevelDMinus,
      @NonNull TextView tvScoreLevelDPlus, @NonNull TextView tvScoreLevelF,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.ivClose = ivClose;
    this.ivDivider = ivDivider;
    this.rootLayout = rootLayout;
    this.rvRule = rvRule;
    this.tvFullScore = tvFullScore;
    this.tvHint = tvHint;
    this.tvScoreLevelAMinus = tvScoreLevelAMinus;
    this.tvScoreLevelAPlus = tvScoreLevelAPlus;
    this.tvScoreLevelBMinus = tvScoreLevelBMinus;
    this.tvScoreLevelBPlus = tvScoreLevelBPlus;
    this.tvScoreLevelCMinus = tvScoreLevelCMinus;
    this.tvScoreLevelCPlus = tvScoreLevelCPlus;
    this.tvScoreLevelDMinus = tvScoreLevelDMinus;
    this.tvScoreLevelDPlus = tvScoreLevelDPlus;
    this.tvScoreLevelF = tvScoreLevelF;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the view to place in a dialog or window; it is the same object stored in rootLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for the three-argument overload with no parent and no attaching, so the inflated root
   * gets no layout params from a parent.
   */
  @NonNull
  public static DialogEnglishCourseScoreRuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated detached, so the parent only supplies layout params; attaching
   * happens afterwards through addView when requested. With attachToParent true the parent must be
   * non-null, or the call on it throws a NullPointerException.
   */
  @NonNull
  public static DialogEnglishCourseScoreRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_english_course_score_rule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each required child by id inside the given root and fails on the first one that is
   * absent.
   */
  @NonNull
  public static DialogEnglishCourseScoreRuleBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error message.
    int id;
    // Each step writes id before its lookup, so when a break leaves the block, id still holds the
    // id that failed. Lookups run in alphabetical order of id name, so only the earliest missing
    // id in that order is reported.
    missingId: {
      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_divider;
      ImageView ivDivider = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider == null) {
        break missingId;
      }

      // rootLayout is the root view itself rather than a search result, so it needs no null check;
      // the cast throws ClassCastException if the given root is not a ConstraintLayout.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.rv_rule;
      RecyclerView rvRule = ViewBindings.findChildViewById(rootView, id);
      if (rvRule == null) {
        break missingId;
      }

      id = R.id.tv_full_score;
      TextView tvFullScore = ViewBindings.findChildViewById(rootView, id);
      if (tvFullScore == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_score_level_a_minus;
      TextView tvScoreLevelAMinus = ViewBindings.findChildViewById(rootView, id);
      if (tvScoreLevelAMinus == null) {
        break missingId;
      }

      id = R.id.tv_score_level_a_plus;
      TextView tvScoreLevelAPlus = ViewBindings.findChildViewById(rootView, id);
      if (tvScoreLevelAPlus == null) {
        break missingId;
      }

      id = R.id.tv_score_level_b_minus;
      TextView tvScoreLevelBMinus = ViewBindings.findChildViewById(rootView, id);
      if (tvScoreLevelBMinus == null) {
        break missingId;
      }

      id = R.id.tv_score_level_b_plus;
      TextView tvScoreLevelBPlus = ViewBindings.findChildViewById(rootView, id);
      if (tvScoreLevelBPlus == null) {
        break missingId;
      }

      id = R.id.tv_score_level_c_minus;
      TextView tvScoreLevelCMinus = ViewBindings.findChildViewById(rootView, id);
      if (tvScoreLevelCMinus == null) {
        break missingId;
      }

      id = R.id.tv_score_level_c_plus;
      TextView tvScoreLevelCPlus = ViewBindings.findChildViewById(rootView, id);
      if (tvScoreLevelCPlus == null) {
        break missingId;
      }

      id = R.id.tv_score_level_d_minus;
      TextView tvScoreLevelDMinus = ViewBindings.findChildViewById(rootView, id);
      if (tvScoreLevelDMinus == null) {
        break missingId;
      }

      id = R.id.tv_score_level_d_plus;
      TextView tvScoreLevelDPlus = ViewBindings.findChildViewById(rootView, id);
      if (tvScoreLevelDPlus == null) {
        break missingId;
      }

      id = R.id.tv_score_level_f;
      TextView tvScoreLevelF = ViewBindings.findChildViewById(rootView, id);
      if (tvScoreLevelF == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is cast again to fill the private
      // rootView field.
      return new DialogEnglishCourseScoreRuleBinding((ConstraintLayout) rootView, clContent,
          ivClose, ivDivider, rootLayout, rvRule, tvFullScore, tvHint, tvScoreLevelAMinus,
          tvScoreLevelAPlus, tvScoreLevelBMinus, tvScoreLevelBPlus, tvScoreLevelCMinus,
          tvScoreLevelCPlus, tvScoreLevelDMinus, tvScoreLevelDPlus, tvScoreLevelF, tvTitle);
    }
    // Runs only after a break. Turns the numeric id into its resource name in package:type/entry
    // form; for example, a missing tv_hint gives a message ending in id/tv_hint.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
