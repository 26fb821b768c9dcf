/*
 * Gives typed access to the 40 identified views of the activity_create_or_edit_listen_timer layout
 * under a ConstraintLayout root: an album block, rows for repeat courses, repeat times, repeat
 * days, task date and start time, a location entry, two sample texts with labels, four section
 * containers and a submit button. inflate turns the layout into views and passes the root to bind.
 * bind looks up each child by id in a fixed order and either builds the binding from all of them
 * or throws, naming the first one missing. The public final fields are the only access afterwards.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

/**
 * Typed handles to every view with an id in the activity_create_or_edit_listen_timer layout; instances come only from bind().
 */
public final class ActivityCreateOrEditListenTimerBinding implements ViewBinding {
  /**
   * The root passed to bind, private and returned by getRoot; the cast in bind fixes its type as
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * tvAlbumName, tvAlbumAuthor and tvAlbumCount are TextViews and ivAlbumCover an ImageView; the
   * binding keeps no parent-child links between fields, so which container holds which view is set
   * only by the layout.
   */
  @NonNull
  public final TextView tvAlbumName;

  @NonNull
  public final TextView tvAlbumAuthor;

  @NonNull
  public final TextView tvAlbumCount;

  @NonNull
  public final ImageView ivAlbumCover;

  @NonNull
  public final LinearLayout layoutStartTime;

  @NonNull
  public final TextView tvLocation;

  /**
   * Arrow images exist for repeat courses, repeat times, repeat days and task date here, and for
   * start time further down; the location entry has no arrow field.
   */
  @NonNull
  public final ImageView ivRepeatCoursesArrow;

  @NonNull
  public final ImageView ivRepeatTimesArrow;

  @NonNull
  public final ImageView ivRepeatDaysArrow;

  @NonNull
  public final ImageView ivTaskDateArrow;

  /**
   * The only Button in the binding; the rows are typed as LinearLayout.
   */
  @NonNull
  public final Button btnSubmit;

  /**
   * The repeat courses, repeat times, repeat days and task date rows are LinearLayouts, as is
   * layoutStartTime above; each of these five has its own label, value text, arrow and divider
   * field.
   */
  @NonNull
  public final LinearLayout layoutRepeatCourses;

  @NonNull
  public final LinearLayout layoutRepeatTimes;

  @NonNull
  public final LinearLayout layoutRepeatDays;

  @NonNull
  public final LinearLayout layoutTaskDate;

  /**
   * The value texts for the five rows; tvLocation is the value text for location, which has a
   * label and layoutLocationSettings but no arrow or divider field.
   */
  @NonNull
  public final TextView tvRepeatCourses;

  @NonNull
  public final TextView tvRepeatTimes;

  @NonNull
  public final TextView tvRepeatDays;

  @NonNull
  public final TextView tvTaskDate;

  @NonNull
  public final TextView tvStartTime;

  /**
   * layoutAlbum, layoutPlaySettings, layoutTimeSettings and layoutLocationSettings are separate
   * LinearLayout fields; a change to one's visibility also applies to whatever the layout places
   * inside it.
   */
  @NonNull
  public final LinearLayout layoutAlbum;

  @NonNull
  public final LinearLayout layoutPlaySettings;

  @NonNull
  public final LinearLayout layoutTimeSettings;

  @NonNull
  public final LinearLayout layoutLocationSettings;

  /**
   * The six labels cover the five rows in the same order as their value texts, followed by
   * location.
   */
  @NonNull
  public final TextView tvRepeatCoursesLabel;

  @NonNull
  public final TextView tvRepeatTimesLabel;

  @NonNull
  public final TextView tvRepeatDaysLabel;

  @NonNull
  public final TextView tvTaskDateLabel;

  @NonNull
  public final TextView tvStartTimeLabel;

  @NonNull
  public final TextView tvLocationLabel;

  /**
   * Two sample texts, each with its own label, one named unselected and one selected; the binding
   * holds them as plain TextViews and sets no text or style on them.
   */
  @NonNull
  public final TextView tvUnselectedSampleLabel;

  @NonNull
  public final TextView tvUnselectedSample;

  @NonNull
  public final TextView tvSelectedSampleLabel;

  @NonNull
  public final TextView tvSelectedSample;

  @NonNull
  public final ImageView ivStartTimeArrow;

