/*
 * Binds the item_english_course_check_in_task_list layout, whose root is a single RecyclerView
 * exposed both as the root and as taskList. inflate creates it and hands it to bind, which only
 * checks and casts the root. Because there are no child lookups, no missing-id error path exists
 * here.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.telbetia.sr.mobile.R;

public final class ItemEnglishCourseCheckInTaskListBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  /**
   * Same object as rootView, so anything set on taskList, such as an adapter, is set on the root.
   */
  @NonNull
  public final RecyclerView taskList;

  private ItemEnglishCourseCheckInTaskListBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView taskList) {
    this.rootView = rootView;
    this.taskList = taskList;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEnglishCourseCheckInTaskListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEnglishCourseCheckInTaskListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_english_course_check_in_task_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEnglishCourseCheckInTaskListBinding bind(@NonNull View rootView) {
    // Rejects a null root at run time with the message rootView, despite the annotation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a RecyclerView throws ClassCastException here.
    RecyclerView taskList = (RecyclerView) rootView;

    return new ItemEnglishCourseCheckInTaskListBinding((RecyclerView) rootView, taskList);
  }
}
