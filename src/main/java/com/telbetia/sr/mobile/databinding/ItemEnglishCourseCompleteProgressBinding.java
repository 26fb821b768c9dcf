/*
 * Wraps one inflated item_english_course_complete_progress layout, a LinearLayout root holding
 * four TextViews, and gives typed references to them. Both inflate overloads end in bind. bind
 * resolves each child id once and, if any view is absent, fails at once with the resource name of
 * the first one it could not find. Otherwise it builds a holder whose final fields callers can set
 * text on without further lookups.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ItemEnglishCourseCompleteProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvItemName;

  @NonNull
  public final TextView tvItemProcess1;

  @NonNull
  public final TextView tvItemProcess2;

  @NonNull
  public final TextView tvItemProcess3;

  private ItemEnglishCourseCompleteProgressBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvItemName, @NonNull TextView tvItemProcess1,
      @NonNull TextView tvItemProcess2, @NonNull TextView tvItemProcess3) {
    this.rootView = rootView;
    this.tvItemName = tvItemName;
    this.tvItemProcess1 = tvItemProcess1;
    this.tvItemProcess2 = tvItemProcess2;
    this.tvItemProcess3 = tvItemProcess3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEnglishCourseCompleteProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEnglishCourseCompleteProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root from it.
    // Attachment is always false here and is done below instead, so a null parent gives a root
    // with no parent-derived layout params.
    View root = inflater.inflate(R.layout.item_english_course_complete_progress, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEnglishCourseCompleteProgressBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id in id before searching, so when a break leaves the block, id names
    // exactly the view that was missing. Lookups run in the order shown, so if several are
    // missing, tv_item_name is reported first.
    missingId: {
      id = R.id.tv_item_name;
      TextView tvItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemName == null) {
        break missingId;
      }

      id = R.id.tv_item_process_1;
      TextView tvItemProcess1 = ViewBindings.findChildViewById(rootView, id);
      if (tvItemProcess1 == null) {
        break missingId;
      }

      id = R.id.tv_item_process_2;
      TextView tvItemProcess2 = ViewBindings.findChildViewById(rootView, id);
      if (tvItemProcess2 == null) {
        break missingId;
      }

      id = R.id.tv_item_process_3;
      TextView tvItemProcess3 = ViewBindings.findChildViewById(rootView, id);
      if (tvItemProcess3 == null) {
        break missingId;
      }

      return new ItemEnglishCourseCompleteProgressBinding((LinearLayout) rootView, tvItemName,
          tvItemProcess1, tvItemProcess2, tvItemProcess3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
