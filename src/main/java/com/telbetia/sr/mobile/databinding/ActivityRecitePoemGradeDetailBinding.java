/*
 * Binds the views of the recite poem grade detail layout to typed final fields, so callers reach
 * them without their own lookups. A caller gets an instance from either inflate overload, which
 * inflates the layout and hands the root to bind, or calls bind directly on a view already
 * inflated from this layout. bind looks up the twenty-three child views in a fixed order and
 * passes them, with the root cast to ConstraintLayout, to the private constructor. If any lookup
 * returns null it throws instead, so no instance ever holds a null field. The instance keeps no
 * other state and only hands out the views it was given.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.CustomHorizontalProgressView;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

public final class ActivityRecitePoemGradeDetailBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; it is the same view bind received, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final EnhancedImageView missAndWrongIcon;

  @NonNull
  public final EnhancedImageView poemBackground;

  @NonNull
  public final EnhancedImageView progressBackground;

  @NonNull
  public final ImageView surpassLeftIcon;

  @NonNull
  public final ImageView surpassRightIcon;

  @NonNull
  public final EnhancedImageView topBackground;

  /**
   * Accuracy, fluency and integrity each have three fields: this progress view, a value text view
   * and a title text view further down, grouped by the shared prefix.
   */
  @NonNull
  public final CustomHorizontalProgressView accuracyProgress;

  @NonNull
  public final CustomHorizontalProgressView fluencyProgress;

  @NonNull
  public final CustomHorizontalProgressView integrityProgress;

  /**
   * Holds the ViewStub itself as found at bind time. On Android, inflating a stub removes it from
   * the hierarchy and puts the inflated view in its place, so after that this field no longer
   * refers to a view that is on screen.
   */
  @NonNull
  public final ViewStub topBgCenter;

  @NonNull
  public final TextView accuracyValue;

  @NonNull
  public final TextView accuracyTitle;

  @NonNull
  public final TextView encouragementText;

  @NonNull
  public final TextView fluencyValue;

  @NonNull
  public final TextView fluencyTitle;

  @NonNull
  public final TextView gradeText;

  @NonNull
  public final TextView integrityValue;

  @NonNull
  public final TextView integrityTitle;

  @NonNull
  public final TextView missAndWrongText;

  @NonNull
  public final TextView poemAuthor;

  @NonNull
  public final TextView poemContent;

  @NonNull
  public final TextView poemTitle;

  @NonNull
  public final TextView surpassPercent;

  /**
   * Only bind calls this, and only after every lookup has returned non-null, which is what lets
   * every field be marked NonNull.
   */
  private ActivityRecitePoemGradeDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull EnhancedImageView missAndWrongIcon, @NonNull EnhancedImageView poemBackground,
      @NonNull EnhancedImageView progressBackground, @NonNull ImageView surpassLeftIcon,
      @NonNull ImageView surpassRightIcon, @NonNull EnhancedImageView topBackground,
      @NonNull CustomHorizontalProgressView accuracyProgress,
      @NonNull CustomHorizontalProgressView fluencyProgress,
      @NonNull CustomHorizontalProgressView integrityProgress, @NonNull ViewStub topBgCenter,
      @NonNull TextView accuracyValue, @NonNull TextView accuracyTitle,
      @NonNull TextView encouragementText, @NonNull TextView fluencyValue,
      @NonNull TextView fluencyTitle, @NonNull TextView gradeText, @NonNull TextView integrityValue,
      @NonNull TextView integrityTitle, @NonNull TextView missAndWrongText,
      @NonNull TextView poemAuthor, @NonNull TextView poemContent, @NonNull TextView poemTitle,
      @NonNull TextView surpassPercent) {
    this.rootLayout = rootView;
    this.missAndWrongIcon = missAndWrongIcon;
    this.poemBackground = poemBackground;
    this.progressBackground = progressBackground;
    this.surpassLeftIcon = surpassLeftIcon;
    this.surpassRightIcon = surpassRightIcon;
    this.topBackground = topBackground;
    this.accuracyProgress = accuracyProgress;
    this.fluencyProgress = fluencyProgress;
    this.integrityProgress = integrityProgress;
    this.topBgCenter = topBgCenter;
    this.accuracyValue = accuracyValue;
    this.accuracyTitle = accuracyTitle;
    this.encouragementText = encouragementText;
    this.fluencyValue = fluencyValue;
    this.fluencyTitle = fluencyTitle;
    this.gradeText = gradeText;
    this.integrityValue = integrityValue;
    this.integrityTitle = integrityTitle;
    this.missAndWrongText = missAndWrongText;
    this.poemAuthor = poemAuthor;
    this.poemContent = poemContent;
    this.poemTitle = poemTitle;
    this.surpassPercent = surpassPercent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityRecitePoemGradeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecitePoemGradeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the inflater can build layout parameters for the root from it, but always
    // passes false for attaching. LayoutInflater returns the parent rather than the inflated view
    // when it attaches, so attaching is done by addView below to keep the inflated root for bind.
    View root = inflater.inflate(R.layout.activity_recite_poem_grade_detail, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecitePoemGradeDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // id is assigned before each lookup rather than after, so a break leaves it naming the view
    // that failed. When several views are absent, the order of the steps decides which one is
    // reported.
    missingId: {
      id = R.id.iv_miss_and_wrong;
      EnhancedImageView missAndWrongIcon = ViewBindings.findChildViewById(rootView, id);
      if (missAndWrongIcon == null) {
        break missingId;
      }

      id = R.id.iv_poem_bg;
      EnhancedImageView poemBackground = ViewBindings.findChildViewById(rootView, id);
      if (poemBackground == null) {
        break missingId;
      }

      id = R.id.iv_progress_bg;
      EnhancedImageView progressBackground = ViewBindings.findChildViewById(rootView, id);
      if (progressBackground == null) {
        break missingId;
      }

      id = R.id.iv_surpass_left;
      ImageView surpassLeftIcon = ViewBindings.findChildViewById(rootView, id);
      if (surpassLeftIcon == null) {
        break missingId;
      }

      id = R.id.iv_surpass_right;
      ImageView surpassRightIcon = ViewBindings.findChildViewById(rootView, id);
      if (surpassRightIcon == null) {
        break missingId;
      }

      id = R.id.iv_top_bg;
      EnhancedImageView topBackground = ViewBindings.findChildViewById(rootView, id);
      if (topBackground == null) {
        break missingId;
      }

      id = R.id.pv_accuracy;
      CustomHorizontalProgressView accuracyProgress = ViewBindings.findChildViewById(rootView, id);
      if (accuracyProgress == null) {
        break missingId;
      }

      id = R.id.pv_fluency;
      CustomHorizontalProgressView fluencyProgress = ViewBindings.findChildViewById(rootView, id);
      if (fluencyProgress == null) {
        break missingId;
      }

      id = R.id.pv_integrity;
      CustomHorizontalProgressView integrityProgress = ViewBindings.findChildViewById(rootView, id);
      if (integrityProgress == null) {
        break missingId;
      }

      id = R.id.top_bg_center;
      ViewStub topBgCenter = ViewBindings.findChildViewById(rootView, id);
      if (topBgCenter == null) {
        break missingId;
      }

      id = R.id.tv_accuracy;
      TextView accuracyValue = ViewBindings.findChildViewById(rootView, id);
      if (accuracyValue == null) {
        break missingId;
      }

      id = R.id.tv_accuracy_title;
      TextView accuracyTitle = ViewBindings.findChildViewById(rootView, id);
      if (accuracyTitle == null) {
        break missingId;
      }

      id = R.id.tv_encouragement;
      TextView encouragementText = ViewBindings.findChildViewById(rootView, id);
      if (encouragementText == null) {
        break missingId;
      }

      id = R.id.tv_fluency;
      TextView fluencyValue = ViewBindings.findChildViewById(rootView, id);
      if (fluencyValue == null) {
        break missingId;
      }

      id = R.id.tv_fluency_title;
      TextView fluencyTitle = ViewBindings.findChildViewById(rootView, id);
      if (fluencyTitle == null) {
        break missingId;
      }

      id = R.id.tv_grade;
      TextView gradeText = ViewBindings.findChildViewById(rootView, id);
      if (gradeText == null) {
        break missingId;
      }

      id = R.id.tv_integrity;
      TextView integrityValue = ViewBindings.findChildViewById(rootView, id);
      if (integrityValue == null) {
        break missingId;
      }

      id = R.id.tv_integrity_title;
      TextView integrityTitle = ViewBindings.findChildViewById(rootView, id);
      if (integrityTitle == null) {
        break missingId;
      }

      id = R.id.tv_miss_and_wrong;
      TextView missAndWrongText = ViewBindings.findChildViewById(rootView, id);
      if (missAndWrongText == null) {
        break missingId;
      }

      id = R.id.tv_poem_author;
      TextView poemAuthor = ViewBindings.findChildViewById(rootView, id);
      if (poemAuthor == null) {
        break missingId;
      }

      id = R.id.tv_poem_content;
      TextView poemContent = ViewBindings.findChildViewById(rootView, id);
      if (poemContent == null) {
        break missingId;
      }

      id = R.id.tv_poem_title;
      TextView poemTitle = ViewBindings.findChildViewById(rootView, id);
      if (poemTitle == null) {
        break missingId;
      }

      id = R.id.tv_surpass_percent;
      TextView surpassPercent = ViewBindings.findChildViewById(rootView, id);
      if (surpassPercent == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null; the cast assumes the layout's root
      // is a ConstraintLayout.
      return new ActivityRecitePoemGradeDetailBinding((ConstraintLayout) rootView,
          missAndWrongIcon, poemBackground, progressBackground, surpassLeftIcon, surpassRightIcon,
          topBackground, accuracyProgress, fluencyProgress, integrityProgress, topBgCenter,
          accuracyValue, accuracyTitle, encouragementText, fluencyValue, fluencyTitle, gradeText,
          integrityValue, integrityTitle, missAndWrongText, poemAuthor, poemContent, poemTitle,
          surpassPercent);
    }
    // Worked case: if iv_miss_and_wrong and iv_poem_bg are found but iv_progress_bg is not, id
    // still equals R.id.iv_progress_bg here. getResourceName then turns it into the full
    // package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown rather than returning null, so callers never receive a binding with a missing view;
    // nothing here catches it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
