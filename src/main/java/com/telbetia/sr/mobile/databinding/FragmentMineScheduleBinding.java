/*
 * Binds the views of the fragment_mine_schedule layout to typed, non-null fields, so callers need
 * no findViewById calls of their own. Both inflate overloads end in bind, and bind also accepts a
 * root that is already inflated. bind looks up seventeen child views by id in a fixed order, casts
 * the root to ConstraintLayout and passes everything to the private constructor. The object keeps
 * no other state, and the first id that cannot be found stops the whole bind with a
 * NullPointerException naming that id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.CalendarView.CalendarLayout;
import com.telbetia.sr.mobile.ui.view.CalendarView.CalendarSwipeRefreshLayout;
import com.telbetia.sr.mobile.ui.view.CalendarView.CalendarView;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;
import com.obsalin.views.cardview.CardViewFixed;

public final class FragmentMineScheduleBinding implements ViewBinding {
  /**
   * Root of the layout as returned by getRoot; bind fills it by casting the root it was given, so
   * a root that is not a ConstraintLayout ends in ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bgBottom;

  @NonNull
  public final View bgCorner;

  @NonNull
  public final CalendarLayout calendarLayout;

  @NonNull
  public final CalendarView calendarView;

  @NonNull
  public final ConstraintLayout clList;

  @NonNull
  public final ConstraintLayout clNoSchedule;

  @NonNull
  public final CardViewFixed cvfEmpty;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final EnhancedImageView ivEmpty;

  @NonNull
  public final ImageView ivNoSchedule;

  /**
   * Same object as rootView; bind takes it from the root itself rather than from an id lookup, so
   * it can never be missing.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final RecyclerView rvSchedule;

  @NonNull
  public final CalendarSwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvAdd;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvNoSchedule;

  /**
   * Private, so bind is the only way to build an instance, and bind passes only views it has
   * checked for null; every field therefore keeps its NonNull promise.
   */
  private FragmentMineScheduleBinding(@NonNull ConstraintLayout rootView, @NonNull View bgBottom,
      @NonNull View bgCorner, @NonNull CalendarLayout calendarLayout,
      @NonNull CalendarView calendarView, @NonNull ConstraintLayout clList,
      @NonNull ConstraintLayout clNoSchedule, @NonNull CardViewFixed cvfEmpty,
      @NonNull FrameLayout flContent, @NonNull ImageView ivAdd, @NonNull EnhancedImageView ivEmpty,
      @NonNull ImageView ivNoSchedule, @NonNull ConstraintLayout rootContainer,
      @NonNull RecyclerView rvSchedule, @NonNull CalendarSwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView tvAdd, @NonNull TextView tvDate, @NonNull TextView tvEmpty,
      @NonNull TextView tvNoSchedule) {
    this.rootView = rootView;
    this.bgBottom = bgBottom;
    this.bgCorner = bgCorner;
    this.calendarLayout = calendarLayout;
    this.calendarView = calendarView;
    this.clList = clList;
    this.clNoSchedule = clNoSchedule;
    this.cvfEmpty = cvfEmpty;
    this.flContent = flContent;
    this.ivAdd = ivAdd;
    this.ivEmpty = ivEmpty;
    this.ivNoSchedule = ivNoSchedule;
    this.rootContainer = rootContainer;
    this.rvSchedule = rvSchedule;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvAdd = tvAdd;
    this.tvDate = tvDate;
    this.tvEmpty = tvEmpty;
    this.tvNoSchedule = tvNoSchedule;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_* attributes have no parent to interpret them
   * and nothing is attached.
   */
  @NonNull
  public static FragmentMineScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since the root is then added with
   * parent.addView.
   */
  @NonNull
  public static FragmentMineScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent supply layout params for the root,
    // while the attach itself is left to the check below.
    View root = inflater.inflate(R.layout.fragment_mine_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineScheduleBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this labeled block, skips the constructor call and lands on
    // the error path with id still set to the id that was not found.
    missingId: {
      id = R.id.bg_bottom;
      View bgBottom = ViewBindings.findChildViewById(rootView, id);
      if (bgBottom == null) {
        break missingId;
      }

      id = R.id.bg_corner;
      View bgCorner = ViewBindings.findChildViewById(rootView, id);
      if (bgCorner == null) {
        break missingId;
      }

      // findChildViewById is generic, so the declared type supplies the cast; a view with this id
      // but another class throws ClassCastException instead of breaking out.
      id = R.id.calendarLayout;
      CalendarLayout calendarLayout = ViewBindings.findChildViewById(rootView, id);
      if (calendarLayout == null) {
        break missingId;
      }

      id = R.id.calendarView;
      CalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.cl_list;
      ConstraintLayout clList = ViewBindings.findChildViewById(rootView, id);
      if (clList == null) {
        break missingId;
      }

      id = R.id.cl_no_schedule;
      ConstraintLayout clNoSchedule = ViewBindings.findChildViewById(rootView, id);
      if (clNoSchedule == null) {
        break missingId;
      }

      id = R.id.cvf_empty;
      CardViewFixed cvfEmpty = ViewBindings.findChildViewById(rootView, id);
      if (cvfEmpty == null) {
        break missingId;
      }

      id = R.id.fl_content;
      FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.iv_add;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.iv_empty;
      EnhancedImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.iv_no_schedule;
      ImageView ivNoSchedule = ViewBindings.findChildViewById(rootView, id);
      if (ivNoSchedule == null) {
        break missingId;
      }

      // Needs no lookup, and id keeps its last value, so a later failure still reports its own id.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.rv_schedule;
      RecyclerView rvSchedule = ViewBindings.findChildViewById(rootView, id);
      if (rvSchedule == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      CalendarSwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_add;
      TextView tvAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_no_schedule;
      TextView tvNoSchedule = ViewBindings.findChildViewById(rootView, id);
      if (tvNoSchedule == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups return non-null; the root is cast again here to
      // the same type as rootContainer.
      return new FragmentMineScheduleBinding((ConstraintLayout) rootView, bgBottom, bgCorner,
          calendarLayout, calendarView, clList, clNoSchedule, cvfEmpty, flContent, ivAdd, ivEmpty,
          ivNoSchedule, rootContainer, rvSchedule, swipeRefreshLayout, tvAdd, tvDate, tvEmpty,
          tvNoSchedule);
    }
    // getResourceName turns the id into its full resource name; if cl_list were absent, the first
    // four lookups succeeded and the message ends in id/cl_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
