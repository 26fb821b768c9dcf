/*
 * Binds the item_english_course_level_test layout, a ConstraintLayout row showing book and lesson
 * names, a date, a daytime label and a score beside a dot and dotted lines above and below.
 * inflate builds the tree and defers to bind. bind locates all eight children and reports the
 * first missing one by resource name. Otherwise it returns a holder whose public fields stay bound
 * to those views.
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

public final class ItemEnglishCourseLevelTestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bookName;

  @NonNull
  public final DotDividerView bottomLine;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView daytime;

  @NonNull
  public final ImageView dot;

  @NonNull
  public final TextView lessonName;

  @NonNull
  public final TextView score;

  @NonNull
  public final DotDividerView topLine;

  /**
   * Stores all eight children as given; nothing is checked here, because bind already guarantees
   * each one is non-null.
   */
  private ItemEnglishCourseLevelTestBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bookName, @NonNull DotDividerView bottomLine, @NonNull TextView date,
      @NonNull TextView daytime, @NonNull ImageView dot, @NonNull TextView lessonName,
      @NonNull TextView score, @NonNull DotDividerView topLine) {
    this.rootView = rootView;
    this.bookName = bookName;
    this.bottomLine = bottomLine;
    this.date = date;
    this.daytime = daytime;
    this.dot = dot;
    this.lessonName = lessonName;
    this.score = score;
    this.topLine = topLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEnglishCourseLevelTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEnglishCourseLevelTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachToRoot is fixed at false, so inflate
    // returns the row root itself.
    View root = inflater.inflate(R.layout.item_english_course_level_test, parent, false);
    // Attaches by hand after inflation. This needs a non-null parent when attachToParent is true,
    // and it adds the row as the parent's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEnglishCourseLevelTestBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups go through the three iv_item_* views, then the five tv_item_* views. This sequence,
    // not the field order, decides which id appears in the error when several are absent.
    missingId: {
      id = R.id.iv_item_bottom_line;
      DotDividerView bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.iv_item_dot;
      ImageView dot = ViewBindings.findChildViewById(rootView, id);
      if (dot == null) {
        break missingId;
      }

      id = R.id.iv_item_top_line;
      DotDividerView topLine = ViewBindings.findChildViewById(rootView, id);
      if (topLine == null) {
        break missingId;
      }

      id = R.id.tv_item_book_name;
      TextView bookName = ViewBindings.findChildViewById(rootView, id);
      if (bookName == null) {
        break missingId;
      }

      id = R.id.tv_item_date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.tv_item_daytime;
      TextView daytime = ViewBindings.findChildViewById(rootView, id);
      if (daytime == null) {
        break missingId;
      }

      id = R.id.tv_item_lesson_name;
      TextView lessonName = ViewBindings.findChildViewById(rootView, id);
      if (lessonName == null) {
        break missingId;
      }

      id = R.id.tv_item_score;
      TextView score = ViewBindings.findChildViewById(rootView, id);
      if (score == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast; arguments are passed in the
      // constructor's alphabetical order of field names.
      return new ItemEnglishCourseLevelTestBinding((ConstraintLayout) rootView, bookName, bottomLine,
          date, daytime, dot, lessonName, score, topLine);
    }
    // Reached only through a break, with id equal to the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
