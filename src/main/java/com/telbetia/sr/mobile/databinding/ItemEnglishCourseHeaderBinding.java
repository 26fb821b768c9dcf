/*
 * Binds the item_english_course_header layout: a ConstraintLayout root with a top background
 * image, a check-in entrance image and a course count TextView. inflate creates the view tree and
 * hands it to bind. bind resolves the three children, throws if any is absent, and wraps them with
 * the root in a holder whose fields cannot be reassigned.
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

public final class ItemEnglishCourseHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView checkInEntrance;

  @NonNull
  public final TextView courseCount;

  @NonNull
  public final ImageView topBg;

  /**
   * The constructor only stores references; all checking happens in bind, its only caller.
   */
  private ItemEnglishCourseHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView checkInEntrance, @NonNull TextView courseCount,
      @NonNull ImageView topBg) {
    this.rootView = rootView;
    this.checkInEntrance = checkInEntrance;
    this.courseCount = courseCount;
    this.topBg = topBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEnglishCourseHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEnglishCourseHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned view is the layout root. Attaching, if asked
    // for, happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_english_course_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEnglishCourseHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Ids are checked in the order check-in entrance, top background, course count; the first null
    // breaks out with id set to that view's id.
    missingId: {
      id = R.id.iv_check_in_entrance;
      ImageView checkInEntrance = ViewBindings.findChildViewById(rootView, id);
      if (checkInEntrance == null) {
        break missingId;
      }

      id = R.id.iv_top_bg;
      ImageView topBg = ViewBindings.findChildViewById(rootView, id);
      if (topBg == null) {
        break missingId;
      }

      id = R.id.tv_course_count;
      TextView courseCount = ViewBindings.findChildViewById(rootView, id);
      if (courseCount == null) {
        break missingId;
      }

      return new ItemEnglishCourseHeaderBinding((ConstraintLayout) rootView, checkInEntrance,
          courseCount, topBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the prefix plus the resource name; for example, it ends in id/iv_top_bg when
    // that image is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
