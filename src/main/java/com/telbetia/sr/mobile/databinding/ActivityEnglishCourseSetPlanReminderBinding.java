/*
 * Holds typed references to the views of the plan reminder screen layout so callers can reach them
 * without repeated lookups. A caller either inflates the layout through one of the inflate
 * overloads, both of which end in bind, or passes an already inflated root to bind directly. bind
 * resolves thirteen child views by ID in a fixed order and throws a NullPointerException naming
 * the first ID it cannot find, so a returned binding has every field set. An instance holds only
 * these final references and never changes after construction.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.WheelView.WheelView;

public final class ActivityEnglishCourseSetPlanReminderBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed only through getRoot; bind casts the
   * passed root to ConstraintLayout, so a layout with another root type fails there with
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final ConstraintLayout layoutDays;

  @NonNull
  public final ConstraintLayout layoutTimes;

  @NonNull
  public final RecyclerView rvDays;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvDays;

  @NonNull
  public final TextView tvDaysHint;

  @NonNull
  public final TextView tvHour;

  @NonNull
  public final TextView tvMinute;

  @NonNull
  public final TextView tvTimes;

  @NonNull
  public final TextView tvTimesHint;

  /**
   * wvHour and wvMinute use the project's WheelView widget, so the layout's wv_hour and wv_minute
   * entries must be that class or a subclass for the typed lookups in bind to succeed.
   */
  @NonNull
  public final WheelView wvHour;

  @NonNull
  public final WheelView wvMinute;

  /**
   * Private so that instances come only from bind, after each lookup has returned a non-null view.
   */
  private ActivityEnglishCourseSetPlanReminderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutContent, @NonNull ConstraintLayout layoutDays,
      @NonNull ConstraintLayout layoutTimes, @NonNull RecyclerView rvDays,
      @NonNull TextView tvConfirm, @NonNull TextView tvDays, @NonNull TextView tvDaysHint,
      @NonNull TextView tvHour, @NonNull TextView tvMinute, @NonNull TextView tvTimes,
      @NonNull TextView tvTimesHint, @NonNull WheelView wvHour, @NonNull WheelView wvMinute) {
    this.rootView = rootView;
    this.layoutContent = layoutContent;
    this.layoutDays = layoutDays;
    this.layoutTimes = layoutTimes;
    this.rvDays = rvDays;
    this.tvConfirm = tvConfirm;
    this.tvDays = tvDays;
    this.tvDaysHint = tvDaysHint;
    this.tvHour = tvHour;
    this.tvMinute = tvMinute;
    this.tvTimes = tvTimes;
    this.tvTimesHint = tvTimesHint;
    this.wvHour = wvHour;
    this.wvMinute = wvMinute;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached; the caller must place getRoot() itself, for example with setContentView.
   */
  @NonNull
  public static ActivityEnglishCourseSetPlanReminderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to the inflater only so it can build matching layout params, and never lets it
   * attach; with attach set the inflater would return the parent rather than the layout root that
   * bind needs. When attachToParent is true, parent must be non-null or addView throws a
   * NullPointerException.
   */
  @NonNull
  public static ActivityEnglishCourseSetPlanReminderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_english_course_set_plan_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds to an existing view tree; rootView must be this layout's root ConstraintLayout, because
   * the child lookups search below it and the constructor call casts it.
   */
  @NonNull
  public static ActivityEnglishCourseSetPlanReminderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the ID of the lookup in progress, so breaking out of this labeled block
    // leaves the missing ID behind for the error message. Lookups run in this order and stop at
    // the first null: if both tv_days and wv_minute are absent, only tv_days is reported.
    missingId: {
      id = R.id.layout_content;
      ConstraintLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_days;
      ConstraintLayout layoutDays = ViewBindings.findChildViewById(rootView, id);
      if (layoutDays == null) {
        break missingId;
      }

      id = R.id.layout_times;
      ConstraintLayout layoutTimes = ViewBindings.findChildViewById(rootView, id);
      if (layoutTimes == null) {
        break missingId;
      }

      id = R.id.rv_days;
      RecyclerView rvDays = ViewBindings.findChildViewById(rootView, id);
      if (rvDays == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_days;
      TextView tvDays = ViewBindings.findChildViewById(rootView, id);
      if (tvDays == null) {
        break missingId;
      }

      id = R.id.tv_days_hint;
      TextView tvDaysHint = ViewBindings.findChildViewById(rootView, id);
      if (tvDaysHint == null) {
        break missingId;
      }

      id = R.id.tv_hour;
      TextView tvHour = ViewBindings.findChildViewById(rootView, id);
      if (tvHour == null) {
        break missingId;
      }

      id = R.id.tv_minute;
      TextView tvMinute = ViewBindings.findChildViewById(rootView, id);
      if (tvMinute == null) {
        break missingId;
      }

      id = R.id.tv_times;
      TextView tvTimes = ViewBindings.findChildViewById(rootView, id);
      if (tvTimes == null) {
        break missingId;
      }

      id = R.id.tv_times_hint;
      TextView tvTimesHint = ViewBindings.findChildViewById(rootView, id);
      if (tvTimesHint == null) {
        break missingId;
      }

      id = R.id.wv_hour;
      WheelView wvHour = ViewBindings.findChildViewById(rootView, id);
      if (wvHour == null) {
        break missingId;
      }

      id = R.id.wv_minute;
      WheelView wvMinute = ViewBindings.findChildViewById(rootView, id);
      if (wvMinute == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned views.
      return new ActivityEnglishCourseSetPlanReminderBinding((ConstraintLayout) rootView,
          layoutContent, layoutDays, layoutTimes, rvDays, tvConfirm, tvDays, tvDaysHint, tvHour,
          tvMinute, tvTimes, tvTimesHint, wvHour, wvMinute);
    }
    // Converts the numeric ID into its full resource name, of the form package:id/tv_hour, so the
    // message names the view that the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
