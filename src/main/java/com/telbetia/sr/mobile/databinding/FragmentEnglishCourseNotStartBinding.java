/*
 * Binds the views of the fragment_english_course_not_start layout to typed fields. Either inflate
 * overload builds the layout and passes its root to bind. bind searches the tree for each required
 * child and either throws on the first absent one or hands them all to the private constructor.
 * Each field is final and set once there, so one instance stays tied to one inflated tree, whose
 * root getRoot returns.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

public final class FragmentEnglishCourseNotStartBinding implements ViewBinding {
  /**
   * Root of the inflated tree, exposed only through getRoot; its type matches the cast bind
   * applies to the view it receives.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Space cardBgTop;

  @NonNull
  public final ImageView ivBanner;

  @NonNull
  public final ImageView ivCardBg;

  @NonNull
  public final ImageView ivCardGraphics;

  @NonNull
  public final EnhancedImageView ivIntroduce1;

  @NonNull
  public final EnhancedImageView ivIntroduce2;

  @NonNull
  public final EnhancedImageView ivIntroduce3;

  @NonNull
  public final ConstraintLayout layoutToolbar;

  @NonNull
  public final Space space;

  @NonNull
  public final TextView tvIntroduce1;

  @NonNull
  public final TextView tvIntroduce2;

  @NonNull
  public final TextView tvIntroduce3;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvToolbarTitle;

  @NonNull
  public final TextView tvUnlockPictureBook;

  /**
   * Private so instances come only from bind, after every lookup has succeeded; parameters follow
   * the alphabetical field order, so adding a view means changing this list, the assignments and
   * the call in bind together.
   */
  private FragmentEnglishCourseNotStartBinding(@NonNull ConstraintLayout rootView,
      @NonNull Space cardBgTop, @NonNull ImageView ivBanner, @NonNull ImageView ivCardBg,
      @NonNull ImageView ivCardGraphics, @NonNull EnhancedImageView ivIntroduce1,
      @NonNull EnhancedImageView ivIntroduce2, @NonNull EnhancedImageView ivIntroduce3,
      @NonNull ConstraintLayout layoutToolbar, @NonNull Space space,
      @NonNull TextView tvIntroduce1, @NonNull TextView tvIntroduce2,
      @NonNull TextView tvIntroduce3, @NonNull TextView tvNext, @NonNull TextView tvToolbarTitle,
      @NonNull TextView tvUnlockPictureBook) {
    this.rootView = rootView;
    this.cardBgTop = cardBgTop;
    this.ivBanner = ivBanner;
    this.ivCardBg = ivCardBg;
    this.ivCardGraphics = ivCardGraphics;
    this.ivIntroduce1 = ivIntroduce1;
    this.ivIntroduce2 = ivIntroduce2;
    this.ivIntroduce3 = ivIntroduce3;
    this.layoutToolbar = layoutToolbar;
    this.space = space;
    this.tvIntroduce1 = tvIntroduce1;
    this.tvIntroduce2 = tvIntroduce2;
    this.tvIntroduce3 = tvIntroduce3;
    this.tvNext = tvNext;
    this.tvToolbarTitle = tvToolbarTitle;
    this.tvUnlockPictureBook = tvUnlockPictureBook;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attachment, so the layout's root attributes produce no layout params;
   * a container that later adds the view gives it default ones.
   */
  @NonNull
  public static FragmentEnglishCourseNotStartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEnglishCourseNotStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only to build matching layout params; attachment is left to addView below,
    // so the value returned here is always the layout's own root and not parent.
    View root = inflater.inflate(R.layout.fragment_english_course_not_start, parent, false);
    // With attachToParent true, parent must be non-null because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEnglishCourseNotStartBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // Every failed lookup breaks out of this block with id still holding the ID just searched,
    // which the code after the block reports; reaching the return means all lookups succeeded.
    missingId: {
      // Example: if card_bg_top exists but iv_banner does not, the break happens with id equal to
      // R.id.iv_banner and none of the later views are searched.
      id = R.id.card_bg_top;
      Space cardBgTop = ViewBindings.findChildViewById(rootView, id);
      if (cardBgTop == null) {
        break missingId;
      }

      id = R.id.iv_banner;
      ImageView ivBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivBanner == null) {
        break missingId;
      }

      id = R.id.iv_card_bg;
      ImageView ivCardBg = ViewBindings.findChildViewById(rootView, id);
      if (ivCardBg == null) {
        break missingId;
      }

      id = R.id.iv_card_graphics;
      ImageView ivCardGraphics = ViewBindings.findChildViewById(rootView, id);
      if (ivCardGraphics == null) {
        break missingId;
      }

      id = R.id.iv_introduce_1;
      EnhancedImageView ivIntroduce1 = ViewBindings.findChildViewById(rootView, id);
      if (ivIntroduce1 == null) {
        break missingId;
      }

      id = R.id.iv_introduce_2;
      EnhancedImageView ivIntroduce2 = ViewBindings.findChildViewById(rootView, id);
      if (ivIntroduce2 == null) {
        break missingId;
      }

      id = R.id.iv_introduce_3;
      EnhancedImageView ivIntroduce3 = ViewBindings.findChildViewById(rootView, id);
      if (ivIntroduce3 == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      ConstraintLayout layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.tv_introduce_1;
      TextView tvIntroduce1 = ViewBindings.findChildViewById(rootView, id);
      if (tvIntroduce1 == null) {
        break missingId;
      }

      id = R.id.tv_introduce_2;
      TextView tvIntroduce2 = ViewBindings.findChildViewById(rootView, id);
      if (tvIntroduce2 == null) {
        break missingId;
      }

      id = R.id.tv_introduce_3;
      TextView tvIntroduce3 = ViewBindings.findChildViewById(rootView, id);
      if (tvIntroduce3 == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_title;
      TextView tvToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      id = R.id.tv_unlock_picture_book;
      TextView tvUnlockPictureBook = ViewBindings.findChildViewById(rootView, id);
      if (tvUnlockPictureBook == null) {
        break missingId;
      }

      // Assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here even when all children were found.
      return new FragmentEnglishCourseNotStartBinding((ConstraintLayout) rootView, cardBgTop,
          ivBanner, ivCardBg, ivCardGraphics, ivIntroduce1, ivIntroduce2, ivIntroduce3,
          layoutToolbar, space, tvIntroduce1, tvIntroduce2, tvIntroduce3, tvNext, tvToolbarTitle,
          tvUnlockPictureBook);
    }
    // getResourceName maps the int back to its full "package:id/name" form, so the iv_banner case
    // above yields a message ending in id/iv_banner.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing with an exception means callers never receive an instance with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
