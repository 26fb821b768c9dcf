/*
 * Binds the views of the fragment_english_card_result layout to typed final fields. Both inflate
 * overloads inflate the layout and then call bind. bind fetches each required ID beneath the root,
 * stops at the first one not found, and reports it by resource name in a NullPointerException.
 * When all views are present, it builds the binding through the private constructor, which stores
 * the references and never changes them.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

/**
 * Only bind can create an instance, so a binding exists only when every one of its views was
 * found.
 */
public final class FragmentEnglishCardResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivHeaderBg;

  @NonNull
  public final ImageView ivResult;

  @NonNull
  public final LinearLayout llFail;

  @NonNull
  public final LinearLayout llSuccess;

  @NonNull
  public final NestedScrollView nsvContent;

  @NonNull
  public final Space space0;

  @NonNull
  public final Space space1;

  @NonNull
  public final SwipeRefreshLayout srlContent;

  @NonNull
  public final TextView tvCalendar;

  @NonNull
  public final TextView tvGetAward;

  @NonNull
  public final TextView tvHelp;

  @NonNull
  public final TextView tvTaskFail;

  @NonNull
  public final TextView tvTaskSuccess;

  // Same view as the root layout.
  @NonNull
  public final ConstraintLayout clRoot;

  /**
   * Stores the references as given; the non-null guarantee comes from bind's checks, not from this
   * constructor.
   */
  private FragmentEnglishCardResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivHeaderBg, @NonNull ImageView ivResult, @NonNull LinearLayout llFail,
      @NonNull LinearLayout llSuccess, @NonNull NestedScrollView nsvContent,
      @NonNull Space space0, @NonNull Space space1, @NonNull SwipeRefreshLayout srlContent,
      @NonNull TextView tvCalendar, @NonNull TextView tvGetAward, @NonNull TextView tvHelp,
      @NonNull TextView tvTaskFail, @NonNull TextView tvTaskSuccess,
      @NonNull ConstraintLayout clRoot) {
    this.rootView = rootView;
    this.ivHeaderBg = ivHeaderBg;
    this.ivResult = ivResult;
    this.llFail = llFail;
    this.llSuccess = llSuccess;
    this.nsvContent = nsvContent;
    this.space0 = space0;
    this.space1 = space1;
    this.srlContent = srlContent;
    this.tvCalendar = tvCalendar;
    this.tvGetAward = tvGetAward;
    this.tvHelp = tvHelp;
    this.tvTaskFail = tvTaskFail;
    this.tvTaskSuccess = tvTaskSuccess;
    this.clRoot = clRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEnglishCardResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false returns a detached root whose layout_ attributes are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEnglishCardResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root itself, which bind casts to
    // ConstraintLayout.
    View root = inflater.inflate(R.layout.fragment_english_card_result, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, since addView is called on it without a
      // check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEnglishCardResultBinding bind(@NonNull View rootView) {
    // Set before each lookup, so the error path after the block knows which ID failed.
    int id;
    missingId: {
      // The lookup order decides the error message: if ll_fail and tv_help are both missing, only
      // ll_fail is named.
      id = R.id.iv_header_bg;
      // Assigning the generic result casts it to ImageView, so a view of another class under this
      // ID throws ClassCastException instead.
      ImageView ivHeaderBg = ViewBindings.findChildViewById(rootView, id);
      if (ivHeaderBg == null) {
        break missingId;
      }

      id = R.id.iv_result;
      ImageView ivResult = ViewBindings.findChildViewById(rootView, id);
      if (ivResult == null) {
        break missingId;
      }

      id = R.id.ll_fail;
      LinearLayout llFail = ViewBindings.findChildViewById(rootView, id);
      if (llFail == null) {
        break missingId;
      }

      id = R.id.ll_success;
      LinearLayout llSuccess = ViewBindings.findChildViewById(rootView, id);
      if (llSuccess == null) {
        break missingId;
      }

      id = R.id.nsv_content;
      NestedScrollView nsvContent = ViewBindings.findChildViewById(rootView, id);
      if (nsvContent == null) {
        break missingId;
      }

      id = R.id.space_0;
      Space space0 = ViewBindings.findChildViewById(rootView, id);
      if (space0 == null) {
        break missingId;
      }

      id = R.id.space_1;
      Space space1 = ViewBindings.findChildViewById(rootView, id);
      if (space1 == null) {
        break missingId;
      }

      id = R.id.srl_content;
      SwipeRefreshLayout srlContent = ViewBindings.findChildViewById(rootView, id);
      if (srlContent == null) {
        break missingId;
      }

      id = R.id.tv_calendar;
      TextView tvCalendar = ViewBindings.findChildViewById(rootView, id);
      if (tvCalendar == null) {
        break missingId;
      }

      id = R.id.tv_get_award;
      TextView tvGetAward = ViewBindings.findChildViewById(rootView, id);
      if (tvGetAward == null) {
        break missingId;
      }

      id = R.id.tv_help;
      TextView tvHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvHelp == null) {
        break missingId;
      }

      id = R.id.tv_task_fail;
      TextView tvTaskFail = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskFail == null) {
        break missingId;
      }

      id = R.id.tv_task_success;
      TextView tvTaskSuccess = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskSuccess == null) {
        break missingId;
      }

      // The root comes from rootView directly, not from a lookup, so it never causes the
      // missing-ID error.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      return new FragmentEnglishCardResultBinding((ConstraintLayout) rootView, ivHeaderBg, ivResult,
          llFail, llSuccess, nsvContent, space0, space1, srlContent, tvCalendar, tvGetAward, tvHelp,
          tvTaskFail, tvTaskSuccess, clRoot);
    }
    // Only reached by a break; the numeric ID is turned into its resource name so the message
    // shows which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
