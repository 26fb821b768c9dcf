/*
 * Wraps the item_schedule_weekday layout so callers reach its selection image and title text
 * through final fields instead of repeated view lookups. Both inflate overloads end in bind. bind
 * finds each required child by id and builds the holder only when every one exists. Otherwise it
 * throws, naming the first id it could not find.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

/**
 * <code>item_schedule_weekday.xml</code>文件对应的base class
 * @see ItemScheduleWeekdayBinding#bind(View) 使用时调用此方法即可
 */
public final class ItemScheduleWeekdayBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind casts the given view to LinearLayout, so a root of any
   * other type fails with ClassCastException before the holder is built.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivItemSelected;

  @NonNull
  public final TextView tvItemTitle;

  private ItemScheduleWeekdayBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivItemSelected, @NonNull TextView tvItemTitle) {
    this.rootView = rootView;
    this.ivItemSelected = ivItemSelected;
    this.tvItemTitle = tvItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScheduleWeekdayBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument overload with no parent and no attach, so the inflated root
    // gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScheduleWeekdayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached: parent only lets the inflater build matching layout params.
    // Attaching is done below so that bind receives the item's own root; with attachToRoot true,
    // the inflater would return the parent instead.
    View root = inflater.inflate(R.layout.item_schedule_weekday, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScheduleWeekdayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is assigned before each lookup, so breaking out of this block leaves id holding the view
    // that was absent. Lookups run in order, so only the first missing id is reported.
    missingId: {
      id = R.id.iv_item_selected;
      ImageView ivItemSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivItemSelected == null) {
        break missingId;
      }

      id = R.id.tv_item_title;
      TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitle == null) {
        break missingId;
      }

      return new ItemScheduleWeekdayBinding((LinearLayout) rootView, ivItemSelected, tvItemTitle);
    }
    // Example: if iv_item_selected is found but tv_item_title is not, id still holds
    // R.id.tv_item_title here, and the message ends with a resource name of the form
    // package:id/tv_item_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
