/*
 * Binds the English card test ranking layout, a ConstraintLayout root, and exposes its fourteen
 * required child views as final fields. The inflate overloads build the tree and pass it to bind.
 * bind looks up each child by id, checks it for null and only then calls the private constructor.
 * If any lookup fails, a NullPointerException names the first missing id, so a returned binding
 * always has every view.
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
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

public final class ActivityEnglishCardTestRankBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView ivBgBottom;

  /**
   * Typed as the app's EnhancedImageView, so the element with id iv_child_icon must be that class
   * or a subclass for bind to succeed.
   */
  @NonNull
  public final EnhancedImageView ivChildIcon;

  @NonNull
  public final ImageView ivIconBg;

  @NonNull
  public final ImageView ivLine;

  @NonNull
  public final ImageView ivTopBg;

  @NonNull
  public final NestedScrollView nsvContent;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvMyBest;

  @NonNull
  public final TextView tvRank;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final TextView tvTestScore;

  @NonNull
  public final TextView tvTestTime;

  @NonNull
  public final TextView tvTime;

  /**
   * Private; bind supplies the views in this parameter order, which must match exactly because
   * most arguments share the ImageView or TextView type.
   */
  private ActivityEnglishCardTestRankBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView ivBgBottom,
      @NonNull EnhancedImageView ivChildIcon, @NonNull ImageView ivIconBg,
      @NonNull ImageView ivLine, @NonNull ImageView ivTopBg, @NonNull NestedScrollView nsvContent,
      @NonNull RecyclerView rvList, @NonNull TextView tvMyBest, @NonNull TextView tvRank,
      @NonNull TextView tvScore, @NonNull TextView tvTestScore, @NonNull TextView tvTestTime,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.ivBgBottom = ivBgBottom;
    this.ivChildIcon = ivChildIcon;
    this.ivIconBg = ivIconBg;
    this.ivLine = ivLine;
    this.ivTopBg = ivTopBg;
    this.nsvContent = nsvContent;
    this.rvList = rvList;
    this.tvMyBest = tvMyBest;
    this.tvRank = tvRank;
    this.tvScore = tvScore;
    this.tvTestScore = tvTestScore;
    this.tvTestTime = tvTestTime;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEnglishCardTestRankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEnglishCardTestRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; parent, when given, supplies layout params, and attachToParent true
    // then adds the root by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_english_card_test_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEnglishCardTestRankBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups go in id order and each sets id first, so a break leaves the failing id for the
      // message. If only tv_rank is absent, bind stops there and reports tv_rank without ever
      // looking up tv_score, tv_test_score, tv_test_time or tv_time.
      id = R.id.cl_content;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.iv_bg_bottom;
      ImageView ivBgBottom = ViewBindings.findChildViewById(rootView, id);
      if (ivBgBottom == null) {
        break missingId;
      }

      id = R.id.iv_child_icon;
      // The generic result is cast at this assignment, so a plain ImageView under iv_child_icon
      // throws ClassCastException rather than the missing-view exception.
      EnhancedImageView ivChildIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivChildIcon == null) {
        break missingId;
      }

      id = R.id.iv_icon_bg;
      ImageView ivIconBg = ViewBindings.findChildViewById(rootView, id);
      if (ivIconBg == null) {
        break missingId;
      }

      id = R.id.iv_line;
      ImageView ivLine = ViewBindings.findChildViewById(rootView, id);
      if (ivLine == null) {
        break missingId;
      }

      id = R.id.iv_top_bg;
      ImageView ivTopBg = ViewBindings.findChildViewById(rootView, id);
      if (ivTopBg == null) {
        break missingId;
      }

      id = R.id.nsv_content;
      NestedScrollView nsvContent = ViewBindings.findChildViewById(rootView, id);
      if (nsvContent == null) {
        break missingId;
      }

      id = R.id.rv_list;
      // Searched from rootView like the others, so rv_list is found even when nested inside the
      // scroll view or the content layout.
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.tv_my_best;
      TextView tvMyBest = ViewBindings.findChildViewById(rootView, id);
      if (tvMyBest == null) {
        break missingId;
      }

      id = R.id.tv_rank;
      TextView tvRank = ViewBindings.findChildViewById(rootView, id);
      if (tvRank == null) {
        break missingId;
      }

      id = R.id.tv_score;
      TextView tvScore = ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.tv_test_score;
      TextView tvTestScore = ViewBindings.findChildViewById(rootView, id);
      if (tvTestScore == null) {
        break missingId;
      }

      id = R.id.tv_test_time;
      TextView tvTestTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTestTime == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The root itself is cast to ConstraintLayout; contentLayout is a separate child found by
      // cl_content, not the root.
      return new ActivityEnglishCardTestRankBinding((ConstraintLayout) rootView, contentLayout,
          ivBgBottom, ivChildIcon, ivIconBg, ivLine, ivTopBg, nsvContent, rvList, tvMyBest, tvRank,
          tvScore, tvTestScore, tvTestTime, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
