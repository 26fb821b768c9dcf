/*
 * Binds activity_warning_time, a LinearLayout with start and end sections (arrow, layout, point
 * and time texts) plus an intro text and three included divider layouts. The inflate overloads
 * build the view tree and pass the root to bind, which looks up fourteen required children by ID
 * in a fixed order. The first absent child ends the search and is reported by resource name in a
 * NullPointerException. Each divider is found as a plain View and wrapped in its own
 * LayoutDividerBinding before the next lookup, so those nested bindings exist only when their
 * include is present. The root is stored both as the getRoot value and as container.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

/** A view binding class for resource `activity_warning_time`. */
public final class ActivityWarningTimeBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same LinearLayout as the public container field.
   */
  @NonNull
  private final LinearLayout rootView;

  /** The root view of this layout. */
  @NonNull
  public final LinearLayout container;

  /**
   * This is an included layout with view resource ID: `@+id/iv_divider_1`.
   */
  @NonNull
  public final LayoutDividerBinding divider1;

  /**
   * This is an included layout with view resource ID: `@+id/iv_divider_2`.
   */
  @NonNull
  public final LayoutDividerBinding divider2;

  /**
   * This is an included layout with view resource ID: `@+id/iv_divider_3`.
   */
  @NonNull
  public final LayoutDividerBinding divider3;

  /**
   * This is a view resource ID: `@+id/iv_end_arrow`.
   */
  @NonNull
  public final ImageView endArrow;

  /**
   * This is a view resource ID: `@+id/iv_start_arrow`.
   */
  @NonNull
  public final ImageView startArrow;

  /**
   * This is a view resource ID: `@+id/ll_end`.
   */
  @NonNull
  public final LinearLayout endLayout;

  /**
   * This is a view resource ID: `@+id/ll_start`.
   */
  @NonNull
  public final LinearLayout startLayout;

  /**
   * This is a view resource ID: `@+id/tv_end_point`.
   */
  @NonNull
  public final TextView endPoint;

  /**
   * This is a view resource ID: `@+id/tv_end_time`.
   */
  @NonNull
  public final TextView endTime;

  /**
   * This is a view resource ID: `@+id/tv_end_time_value`.
   */
  @NonNull
  public final TextView endTimeValue;

  /**
   * This is a view resource ID: `@+id/tv_intro`.
   */
  @NonNull
  public final TextView introText;

  /**
   * This is a view resource ID: `@+id/tv_start_point`.
   */
  @NonNull
  public final TextView startPoint;

  /**
   * This is a view resource ID: `@+id/tv_start_time`.
   */
  @NonNull
  public final TextView startTime;

  /**
   * This is a view resource ID: `@+id/tv_start_time_value`.
   */
  @NonNull
  public final TextView startTimeValue;

  /**
   * Private; bind is the only caller and passes the root twice, for rootView and container.
   */
  private ActivityWarningTimeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull LayoutDividerBinding divider1,
      @NonNull LayoutDividerBinding divider2, @NonNull LayoutDividerBinding divider3,
      @NonNull ImageView endArrow, @NonNull ImageView startArrow, @NonNull LinearLayout endLayout,
      @NonNull LinearLayout startLayout, @NonNull TextView endPoint, @NonNull TextView endTime,
      @NonNull TextView endTimeValue, @NonNull TextView introText, @NonNull TextView startPoint,
      @NonNull TextView startTime, @NonNull TextView startTimeValue) {
    this.rootView = rootView;
    this.container = container;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.endArrow = endArrow;
    this.startArrow = startArrow;
    this.endLayout = endLayout;
    this.startLayout = startLayout;
    this.endPoint = endPoint;
    this.endTime = endTime;
    this.endTimeValue = endTimeValue;
    this.introText = introText;
    this.startPoint = startPoint;
    this.startTime = startTime;
    this.startTimeValue = startTimeValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWarningTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attach false, so the caller must place the returned root, for
    // example through setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWarningTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes the layout params; the layout root is returned because
    // attachToRoot is false.
    View root = inflater.inflate(R.layout.activity_warning_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWarningTimeBinding bind(@NonNull View rootView) {
    // Set before each search so that after a break it names the failed lookup; for example, when
    // only tv_intro is absent it holds R.id.tv_intro.
    int id;
    missingId: {
      // Looked up first, so a layout missing both this divider and any later view reports
      // iv_divider_1.
      id = R.id.iv_divider_1;
      // Kept as a View: the include's root is found by the include's ID, and its concrete type is
      // left to LayoutDividerBinding.bind.
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }
      // Wrapping happens straight after the null check, so LayoutDividerBinding.bind is reached
      // only with a found view; anything it throws propagates from here before later IDs are
      // checked.
      LayoutDividerBinding binding_divider1 = LayoutDividerBinding.bind(divider1);

      id = R.id.iv_divider_2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }
      LayoutDividerBinding binding_divider2 = LayoutDividerBinding.bind(divider2);

      id = R.id.iv_divider_3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }
      LayoutDividerBinding binding_divider3 = LayoutDividerBinding.bind(divider3);

      // The arrow and layout lookups cast to their declared classes on assignment; a view of
      // another class under the ID throws ClassCastException rather than reaching the missing-ID
      // path.
      id = R.id.iv_end_arrow;
      ImageView endArrow = ViewBindings.findChildViewById(rootView, id);
      if (endArrow == null) {
        break missingId;
      }

      id = R.id.iv_start_arrow;
      ImageView startArrow = ViewBindings.findChildViewById(rootView, id);
      if (startArrow == null) {
        break missingId;
      }

      id = R.id.ll_end;
      LinearLayout endLayout = ViewBindings.findChildViewById(rootView, id);
      if (endLayout == null) {
        break missingId;
      }

      id = R.id.ll_start;
      LinearLayout startLayout = ViewBindings.findChildViewById(rootView, id);
      if (startLayout == null) {
        break missingId;
      }

      id = R.id.tv_end_point;
      TextView endPoint = ViewBindings.findChildViewById(rootView, id);
      if (endPoint == null) {
        break missingId;
      }

      id = R.id.tv_end_time;
      TextView endTime = ViewBindings.findChildViewById(rootView, id);
      if (endTime == null) {
        break missingId;
      }

      id = R.id.tv_end_time_value;
      TextView endTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (endTimeValue == null) {
        break missingId;
      }

      id = R.id.tv_intro;
      TextView introText = ViewBindings.findChildViewById(rootView, id);
      if (introText == null) {
        break missingId;
      }

      id = R.id.tv_start_point;
      TextView startPoint = ViewBindings.findChildViewById(rootView, id);
      if (startPoint == null) {
        break missingId;
      }

      id = R.id.tv_start_time;
      TextView startTime = ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) {
        break missingId;
      }

      id = R.id.tv_start_time_value;
      TextView startTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (startTimeValue == null) {
        break missingId;
      }

      // Cast only after all fourteen lookups pass; a root that is not a LinearLayout fails here
      // with ClassCastException.
      LinearLayout container = (LinearLayout) rootView;

      // The divider fields hold the nested bindings, not the raw included views.
      return new ActivityWarningTimeBinding(container, container, binding_divider1,
          binding_divider2, binding_divider3, endArrow, startArrow, endLayout, startLayout,
          endPoint, endTime, endTimeValue, introText, startPoint, startTime, startTimeValue);
    }
    // Example: with tv_end_time_value absent, id is R.id.tv_end_time_value, and the message ends
    // with the name getResourceName returns, in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
