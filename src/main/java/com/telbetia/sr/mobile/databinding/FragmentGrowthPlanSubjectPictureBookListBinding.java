/*
 * Wraps the views of the fragment_growth_plan_subject_picture_book_list layout, whose root is a
 * VerticalScrollView, and exposes thirteen of its children as typed fields: a card, an image, a
 * LinearLayout, two RecyclerViews and eight TextViews. The inflate overloads create the tree,
 * optionally attach it to a parent, and always pass it on to bind. bind looks up each child by ID
 * in the same order as the fields are declared and constructs the binding only when every lookup
 * succeeds. The first ID that finds nothing stops the lookups and is reported in a
 * NullPointerException.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.VerticalScrollView;
import com.obsalin.views.cardview.CardViewFixed;

public final class FragmentGrowthPlanSubjectPictureBookListBinding implements ViewBinding {
  @NonNull
  private final VerticalScrollView rootView;

  @NonNull
  public final CardViewFixed dateTimeCard;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final LinearLayout allAudioLayout;

  @NonNull
  public final RecyclerView audioList;

  @NonNull
  public final RecyclerView bookList;

  @NonNull
  public final TextView addPlanHintText;

  @NonNull
  public final TextView allAudioText;

  @NonNull
  public final TextView bookListTitleText;

  @NonNull
  public final TextView extentStudySubtitleText;

  @NonNull
  public final TextView extentStudyTitleText;

  @NonNull
  public final TextView readPeriodTitleText;

  @NonNull
  public final TextView readPlanDaysText;

  @NonNull
  public final TextView suggestReadDurationText;

  /**
   * Private so the only way to obtain an instance is through bind, which guarantees none of the
   * thirteen views is null.
   */
  private FragmentGrowthPlanSubjectPictureBookListBinding(@NonNull VerticalScrollView rootView,
      @NonNull CardViewFixed dateTimeCard, @NonNull ImageView arrowImage,
      @NonNull LinearLayout allAudioLayout, @NonNull RecyclerView audioList,
      @NonNull RecyclerView bookList, @NonNull TextView addPlanHintText,
      @NonNull TextView allAudioText, @NonNull TextView bookListTitleText,
      @NonNull TextView extentStudySubtitleText, @NonNull TextView extentStudyTitleText,
      @NonNull TextView readPeriodTitleText, @NonNull TextView readPlanDaysText,
      @NonNull TextView suggestReadDurationText) {
    this.rootView = rootView;
    this.dateTimeCard = dateTimeCard;
    this.arrowImage = arrowImage;
    this.allAudioLayout = allAudioLayout;
    this.audioList = audioList;
    this.bookList = bookList;
    this.addPlanHintText = addPlanHintText;
    this.allAudioText = allAudioText;
    this.bookListTitleText = bookListTitleText;
    this.extentStudySubtitleText = extentStudySubtitleText;
    this.extentStudyTitleText = extentStudyTitleText;
    this.readPeriodTitleText = readPeriodTitleText;
    this.readPlanDaysText = readPlanDaysText;
    this.suggestReadDurationText = suggestReadDurationText;
  }

  @Override
  @NonNull
  public VerticalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGrowthPlanSubjectPictureBookListBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned root has no parent layout params and is not
    // attached anywhere; the caller is responsible for adding it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGrowthPlanSubjectPictureBookListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's root instead of the
    // parent; attaching is then done manually below.
    View root = inflater.inflate(R.layout.fragment_growth_plan_subject_picture_book_list, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null, otherwise this call throws
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGrowthPlanSubjectPictureBookListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, so when several views are missing the message names the earliest
    // one, e.g. if both iv_arrow and tv_all_audio are absent, iv_arrow is reported.
    missingId: {
      id = R.id.cv_date_time;
      // findChildViewById takes its return type from the assignment, so a view with this ID but
      // another class fails with ClassCastException, not the missing-ID message.
      CardViewFixed dateTimeCard = ViewBindings.findChildViewById(rootView, id);
      if (dateTimeCard == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView arrowImage = ViewBindings.findChildViewById(rootView, id);
      if (arrowImage == null) {
        break missingId;
      }

      id = R.id.ll_all_audio;
      LinearLayout allAudioLayout = ViewBindings.findChildViewById(rootView, id);
      if (allAudioLayout == null) {
        break missingId;
      }

      id = R.id.rv_audios;
      RecyclerView audioList = ViewBindings.findChildViewById(rootView, id);
      if (audioList == null) {
        break missingId;
      }

      id = R.id.rv_books;
      RecyclerView bookList = ViewBindings.findChildViewById(rootView, id);
      if (bookList == null) {
        break missingId;
      }

      id = R.id.tv_add_plan_hint;
      TextView addPlanHintText = ViewBindings.findChildViewById(rootView, id);
      if (addPlanHintText == null) {
        break missingId;
      }

      id = R.id.tv_all_audio;
      TextView allAudioText = ViewBindings.findChildViewById(rootView, id);
      if (allAudioText == null) {
        break missingId;
      }

      id = R.id.tv_book_list_title;
      TextView bookListTitleText = ViewBindings.findChildViewById(rootView, id);
      if (bookListTitleText == null) {
        break missingId;
      }

      id = R.id.tv_extent_study_subtitle;
      TextView extentStudySubtitleText = ViewBindings.findChildViewById(rootView, id);
      if (extentStudySubtitleText == null) {
        break missingId;
      }

      id = R.id.tv_extent_study_title;
      TextView extentStudyTitleText = ViewBindings.findChildViewById(rootView, id);
      if (extentStudyTitleText == null) {
        break missingId;
      }

      id = R.id.tv_read_period_title;
      TextView readPeriodTitleText = ViewBindings.findChildViewById(rootView, id);
      if (readPeriodTitleText == null) {
        break missingId;
      }

      id = R.id.tv_read_plan_days;
      TextView readPlanDaysText = ViewBindings.findChildViewById(rootView, id);
      if (readPlanDaysText == null) {
        break missingId;
      }

      id = R.id.tv_suggest_read_duration;
      TextView suggestReadDurationText = ViewBindings.findChildViewById(rootView, id);
      if (suggestReadDurationText == null) {
        break missingId;
      }

      // The root is cast only here, after all children were found; a root that is not a
      // VerticalScrollView throws ClassCastException at this point.
      return new FragmentGrowthPlanSubjectPictureBookListBinding((VerticalScrollView) rootView,
          dateTimeCard, arrowImage, allAudioLayout, audioList, bookList, addPlanHintText,
          allAudioText, bookListTitleText, extentStudySubtitleText, extentStudyTitleText,
          readPeriodTitleText, readPlanDaysText, suggestReadDurationText);
    }
    // id still holds the ID whose lookup failed; getResourceName turns it into a readable resource
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
