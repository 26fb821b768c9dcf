/*
 * Binds the views of the fragment_english_card_weekly_theme layout to typed final fields. The
 * inflate overloads inflate that layout and pass its root to bind. bind looks up twenty required
 * IDs under the root in a fixed order, and on the first miss throws a NullPointerException
 * carrying that ID's resource name. Unlike the sibling bindings, the root itself is not exposed as
 * a separate field; it is reached only through getRoot.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.obsalin.views.cardview.CardViewFixed;

/**
 * Instances are built only by bind through the private constructor, so each field is non-null for
 * the life of the binding.
 */
public final class FragmentEnglishCardWeeklyThemeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clCard;

  /**
   * Looked up with the same generic helper as the other views, so its declared type is enforced by
   * the cast on assignment.
   */
  @NonNull
  public final CardViewFixed cvfEmpty;

  @NonNull
  public final ImageView ivCalendar;

  @NonNull
  public final ImageView ivCardLeft;

  @NonNull
  public final ImageView ivCardRight;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final ImageView ivHeaderBg;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final ImageView ivWeekBg;

  @NonNull
  public final NestedScrollView nsvContent;

  @NonNull
  public final RecyclerView rvWeeklyTheme;

  @NonNull
  public final TextView tvCurrentWeek;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvRuleAndProtocol;

  @NonNull
  public final TextView tvStageState;

  @NonNull
  public final TextView tvTimeRequire;

  @NonNull
  public final TextView tvTodayCheckInTask;

  @NonNull
  public final TextView tvWeeklyIndex;

  /**
   * Copies each argument into its field without checks; bind is its only caller and has already
   * null-checked every view.
   */
  private FragmentEnglishCardWeeklyThemeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clCard, @NonNull CardViewFixed cvfEmpty,
      @NonNull ImageView ivCalendar, @NonNull ImageView ivCardLeft,
      @NonNull ImageView ivCardRight, @NonNull ImageView ivEmpty, @NonNull ImageView ivHeaderBg,
      @NonNull ImageView ivLeft, @NonNull ImageView ivRight, @NonNull ImageView ivWeekBg,
      @NonNull NestedScrollView nsvContent, @NonNull RecyclerView rvWeeklyTheme,
      @NonNull TextView tvCurrentWeek, @NonNull TextView tvEmpty, @NonNull TextView tvHint,
      @NonNull TextView tvRuleAndProtocol, @NonNull TextView tvStageState,
      @NonNull TextView tvTimeRequire, @NonNull TextView tvTodayCheckInTask,
      @NonNull TextView tvWeeklyIndex) {
    this.rootView = rootView;
    this.clCard = clCard;
    this.cvfEmpty = cvfEmpty;
    this.ivCalendar = ivCalendar;
    this.ivCardLeft = ivCardLeft;
    this.ivCardRight = ivCardRight;
    this.ivEmpty = ivEmpty;
    this.ivHeaderBg = ivHeaderBg;
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.ivWeekBg = ivWeekBg;
    this.nsvContent = nsvContent;
    this.rvWeeklyTheme = rvWeeklyTheme;
    this.tvCurrentWeek = tvCurrentWeek;
    this.tvEmpty = tvEmpty;
    this.tvHint = tvHint;
    this.tvRuleAndProtocol = tvRuleAndProtocol;
    this.tvStageState = tvStageState;
    this.tvTimeRequire = tvTimeRequire;
    this.tvTodayCheckInTask = tvTodayCheckInTask;
    this.tvWeeklyIndex = tvWeeklyIndex;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout bind received, typed as such so callers need no cast.
    return rootView;
  }

  @NonNull
  public static FragmentEnglishCardWeeklyThemeBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent with no attachment yields a detached root whose layout_ attributes are not
    // applied as layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEnglishCardWeeklyThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the inflater returns the layout's own root for
    // bind rather than the parent.
    View root = inflater.inflate(R.layout.fragment_english_card_weekly_theme, parent, false);
    if (attachToParent) {
      // Manual attach; parent must be non-null here, or addView throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEnglishCardWeeklyThemeBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup, so after a break it identifies the missing view.
    int id;
    // Any null result leaves this labeled block early; the binding is built only when all twenty
    // lookups succeed.
    missingId: {
      // Lookups run in this order, and only the first missing ID is reported: with iv_left and
      // tv_hint both absent, the message names iv_left.
      id = R.id.cl_card;
      ConstraintLayout clCard = ViewBindings.findChildViewById(rootView, id);
      if (clCard == null) {
        break missingId;
      }

      id = R.id.cvf_empty;
      CardViewFixed cvfEmpty = ViewBindings.findChildViewById(rootView, id);
      if (cvfEmpty == null) {
        break missingId;
      }

      id = R.id.iv_calendar;
      ImageView ivCalendar = ViewBindings.findChildViewById(rootView, id);
      if (ivCalendar == null) {
        break missingId;
      }

      id = R.id.iv_card_left;
      ImageView ivCardLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivCardLeft == null) {
        break missingId;
      }

      id = R.id.iv_card_right;
      ImageView ivCardRight = ViewBindings.findChildViewById(rootView, id);
      if (ivCardRight == null) {
        break missingId;
      }

      id = R.id.iv_empty;
      ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.iv_header_bg;
      ImageView ivHeaderBg = ViewBindings.findChildViewById(rootView, id);
      if (ivHeaderBg == null) {
        break missingId;
      }

      id = R.id.iv_left;
      ImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.iv_week_bg;
      ImageView ivWeekBg = ViewBindings.findChildViewById(rootView, id);
      if (ivWeekBg == null) {
        break missingId;
      }

      id = R.id.nsv_content;
      NestedScrollView nsvContent = ViewBindings.findChildViewById(rootView, id);
      if (nsvContent == null) {
        break missingId;
      }

      id = R.id.rv_weekly_theme;
      RecyclerView rvWeeklyTheme = ViewBindings.findChildViewById(rootView, id);
      if (rvWeeklyTheme == null) {
        break missingId;
      }

      id = R.id.tv_current_week;
      TextView tvCurrentWeek = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentWeek == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_rule_and_protocol;
      TextView tvRuleAndProtocol = ViewBindings.findChildViewById(rootView, id);
      if (tvRuleAndProtocol == null) {
        break missingId;
      }

      id = R.id.tv_stage_state;
      TextView tvStageState = ViewBindings.findChildViewById(rootView, id);
      if (tvStageState == null) {
        break missingId;
      }

      id = R.id.tv_time_require;
      TextView tvTimeRequire = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeRequire == null) {
        break missingId;
      }

      id = R.id.tv_today_check_in_task;
      TextView tvTodayCheckInTask = ViewBindings.findChildViewById(rootView, id);
      if (tvTodayCheckInTask == null) {
        break missingId;
      }

      id = R.id.tv_weekly_index;
      TextView tvWeeklyIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvWeeklyIndex == null) {
        break missingId;
      }

      // The root is cast only after every lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException here even when every child was found.
      return new FragmentEnglishCardWeeklyThemeBinding((ConstraintLayout) rootView, clCard,
          cvfEmpty, ivCalendar, ivCardLeft, ivCardRight, ivEmpty, ivHeaderBg, ivLeft, ivRight,
          ivWeekBg, nsvContent, rvWeeklyTheme, tvCurrentWeek, tvEmpty, tvHint, tvRuleAndProtocol,
          tvStageState, tvTimeRequire, tvTodayCheckInTask, tvWeeklyIndex);
    }
    // Reached only via a break; getResourceName maps the numeric ID in id to its full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
