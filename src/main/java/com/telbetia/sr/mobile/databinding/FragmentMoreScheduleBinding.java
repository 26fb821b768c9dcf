/*
 * Binds the views of the fragment_more_schedule layout to typed fields, for callers that inflate
 * the layout through inflate or already hold its root. Both paths end in bind, which looks up
 * twenty child views by id in a fixed order, takes the root itself as rootContainer and passes all
 * of them to the private constructor. The twenty children are four ConstraintLayout, eight
 * ImageView and eight TextView views. No state beyond these references is kept, and a single
 * missing id aborts the whole bind with a NullPointerException that names it.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class FragmentMoreScheduleBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; a root of any other class makes bind fail with
   * ClassCastException at the cast that comes just before the tv_kindly_remind lookup.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clPatrolGuard;

  @NonNull
  public final ConstraintLayout clSmartRemind;

  @NonNull
  public final ConstraintLayout clTips;

  @NonNull
  public final ConstraintLayout clWelcomeHome;

  /**
   * Uses the same R.id.iv_add constant as FragmentMineScheduleBinding; the lookup finds only the
   * view inside this layout because it searches below this binding's root.
   */
  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final ImageView ivPatrolGuard;

  @NonNull
  public final ImageView ivPatrolGuardRightArrow;

  @NonNull
  public final ImageView ivSmartRemind;

  @NonNull
  public final ImageView ivSmartRemindRightArrow;

  @NonNull
  public final ImageView ivTips;

  @NonNull
  public final ImageView ivWelcomeHome;

  @NonNull
  public final ImageView ivWelcomeHomeRightArrow;

  /**
   * Same object as rootView; it is set from the root, so it has no id that could be missing.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final TextView tvKindlyRemind;

  @NonNull
  public final TextView tvPatrolGuard;

  @NonNull
  public final TextView tvPatrolGuardExample;

  @NonNull
  public final TextView tvSmartRemind;

  @NonNull
  public final TextView tvSmartRemindExample;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvWelcomeHome;

  @NonNull
  public final TextView tvWelcomeHomeExample;

  /**
   * Private and called only from bind after every argument has been checked for null, so each
   * public field is non-null from construction on.
   */
  private FragmentMoreScheduleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clPatrolGuard, @NonNull ConstraintLayout clSmartRemind,
      @NonNull ConstraintLayout clTips, @NonNull ConstraintLayout clWelcomeHome,
      @NonNull ImageView ivAdd, @NonNull ImageView ivPatrolGuard,
      @NonNull ImageView ivPatrolGuardRightArrow, @NonNull ImageView ivSmartRemind,
      @NonNull ImageView ivSmartRemindRightArrow, @NonNull ImageView ivTips,
      @NonNull ImageView ivWelcomeHome, @NonNull ImageView ivWelcomeHomeRightArrow,
      @NonNull ConstraintLayout rootContainer, @NonNull TextView tvKindlyRemind,
      @NonNull TextView tvPatrolGuard, @NonNull TextView tvPatrolGuardExample,
      @NonNull TextView tvSmartRemind, @NonNull TextView tvSmartRemindExample,
      @NonNull TextView tvTips, @NonNull TextView tvWelcomeHome,
      @NonNull TextView tvWelcomeHomeExample) {
    this.rootView = rootView;
    this.clPatrolGuard = clPatrolGuard;
    this.clSmartRemind = clSmartRemind;
    this.clTips = clTips;
    this.clWelcomeHome = clWelcomeHome;
    this.ivAdd = ivAdd;
    this.ivPatrolGuard = ivPatrolGuard;
    this.ivPatrolGuardRightArrow = ivPatrolGuardRightArrow;
    this.ivSmartRemind = ivSmartRemind;
    this.ivSmartRemindRightArrow = ivSmartRemindRightArrow;
    this.ivTips = ivTips;
    this.ivWelcomeHome = ivWelcomeHome;
    this.ivWelcomeHomeRightArrow = ivWelcomeHomeRightArrow;
    this.rootContainer = rootContainer;
    this.tvKindlyRemind = tvKindlyRemind;
    this.tvPatrolGuard = tvPatrolGuard;
    this.tvPatrolGuardExample = tvPatrolGuardExample;
    this.tvSmartRemind = tvSmartRemind;
    this.tvSmartRemindExample = tvSmartRemindExample;
    this.tvTips = tvTips;
    this.tvWelcomeHome = tvWelcomeHome;
    this.tvWelcomeHomeExample = tvWelcomeHomeExample;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout_* attributes have no parent to interpret them
   * and nothing is attached.
   */
  @NonNull
  public static FragmentMoreScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is then added with
   * parent.addView after inflation.
   */
  @NonNull
  public static FragmentMoreScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so that it can supply layout params, while the
    // attach itself is left to the check below.
    View root = inflater.inflate(R.layout.fragment_more_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any root that holds this layout; children are searched for beneath rootView in the
   * order below, and the first absent one is the one reported.
   */
  @NonNull
  public static FragmentMoreScheduleBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block and skips the return, leaving id on the id that
    // failed.
    missingId: {
      id = R.id.cl_patrol_guard;
      // findChildViewById is generic, so the declared type supplies the cast; a view with this id
      // but another class throws ClassCastException rather than breaking out.
      ConstraintLayout clPatrolGuard = ViewBindings.findChildViewById(rootView, id);
      if (clPatrolGuard == null) {
        break missingId;
      }

      id = R.id.cl_smart_remind;
      ConstraintLayout clSmartRemind = ViewBindings.findChildViewById(rootView, id);
      if (clSmartRemind == null) {
        break missingId;
      }

      id = R.id.cl_tips;
      ConstraintLayout clTips = ViewBindings.findChildViewById(rootView, id);
      if (clTips == null) {
        break missingId;
      }

      id = R.id.cl_welcome_home;
      ConstraintLayout clWelcomeHome = ViewBindings.findChildViewById(rootView, id);
      if (clWelcomeHome == null) {
        break missingId;
      }

      id = R.id.iv_add;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.iv_patrol_guard;
      ImageView ivPatrolGuard = ViewBindings.findChildViewById(rootView, id);
      if (ivPatrolGuard == null) {
        break missingId;
      }

      id = R.id.iv_patrol_guard_right_arrow;
      ImageView ivPatrolGuardRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivPatrolGuardRightArrow == null) {
        break missingId;
      }

      id = R.id.iv_smart_remind;
      ImageView ivSmartRemind = ViewBindings.findChildViewById(rootView, id);
      if (ivSmartRemind == null) {
        break missingId;
      }

      id = R.id.iv_smart_remind_right_arrow;
      ImageView ivSmartRemindRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivSmartRemindRightArrow == null) {
        break missingId;
      }

      id = R.id.iv_tips;
      ImageView ivTips = ViewBindings.findChildViewById(rootView, id);
      if (ivTips == null) {
        break missingId;
      }

      id = R.id.iv_welcome_home;
      ImageView ivWelcomeHome = ViewBindings.findChildViewById(rootView, id);
      if (ivWelcomeHome == null) {
        break missingId;
      }

      id = R.id.iv_welcome_home_right_arrow;
      ImageView ivWelcomeHomeRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivWelcomeHomeRightArrow == null) {
        break missingId;
      }

      // Taken from the root itself rather than looked up, and id keeps its last value, so a
      // failure in the text lookups below still reports its own id.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.tv_kindly_remind;
      TextView tvKindlyRemind = ViewBindings.findChildViewById(rootView, id);
      if (tvKindlyRemind == null) {
        break missingId;
      }

      id = R.id.tv_patrol_guard;
      TextView tvPatrolGuard = ViewBindings.findChildViewById(rootView, id);
      if (tvPatrolGuard == null) {
        break missingId;
      }

      id = R.id.tv_patrol_guard_example;
      TextView tvPatrolGuardExample = ViewBindings.findChildViewById(rootView, id);
      if (tvPatrolGuardExample == null) {
        break missingId;
      }

      id = R.id.tv_smart_remind;
      TextView tvSmartRemind = ViewBindings.findChildViewById(rootView, id);
      if (tvSmartRemind == null) {
        break missingId;
      }

      id = R.id.tv_smart_remind_example;
      TextView tvSmartRemindExample = ViewBindings.findChildViewById(rootView, id);
      if (tvSmartRemindExample == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_welcome_home;
      TextView tvWelcomeHome = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcomeHome == null) {
        break missingId;
      }

      id = R.id.tv_welcome_home_example;
      TextView tvWelcomeHomeExample = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcomeHomeExample == null) {
        break missingId;
      }

      // Reached only when all twenty lookups return non-null; the root is passed twice, once as
      // rootView and once as rootContainer.
      return new FragmentMoreScheduleBinding((ConstraintLayout) rootView, clPatrolGuard,
          clSmartRemind, clTips, clWelcomeHome, ivAdd, ivPatrolGuard, ivPatrolGuardRightArrow,
          ivSmartRemind, ivSmartRemindRightArrow, ivTips, ivWelcomeHome, ivWelcomeHomeRightArrow,
          rootContainer, tvKindlyRemind, tvPatrolGuard, tvPatrolGuardExample, tvSmartRemind,
          tvSmartRemindExample, tvTips, tvWelcomeHome, tvWelcomeHomeExample);
    }
    // For example, if tv_tips were missing, the seventeen lookups before it succeeded, id holds
    // R.id.tv_tips, and the message ends in id/tv_tips.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