  /**
   * The five dividers are typed as plain View, so bind accepts any view class under those ids;
   * every other field needs its id to hold a view of the declared type, or the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final View dividerRepeatCourses;

  @NonNull
  public final View dividerRepeatTimes;

  @NonNull
  public final View dividerRepeatDays;

  @NonNull
  public final View dividerTaskDate;

  @NonNull
  public final View dividerStartTime;

  /**
   * Private, so instances come only from bind, which passes all 40 children in field order after
   * checking each is non-null.
   */
  private ActivityCreateOrEditListenTimerBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvAlbumName, @NonNull TextView tvAlbumAuthor, @NonNull TextView tvAlbumCount, @NonNull ImageView ivAlbumCover, @NonNull LinearLayout layoutStartTime, @NonNull TextView tvLocation, @NonNull ImageView ivRepeatCoursesArrow, @NonNull ImageView ivRepeatTimesArrow, @NonNull ImageView ivRepeatDaysArrow, @NonNull ImageView ivTaskDateArrow, @NonNull Button btnSubmit, @NonNull LinearLayout layoutRepeatCourses, @NonNull LinearLayout layoutRepeatTimes, @NonNull LinearLayout layoutRepeatDays, @NonNull LinearLayout layoutTaskDate, @NonNull TextView tvRepeatCourses, @NonNull TextView tvRepeatTimes, @NonNull TextView tvRepeatDays, @NonNull TextView tvTaskDate, @NonNull TextView tvStartTime, @NonNull LinearLayout layoutAlbum, @NonNull LinearLayout layoutPlaySettings, @NonNull LinearLayout layoutTimeSettings, @NonNull LinearLayout layoutLocationSettings, @NonNull TextView tvRepeatCoursesLabel, @NonNull TextView tvRepeatTimesLabel, @NonNull TextView tvRepeatDaysLabel, @NonNull TextView tvTaskDateLabel, @NonNull TextView tvStartTimeLabel, @NonNull TextView tvLocationLabel, @NonNull TextView tvUnselectedSampleLabel, @NonNull TextView tvUnselectedSample, @NonNull TextView tvSelectedSampleLabel, @NonNull TextView tvSelectedSample, @NonNull ImageView ivStartTimeArrow, @NonNull View dividerRepeatCourses, @NonNull View dividerRepeatTimes, @NonNull View dividerRepeatDays, @NonNull View dividerTaskDate, @NonNull View dividerStartTime) {
    this.rootView = rootView;
    this.tvAlbumName = tvAlbumName;
    this.tvAlbumAuthor = tvAlbumAuthor;
    this.tvAlbumCount = tvAlbumCount;
    this.ivAlbumCover = ivAlbumCover;
    this.layoutStartTime = layoutStartTime;
    this.tvLocation = tvLocation;
    this.ivRepeatCoursesArrow = ivRepeatCoursesArrow;
    this.ivRepeatTimesArrow = ivRepeatTimesArrow;
    this.ivRepeatDaysArrow = ivRepeatDaysArrow;
    this.ivTaskDateArrow = ivTaskDateArrow;
    this.btnSubmit = btnSubmit;
    this.layoutRepeatCourses = layoutRepeatCourses;
    this.layoutRepeatTimes = layoutRepeatTimes;
    this.layoutRepeatDays = layoutRepeatDays;
    this.layoutTaskDate = layoutTaskDate;
    this.tvRepeatCourses = tvRepeatCourses;
    this.tvRepeatTimes = tvRepeatTimes;
    this.tvRepeatDays = tvRepeatDays;
    this.tvTaskDate = tvTaskDate;
    this.tvStartTime = tvStartTime;
    this.layoutAlbum = layoutAlbum;
    this.layoutPlaySettings = layoutPlaySettings;
    this.layoutTimeSettings = layoutTimeSettings;
    this.layoutLocationSettings = layoutLocationSettings;
    this.tvRepeatCoursesLabel = tvRepeatCoursesLabel;
    this.tvRepeatTimesLabel = tvRepeatTimesLabel;
    this.tvRepeatDaysLabel = tvRepeatDaysLabel;
    this.tvTaskDateLabel = tvTaskDateLabel;
    this.tvStartTimeLabel = tvStartTimeLabel;
    this.tvLocationLabel = tvLocationLabel;
    this.tvUnselectedSampleLabel = tvUnselectedSampleLabel;
    this.tvUnselectedSample = tvUnselectedSample;
    this.tvSelectedSampleLabel = tvSelectedSampleLabel;
    this.tvSelectedSample = tvSelectedSample;
    this.ivStartTimeArrow = ivStartTimeArrow;
    this.dividerRepeatCourses = dividerRepeatCourses;
    this.dividerRepeatTimes = dividerRepeatTimes;
    this.dividerRepeatDays = dividerRepeatDays;
    this.dividerTaskDate = dividerTaskDate;
    this.dividerStartTime = dividerStartTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root typed as ConstraintLayout, narrower than the View the ViewBinding interface
    // promises.
    return rootView;
  }

  @NonNull
  public static ActivityCreateOrEditListenTimerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and is not attached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateOrEditListenTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that the inflater returns the layout's own root rather
    // than the parent; the parent, if any, only provides layout params, and attaching is done
    // explicitly below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_create_or_edit_listen_timer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateOrEditListenTimerBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Each step stores the id before the lookup, so a break leaves id naming the view not found.
      // findChildViewById looks only at views below rootView, and the order matters: if
      // tv_album_name and btn_submit are both absent, tv_album_name is the one reported.
      id = R.id.tv_album_name;
      TextView tvAlbumName = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbumName == null) {
        break missingId;
      }

      id = R.id.tv_album_author;
      TextView tvAlbumAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbumAuthor == null) {
        break missingId;
      }

      id = R.id.tv_album_count;
      TextView tvAlbumCount = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbumCount == null) {
        break missingId;
      }

      id = R.id.iv_album_cover;
      ImageView ivAlbumCover = ViewBindings.findChildViewById(rootView, id);
      if (ivAlbumCover == null) {
        break missingId;
      }

      // layout_start_time is looked up early, right after the album views, even though its label,
      // arrow and divider are looked up near the end; lookup order follows field order, not row
      // order.
      id = R.id.layout_start_time;
      LinearLayout layoutStartTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutStartTime == null) {
        break missingId;
      }

      id = R.id.tv_location;
      TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.iv_repeat_courses_arrow;
      ImageView ivRepeatCoursesArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivRepeatCoursesArrow == null) {
        break missingId;
      }

      id = R.id.iv_repeat_times_arrow;
      ImageView ivRepeatTimesArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivRepeatTimesArrow == null) {
        break missingId;
      }

      id = R.id.iv_repeat_days_arrow;
      ImageView ivRepeatDaysArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivRepeatDaysArrow == null) {
        break missingId;
      }

      id = R.id.iv_task_date_arrow;
      ImageView ivTaskDateArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivTaskDateArrow == null) {
        break missingId;
      }

      // The submit button is checked like any other view; no lookup here is optional.
      id = R.id.btn_submit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.layout_repeat_courses;
      LinearLayout layoutRepeatCourses = ViewBindings.findChildViewById(rootView, id);
      if (layoutRepeatCourses == null) {
        break missingId;
      }

      id = R.id.layout_repeat_times;
      LinearLayout layoutRepeatTimes = ViewBindings.findChildViewById(rootView, id);
      if (layoutRepeatTimes == null) {
        break missingId;
      }

      id = R.id.layout_repeat_days;
      LinearLayout layoutRepeatDays = ViewBindings.findChildViewById(rootView, id);
      if (layoutRepeatDays == null) {
        break missingId;
      }

      id = R.id.layout_task_date;
      LinearLayout layoutTaskDate = ViewBindings.findChildViewById(rootView, id);
      if (layoutTaskDate == null) {
        break missingId;
      }

      id = R.id.tv_repeat_courses;
      TextView tvRepeatCourses = ViewBindings.findChildViewById(rootView, id);
      if (tvRepeatCourses == null) {
        break missingId;
      }

      id = R.id.tv_repeat_times;
      TextView tvRepeatTimes = ViewBindings.findChildViewById(rootView, id);
      if (tvRepeatTimes == null) {
        break missingId;
      }

      id = R.id.tv_repeat_days;
      TextView tvRepeatDays = ViewBindings.findChildViewById(rootView, id);
      if (tvRepeatDays == null) {
        break missingId;
      }

      id = R.id.tv_task_date;
      TextView tvTaskDate = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskDate == null) {
        break missingId;
      }

      id = R.id.tv_start_time;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      // The four section containers are looked up after the row views; a missing one is reported
      // only if every earlier lookup succeeded.
      id = R.id.layout_album;
      LinearLayout layoutAlbum = ViewBindings.findChildViewById(rootView, id);
      if (layoutAlbum == null) {
        break missingId;
      }

      id = R.id.layout_play_settings;
      LinearLayout layoutPlaySettings = ViewBindings.findChildViewById(rootView, id);
      if (layoutPlaySettings == null) {
        break missingId;
      }

      id = R.id.layout_time_settings;
      LinearLayout layoutTimeSettings = ViewBindings.findChildViewById(rootView, id);
      if (layoutTimeSettings == null) {
        break missingId;
      }

      id = R.id.layout_location_settings;
      LinearLayout layoutLocationSettings = ViewBindings.findChildViewById(rootView, id);
      if (layoutLocationSettings == null) {
        break missingId;
      }

      id = R.id.tv_repeat_courses_label;
      TextView tvRepeatCoursesLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvRepeatCoursesLabel == null) {
        break missingId;
      }

      id = R.id.tv_repeat_times_label;
      TextView tvRepeatTimesLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvRepeatTimesLabel == null) {
        break missingId;
      }

      id = R.id.tv_repeat_days_label;
      TextView tvRepeatDaysLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvRepeatDaysLabel == null) {
        break missingId;
      }

      id = R.id.tv_task_date_label;
      TextView tvTaskDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskDateLabel == null) {
        break missingId;
      }

      id = R.id.tv_start_time_label;
      TextView tvStartTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTimeLabel == null) {
        break missingId;
      }

      // tv_location_label is the sixth label; location has no arrow or divider lookup.
      id = R.id.tv_location_label;
      TextView tvLocationLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationLabel == null) {
        break missingId;
      }

      id = R.id.tv_unselected_sample_label;
      TextView tvUnselectedSampleLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvUnselectedSampleLabel == null) {
        break missingId;
      }

      id = R.id.tv_unselected_sample;
      TextView tvUnselectedSample = ViewBindings.findChildViewById(rootView, id);
      if (tvUnselectedSample == null) {
        break missingId;
      }

      id = R.id.tv_selected_sample_label;
      TextView tvSelectedSampleLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedSampleLabel == null) {
        break missingId;
      }

      id = R.id.tv_selected_sample;
      TextView tvSelectedSample = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedSample == null) {
        break missingId;
      }

      id = R.id.iv_start_time_arrow;
      ImageView ivStartTimeArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivStartTimeArrow == null) {
        break missingId;
      }

      // The dividers are checked last; with a plain View target, only absence can stop bind here,
      // never a type mismatch.
      id = R.id.divider_repeat_courses;
      View dividerRepeatCourses = ViewBindings.findChildViewById(rootView, id);
      if (dividerRepeatCourses == null) {
        break missingId;
      }

      id = R.id.divider_repeat_times;
      View dividerRepeatTimes = ViewBindings.findChildViewById(rootView, id);
      if (dividerRepeatTimes == null) {
        break missingId;
      }

      id = R.id.divider_repeat_days;
      View dividerRepeatDays = ViewBindings.findChildViewById(rootView, id);
      if (dividerRepeatDays == null) {
        break missingId;
      }

      id = R.id.divider_task_date;
      View dividerTaskDate = ViewBindings.findChildViewById(rootView, id);
      if (dividerTaskDate == null) {
        break missingId;
      }

      id = R.id.divider_start_time;
      View dividerStartTime = ViewBindings.findChildViewById(rootView, id);
      if (dividerStartTime == null) {
        break missingId;
      }

      // Reached only when all 40 lookups succeed; the cast then requires the root to be a
      // ConstraintLayout, so a wrong root type shows up only after every child was found.
      return new ActivityCreateOrEditListenTimerBinding((ConstraintLayout) rootView, tvAlbumName, tvAlbumAuthor, tvAlbumCount, ivAlbumCover, layoutStartTime, tvLocation, ivRepeatCoursesArrow, ivRepeatTimesArrow, ivRepeatDaysArrow, ivTaskDateArrow, btnSubmit, layoutRepeatCourses, layoutRepeatTimes, layoutRepeatDays, layoutTaskDate, tvRepeatCourses, tvRepeatTimes, tvRepeatDays, tvTaskDate, tvStartTime, layoutAlbum, layoutPlaySettings, layoutTimeSettings, layoutLocationSettings, tvRepeatCoursesLabel, tvRepeatTimesLabel, tvRepeatDaysLabel, tvTaskDateLabel, tvStartTimeLabel, tvLocationLabel, tvUnselectedSampleLabel, tvUnselectedSample, tvSelectedSampleLabel, tvSelectedSample, ivStartTimeArrow, dividerRepeatCourses, dividerRepeatTimes, dividerRepeatDays, dividerTaskDate, dividerStartTime);
    }
    // Builds the report from the id left by the failed step, giving a message such as Missing
    // required view with ID: followed by a name of the form package:id/divider_start_time.
    String missingId = rootView.getResources().getResourceName(id);
    // bind therefore either returns a binding with every field set or throws; it never returns
    // null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
