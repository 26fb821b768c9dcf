/*
 * Binds the item_english_course_detail layout, a ConstraintLayout row with a cover image, a title,
 * a description, a score, a completed mark, a lock overlay and icon, a dot, and dotted lines above
 * and below. Callers get the holder from inflate or bind and then reach each child through its
 * public final field, which stays fixed for the holder's life. bind resolves all ten children
 * before the constructor runs, so a holder never exists with a missing view.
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
import com.telbetia.sr.mobile.ui.view.DotDividerView;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

public final class ItemEnglishCourseDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DotDividerView bottomLine;

  @NonNull
  public final ImageView completed;

  @NonNull
  public final TextView courseDesc;

  @NonNull
  public final TextView courseTitle;

  @NonNull
  public final EnhancedImageView cover;

  @NonNull
  public final ImageView dot;

  @NonNull
  public final EnhancedImageView lockedBg;

  @NonNull
  public final ImageView lockedIcon;

  @NonNull
  public final TextView score;

  @NonNull
  public final DotDividerView topLine;

  /**
   * Parameters follow the field names alphabetically, not the lookup order in bind, so arguments
   * must be matched by name when the layout changes.
   */
  private ItemEnglishCourseDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull DotDividerView bottomLine, @NonNull ImageView completed,
      @NonNull TextView courseDesc, @NonNull TextView courseTitle,
      @NonNull EnhancedImageView cover, @NonNull ImageView dot,
      @NonNull EnhancedImageView lockedBg, @NonNull ImageView lockedIcon,
      @NonNull TextView score, @NonNull DotDividerView topLine) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.completed = completed;
    this.courseDesc = courseDesc;
    this.courseTitle = courseTitle;
    this.cover = cover;
    this.dot = dot;
    this.lockedBg = lockedBg;
    this.lockedIcon = lockedIcon;
    this.score = score;
    this.topLine = topLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEnglishCourseDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEnglishCourseDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the returned view is always the
    // layout root rather than the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.item_english_course_detail, parent, false);
    // When attachToParent is true, a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEnglishCourseDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in id order, the iv_item_* ids first and then the tv_item_* ids, which differs
    // from the field order. For example, if both iv_item_cover and tv_item_score were absent, the
    // block stops at iv_item_cover and only that id is reported.
    missingId: {
      id = R.id.iv_item_bottom_line;
      DotDividerView bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.iv_item_completed;
      ImageView completed = ViewBindings.findChildViewById(rootView, id);
      if (completed == null) {
        break missingId;
      }

      id = R.id.iv_item_cover;
      EnhancedImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.iv_item_dot;
      ImageView dot = ViewBindings.findChildViewById(rootView, id);
      if (dot == null) {
        break missingId;
      }

      id = R.id.iv_item_locked_bg;
      EnhancedImageView lockedBg = ViewBindings.findChildViewById(rootView, id);
      if (lockedBg == null) {
        break missingId;
      }

      id = R.id.iv_item_locked_icon;
      ImageView lockedIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockedIcon == null) {
        break missingId;
      }

      id = R.id.iv_item_top_line;
      DotDividerView topLine = ViewBindings.findChildViewById(rootView, id);
      if (topLine == null) {
        break missingId;
      }

      id = R.id.tv_item_course_desc;
      TextView courseDesc = ViewBindings.findChildViewById(rootView, id);
      if (courseDesc == null) {
        break missingId;
      }

      id = R.id.tv_item_course_title;
      TextView courseTitle = ViewBindings.findChildViewById(rootView, id);
      if (courseTitle == null) {
        break missingId;
      }

      id = R.id.tv_item_score;
      TextView score = ViewBindings.findChildViewById(rootView, id);
      if (score == null) {
        break missingId;
      }

      // Every local here is non-null by this point; the cast requires the inflated root to be a
      // ConstraintLayout.
      return new ItemEnglishCourseDetailBinding((ConstraintLayout) rootView, bottomLine, completed,
          courseDesc, courseTitle, cover, dot, lockedBg, lockedIcon, score, topLine);
    }
    // id still holds the last id tried, which is the missing one, and the NullPointerException
    // carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
