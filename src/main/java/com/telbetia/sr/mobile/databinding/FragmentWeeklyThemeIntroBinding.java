/*
 * Gives typed access to ten children of the fragment_weekly_theme_intro layout: an
 * EnhancedImageView, two ImageViews, two Space views and five TextViews. The inflate overloads
 * build the tree and pass its root to bind. bind looks up each child by id and either constructs
 * the binding or throws, naming the first missing id.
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

public final class FragmentWeeklyThemeIntroBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The one child typed as EnhancedImageView; its layout entry, iv_bar, must be of that class for
   * bind to succeed.
   */
  @NonNull
  public final EnhancedImageView ivBar;

  @NonNull
  public final ImageView ivLeftMark;

  @NonNull
  public final ImageView ivRightMark;

  /**
   * spaceEnd and spaceStart are Space views; they are still required, so bind fails if either is
   * removed from the layout.
   */
  @NonNull
  public final Space spaceEnd;

  @NonNull
  public final Space spaceStart;

  /**
   * Five TextViews follow; since they share a type, only the id each was found under in bind tells
   * them apart.
   */
  @NonNull
  public final TextView tvCurrentWeek;

  @NonNull
  public final TextView tvThemeDesc;

  @NonNull
  public final TextView tvThemeIndex;

  @NonNull
  public final TextView tvThemeName;

  @NonNull
  public final TextView tvThemeTime;

  /**
   * Private; only bind calls it, passing the ten children by position after the root. The call and
   * this parameter list must stay in the same order, since swapping two TextView arguments would
   * still compile.
   */
  private FragmentWeeklyThemeIntroBinding(@NonNull ConstraintLayout rootView,
      @NonNull EnhancedImageView ivBar, @NonNull ImageView ivLeftMark,
      @NonNull ImageView ivRightMark, @NonNull Space spaceEnd, @NonNull Space spaceStart,
      @NonNull TextView tvCurrentWeek, @NonNull TextView tvThemeDesc,
      @NonNull TextView tvThemeIndex, @NonNull TextView tvThemeName,
      @NonNull TextView tvThemeTime) {
    this.rootView = rootView;
    this.ivBar = ivBar;
    this.ivLeftMark = ivLeftMark;
    this.ivRightMark = ivRightMark;
    this.spaceEnd = spaceEnd;
    this.spaceStart = spaceStart;
    this.tvCurrentWeek = tvCurrentWeek;
    this.tvThemeDesc = tvThemeDesc;
    this.tvThemeIndex = tvThemeIndex;
    this.tvThemeName = tvThemeName;
    this.tvThemeTime = tvThemeTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWeeklyThemeIntroBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWeeklyThemeIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the explicit false defers attaching to the addView call.
    // That call requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_weekly_theme_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWeeklyThemeIntroBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each search, so on a break it names the first missing child. For
    // example, if tv_theme_desc is absent, the first six resolve, id holds R.id.tv_theme_desc, and
    // the remaining three are not searched.
    missingId: {
      id = R.id.iv_bar;
      EnhancedImageView ivBar = ViewBindings.findChildViewById(rootView, id);
      if (ivBar == null) {
        break missingId;
      }

      id = R.id.iv_left_mark;
      ImageView ivLeftMark = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftMark == null) {
        break missingId;
      }

      id = R.id.iv_right_mark;
      ImageView ivRightMark = ViewBindings.findChildViewById(rootView, id);
      if (ivRightMark == null) {
        break missingId;
      }

      id = R.id.space_end;
      Space spaceEnd = ViewBindings.findChildViewById(rootView, id);
      if (spaceEnd == null) {
        break missingId;
      }

      id = R.id.space_start;
      Space spaceStart = ViewBindings.findChildViewById(rootView, id);
      if (spaceStart == null) {
        break missingId;
      }

      id = R.id.tv_current_week;
      TextView tvCurrentWeek = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentWeek == null) {
        break missingId;
      }

      id = R.id.tv_theme_desc;
      TextView tvThemeDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvThemeDesc == null) {
        break missingId;
      }

      id = R.id.tv_theme_index;
      TextView tvThemeIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvThemeIndex == null) {
        break missingId;
      }

      id = R.id.tv_theme_name;
      TextView tvThemeName = ViewBindings.findChildViewById(rootView, id);
      if (tvThemeName == null) {
        break missingId;
      }

      id = R.id.tv_theme_time;
      TextView tvThemeTime = ViewBindings.findChildViewById(rootView, id);
      if (tvThemeTime == null) {
        break missingId;
      }

      // A ClassCastException results if the view passed to bind is not a ConstraintLayout.
      return new FragmentWeeklyThemeIntroBinding((ConstraintLayout) rootView, ivBar, ivLeftMark,
          ivRightMark, spaceEnd, spaceStart, tvCurrentWeek, tvThemeDesc, tvThemeIndex, tvThemeName,
          tvThemeTime);
    }
    // Only reached by a break; the message carries the full resource name of the id recorded last.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
