/*
 * Binds the word cards study details screen, with one field for each child view that has an id:
 * background images and connectors, three nested section containers, two RecyclerViews, a refresh
 * container, and the hint, tab and status labels. inflate builds the tree and hands its root to
 * bind, which looks up all 27 children in the order the fields are declared and passes them to the
 * private constructor. A binding is either created with every field non-null or not created at
 * all. The first missing child stops the lookups and raises a NullPointerException that names its
 * id.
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
import com.telbetia.sr.mobile.ui.view.MultiRequestVerticalSwipeRefreshLayout;

public final class ActivityWordCardsStudyDetailsBinding implements ViewBinding {
  /**
   * The layout's root element is kept private and reached only through getRoot(). It is typed as
   * ConstraintLayout, so callers get it without a cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBgBottom;

  @NonNull
  public final ImageView ivDivider;

  @NonNull
  public final ImageView ivDividerTest;

  @NonNull
  public final ImageView ivEndConnector;

  /**
   * ivNotStudy and ivStudy are typed as EnhancedImageView rather than ImageView. If a view of
   * another class sits at these ids, the assignment in bind fails with ClassCastException instead
   * of returning null.
   */
  @NonNull
  public final EnhancedImageView ivNotStudy;

  @NonNull
  public final ImageView ivStartConnector;

  @NonNull
  public final EnhancedImageView ivStudy;

  /**
   * These three section containers are nested ConstraintLayouts and are separate from the root
   * ConstraintLayout held in rootView.
   */
  @NonNull
  public final ConstraintLayout layoutCourseSchedule;

  @NonNull
  public final ConstraintLayout layoutStudyProgress;

  @NonNull
  public final ConstraintLayout layoutTest;

  @NonNull
  public final RecyclerView rvTest;

  @NonNull
  public final RecyclerView rvWord;

  /**
   * The refresh container is held under its own MultiRequestVerticalSwipeRefreshLayout type, so
   * its own methods can be called without a cast.
   */
  @NonNull
  public final MultiRequestVerticalSwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvChallengeTest;

  @NonNull
  public final TextView tvChildAge;

  @NonNull
  public final TextView tvCourseSchedule;

  @NonNull
  public final TextView tvHint1;

  @NonNull
  public final TextView tvHint2;

  @NonNull
  public final TextView tvHint3;

  @NonNull
  public final TextView tvHint4;

  @NonNull
  public final TextView tvNotStudy;

  @NonNull
  public final TextView tvStudy;

  @NonNull
  public final TextView tvStudyData;

  @NonNull
  public final TextView tvStudyProgress;

  @NonNull
  public final TextView tvTabAh;

  @NonNull
  public final TextView tvTabIq;

  @NonNull
  public final TextView tvTabRz;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument for null; it only stores the references and looks nothing up.
   */
  private ActivityWordCardsStudyDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBgBottom, @NonNull ImageView ivDivider,
      @NonNull ImageView ivDividerTest, @NonNull ImageView ivEndConnector,
      @NonNull EnhancedImageView ivNotStudy, @NonNull ImageView ivStartConnector,
      @NonNull EnhancedImageView ivStudy, @NonNull ConstraintLayout layoutCourseSchedule,
      @NonNull ConstraintLayout layoutStudyProgress, @NonNull ConstraintLayout layoutTest,
      @NonNull RecyclerView rvTest, @NonNull RecyclerView rvWord,
      @NonNull MultiRequestVerticalSwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView tvChallengeTest, @NonNull TextView tvChildAge,
      @NonNull TextView tvCourseSchedule, @NonNull TextView tvHint1, @NonNull TextView tvHint2,
      @NonNull TextView tvHint3, @NonNull TextView tvHint4, @NonNull TextView tvNotStudy,
      @NonNull TextView tvStudy, @NonNull TextView tvStudyData, @NonNull TextView tvStudyProgress,
      @NonNull TextView tvTabAh, @NonNull TextView tvTabIq, @NonNull TextView tvTabRz) {
    this.rootView = rootView;
    this.ivBgBottom = ivBgBottom;
    this.ivDivider = ivDivider;
    this.ivDividerTest = ivDividerTest;
    this.ivEndConnector = ivEndConnector;
    this.ivNotStudy = ivNotStudy;
    this.ivStartConnector = ivStartConnector;
    this.ivStudy = ivStudy;
    this.layoutCourseSchedule = layoutCourseSchedule;
    this.layoutStudyProgress = layoutStudyProgress;
    this.layoutTest = layoutTest;
    this.rvTest = rvTest;
    this.rvWord = rvWord;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvChallengeTest = tvChallengeTest;
    this.tvChildAge = tvChildAge;
    this.tvCourseSchedule = tvCourseSchedule;
    this.tvHint1 = tvHint1;
    this.tvHint2 = tvHint2;
    this.tvHint3 = tvHint3;
    this.tvHint4 = tvHint4;
    this.tvNotStudy = tvNotStudy;
    this.tvStudy = tvStudy;
    this.tvStudyData = tvStudyData;
    this.tvStudyProgress = tvStudyProgress;
    this.tvTabAh = tvTabAh;
    this.tvTabIq = tvTabIq;
    this.tvTabRz = tvTabRz;
  }

  /**
   * Returns the same root instance for the whole life of the binding, exactly as bind received it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * This form inflates with no parent and no attachment, so the root gets no layout parameters
   * from a container.
   */
  @NonNull
  public static ActivityWordCardsStudyDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWordCardsStudyDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false lets the parent's layout parameters apply while the root stays
    // detached. addView attaches it only when asked, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_word_cards_study_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWordCardsStudyDetailsBinding bind(@NonNull View rootView) {
    int id;
    // missingId is a labeled block: each break skips the constructor call and jumps to the error
    // code below. Because id is set just before each lookup, it then holds the id of the first
    // child not found. For example, if tv_hint_3 is absent, the 18 earlier lookups succeed, id
    // becomes R.id.tv_hint_3, and the last 8 ids are never looked up.
    missingId: {
      id = R.id.iv_bg_bottom;
      ImageView ivBgBottom = ViewBindings.findChildViewById(rootView, id);
      if (ivBgBottom == null) {
        break missingId;
      }

      id = R.id.iv_divider;
      ImageView ivDivider = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider == null) {
        break missingId;
      }

      id = R.id.iv_divider_test;
      ImageView ivDividerTest = ViewBindings.findChildViewById(rootView, id);
      if (ivDividerTest == null) {
        break missingId;
      }

      id = R.id.iv_end_connector;
      ImageView ivEndConnector = ViewBindings.findChildViewById(rootView, id);
      if (ivEndConnector == null) {
        break missingId;
      }

      id = R.id.iv_not_study;
      EnhancedImageView ivNotStudy = ViewBindings.findChildViewById(rootView, id);
      if (ivNotStudy == null) {
        break missingId;
      }

      id = R.id.iv_start_connector;
      ImageView ivStartConnector = ViewBindings.findChildViewById(rootView, id);
      if (ivStartConnector == null) {
        break missingId;
      }

      id = R.id.iv_study;
      EnhancedImageView ivStudy = ViewBindings.findChildViewById(rootView, id);
      if (ivStudy == null) {
        break missingId;
      }

      id = R.id.layout_course_schedule;
      ConstraintLayout layoutCourseSchedule = ViewBindings.findChildViewById(rootView, id);
      if (layoutCourseSchedule == null) {
        break missingId;
      }

      id = R.id.layout_study_progress;
      ConstraintLayout layoutStudyProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutStudyProgress == null) {
        break missingId;
      }

      id = R.id.layout_test;
      ConstraintLayout layoutTest = ViewBindings.findChildViewById(rootView, id);
      if (layoutTest == null) {
        break missingId;
      }

      id = R.id.rv_test;
      RecyclerView rvTest = ViewBindings.findChildViewById(rootView, id);
      if (rvTest == null) {
        break missingId;
      }

      id = R.id.rv_word;
      RecyclerView rvWord = ViewBindings.findChildViewById(rootView, id);
      if (rvWord == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      // The lookup is generic in its return type, so the declared type of each local decides what
      // the found view is cast to.
      MultiRequestVerticalSwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_challenge_test;
      TextView tvChallengeTest = ViewBindings.findChildViewById(rootView, id);
      if (tvChallengeTest == null) {
        break missingId;
      }

      id = R.id.tv_child_age;
      TextView tvChildAge = ViewBindings.findChildViewById(rootView, id);
      if (tvChildAge == null) {
        break missingId;
      }

      id = R.id.tv_course_schedule;
      TextView tvCourseSchedule = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseSchedule == null) {
        break missingId;
      }

      id = R.id.tv_hint_1;
      TextView tvHint1 = ViewBindings.findChildViewById(rootView, id);
      if (tvHint1 == null) {
        break missingId;
      }

      id = R.id.tv_hint_2;
      TextView tvHint2 = ViewBindings.findChildViewById(rootView, id);
      if (tvHint2 == null) {
        break missingId;
      }

      id = R.id.tv_hint_3;
      TextView tvHint3 = ViewBindings.findChildViewById(rootView, id);
      if (tvHint3 == null) {
        break missingId;
      }

      id = R.id.tv_hint_4;
      TextView tvHint4 = ViewBindings.findChildViewById(rootView, id);
      if (tvHint4 == null) {
        break missingId;
      }

      id = R.id.tv_not_study;
      TextView tvNotStudy = ViewBindings.findChildViewById(rootView, id);
      if (tvNotStudy == null) {
        break missingId;
      }

      id = R.id.tv_study;
      TextView tvStudy = ViewBindings.findChildViewById(rootView, id);
      if (tvStudy == null) {
        break missingId;
      }

      id = R.id.tv_study_data;
      TextView tvStudyData = ViewBindings.findChildViewById(rootView, id);
      if (tvStudyData == null) {
        break missingId;
      }

      id = R.id.tv_study_progress;
      TextView tvStudyProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvStudyProgress == null) {
        break missingId;
      }

      id = R.id.tv_tab_ah;
      TextView tvTabAh = ViewBindings.findChildViewById(rootView, id);
      if (tvTabAh == null) {
        break missingId;
      }

      id = R.id.tv_tab_iq;
      TextView tvTabIq = ViewBindings.findChildViewById(rootView, id);
      if (tvTabIq == null) {
        break missingId;
      }

      id = R.id.tv_tab_rz;
      TextView tvTabRz = ViewBindings.findChildViewById(rootView, id);
      if (tvTabRz == null) {
        break missingId;
      }

      // The root cast needs the layout's top element to be a ConstraintLayout. A binding exists
      // only after all 27 null checks have passed.
      return new ActivityWordCardsStudyDetailsBinding((ConstraintLayout) rootView, ivBgBottom,
          ivDivider, ivDividerTest, ivEndConnector, ivNotStudy, ivStartConnector, ivStudy,
          layoutCourseSchedule, layoutStudyProgress, layoutTest, rvTest, rvWord, swipeRefreshLayout,
          tvChallengeTest, tvChildAge, tvCourseSchedule, tvHint1, tvHint2, tvHint3, tvHint4,
          tvNotStudy, tvStudy, tvStudyData, tvStudyProgress, tvTabAh, tvTabIq, tvTabRz);
    }
    // This point is reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
