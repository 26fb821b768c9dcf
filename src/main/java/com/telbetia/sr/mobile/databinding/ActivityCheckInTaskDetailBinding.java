/*
 * Binds the layout R.layout.activity_check_in_task_detail to typed references to its containers,
 * list, refresh layout, reward image and text views. The inflate overloads build the tree and pass
 * its root to bind, which can also be called directly on a tree already inflated from that layout.
 * bind looks up each child in a fixed order, keeping the current ID in one local, and reaches the
 * private constructor only if no lookup returns null. Otherwise it turns that ID into its resource
 * name and throws.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityCheckInTaskDetailBinding implements ViewBinding {
  /**
   * The tree's root; bind casts the same View it searched to fill this field, and getRoot returns
   * it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ConstraintLayout clTaskName;

  @NonNull
  public final ConstraintLayout clTaskRequire;

  @NonNull
  public final ConstraintLayout clTaskRewards;

  @NonNull
  public final ImageView ivReward;

  @NonNull
  public final RecyclerView rvTaskContent;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvBookName;

  @NonNull
  public final TextView tvCheckDetail;

  @NonNull
  public final TextView tvConfirmReceive;

  @NonNull
  public final TextView tvReceiveSuccess;

  @NonNull
  public final TextView tvReceiveSuccessHint;

  @NonNull
  public final TextView tvRewardName;

  @NonNull
  public final TextView tvTaskName;

  @NonNull
  public final TextView tvTaskRequire;

  @NonNull
  public final TextView tvTaskRewards;

  @NonNull
  public final TextView tvTaskStatus;

  @NonNull
  public final TextView tvTaskTime;

  /**
   * Typed as a plain View, so only View methods are available without a cast. It is bound from the
   * ID view_task_status_bg, which does not follow the field's name.
   */
  @NonNull
  public final View vTaskStatusBg;

  /**
   * Only bind calls this, once all nineteen child lookups have returned non-null, so every public
   * field of an instance refers to a view found in that tree.
   */
  private ActivityCheckInTaskDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull ConstraintLayout clTaskName,
      @NonNull ConstraintLayout clTaskRequire, @NonNull ConstraintLayout clTaskRewards,
      @NonNull ImageView ivReward, @NonNull RecyclerView rvTaskContent,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView tvBookName,
      @NonNull TextView tvCheckDetail, @NonNull TextView tvConfirmReceive,
      @NonNull TextView tvReceiveSuccess, @NonNull TextView tvReceiveSuccessHint,
      @NonNull TextView tvRewardName, @NonNull TextView tvTaskName,
      @NonNull TextView tvTaskRequire, @NonNull TextView tvTaskRewards,
      @NonNull TextView tvTaskStatus, @NonNull TextView tvTaskTime, @NonNull View vTaskStatusBg) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.clTaskName = clTaskName;
    this.clTaskRequire = clTaskRequire;
    this.clTaskRewards = clTaskRewards;
    this.ivReward = ivReward;
    this.rvTaskContent = rvTaskContent;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvBookName = tvBookName;
    this.tvCheckDetail = tvCheckDetail;
    this.tvConfirmReceive = tvConfirmReceive;
    this.tvReceiveSuccess = tvReceiveSuccess;
    this.tvReceiveSuccessHint = tvReceiveSuccessHint;
    this.tvRewardName = tvRewardName;
    this.tvTaskName = tvTaskName;
    this.tvTaskRequire = tvTaskRequire;
    this.tvTaskRewards = tvTaskRewards;
    this.tvTaskStatus = tvTaskStatus;
    this.tvTaskTime = tvTaskTime;
    this.vTaskStatusBg = vTaskStatusBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCheckInTaskDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attaches nothing; the caller decides where getRoot() goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckInTaskDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, because with true inflate would return parent rather
    // than the layout root that bind must search. parent is still passed so the root's layout
    // params are built for it.
    View root = inflater.inflate(R.layout.activity_check_in_task_detail, parent, false);
    // attachToParent set to true with a null parent throws a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCheckInTaskDetailBinding bind(@NonNull View rootView) {
    // Every child view is required; the first one not found is reported by its resource name.
    int id;
    // A break skips the rest of this block, including the return, and lands on the code that
    // reports id. The block is left normally only by returning a finished binding.
    missingId: {
      id = R.id.cl_content;
      // findChildViewById searches only rootView's descendants. A match of another type throws a
      // ClassCastException here rather than being treated as missing.
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.cl_task_name;
      ConstraintLayout clTaskName = ViewBindings.findChildViewById(rootView, id);
      if (clTaskName == null) {
        break missingId;
      }

      id = R.id.cl_task_require;
      ConstraintLayout clTaskRequire = ViewBindings.findChildViewById(rootView, id);
      if (clTaskRequire == null) {
        break missingId;
      }

      id = R.id.cl_task_rewards;
      ConstraintLayout clTaskRewards = ViewBindings.findChildViewById(rootView, id);
      if (clTaskRewards == null) {
        break missingId;
      }

      id = R.id.iv_reward;
      ImageView ivReward = ViewBindings.findChildViewById(rootView, id);
      if (ivReward == null) {
        break missingId;
      }

      id = R.id.rv_task_content;
      RecyclerView rvTaskContent = ViewBindings.findChildViewById(rootView, id);
      if (rvTaskContent == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_book_name;
      TextView tvBookName = ViewBindings.findChildViewById(rootView, id);
      if (tvBookName == null) {
        break missingId;
      }

      id = R.id.tv_check_detail;
      TextView tvCheckDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckDetail == null) {
        break missingId;
      }

      id = R.id.tv_confirm_receive;
      TextView tvConfirmReceive = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmReceive == null) {
        break missingId;
      }

      id = R.id.tv_receive_success;
      TextView tvReceiveSuccess = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiveSuccess == null) {
        break missingId;
      }

      id = R.id.tv_receive_success_hint;
      TextView tvReceiveSuccessHint = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiveSuccessHint == null) {
        break missingId;
      }

      id = R.id.tv_reward_name;
      TextView tvRewardName = ViewBindings.findChildViewById(rootView, id);
      if (tvRewardName == null) {
        break missingId;
      }

      id = R.id.tv_task_name;
      TextView tvTaskName = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskName == null) {
        break missingId;
      }

      id = R.id.tv_task_require;
      TextView tvTaskRequire = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskRequire == null) {
        break missingId;
      }

      id = R.id.tv_task_rewards;
      TextView tvTaskRewards = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskRewards == null) {
        break missingId;
      }

      id = R.id.tv_task_status;
      TextView tvTaskStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskStatus == null) {
        break missingId;
      }

      id = R.id.tv_task_time;
      TextView tvTaskTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskTime == null) {
        break missingId;
      }

      // The ID and the field name differ, so search the layout for view_task_status_bg when
      // tracing this view.
      id = R.id.view_task_status_bg;
      View vTaskStatusBg = ViewBindings.findChildViewById(rootView, id);
      if (vTaskStatusBg == null) {
        break missingId;
      }

      // The root is cast, not looked up. A root that is not a ConstraintLayout passes every lookup
      // above and then throws a ClassCastException here.
      return new ActivityCheckInTaskDetailBinding((ConstraintLayout) rootView, clContent,
          clTaskName, clTaskRequire, clTaskRewards, ivReward, rvTaskContent, swipeRefreshLayout,
          tvBookName, tvCheckDetail, tvConfirmReceive, tvReceiveSuccess, tvReceiveSuccessHint,
          tvRewardName, tvTaskName, tvTaskRequire, tvTaskRewards, tvTaskStatus, tvTaskTime,
          vTaskStatusBg);
    }
    // The first failed check decides the name. For example, if the layout lacks both tv_task_time
    // and view_task_status_bg, only tv_task_time is reported, since it is checked first, and the
    // message ends in its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
