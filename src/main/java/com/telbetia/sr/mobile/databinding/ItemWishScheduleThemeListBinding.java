/*
 * Wraps item_wish_schedule_theme_list, whose root is itself a RecyclerView, so bind does no child
 * lookup. bind casts the root and stores it twice, as rootView and as list, which means getRoot
 * and list return the same object.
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

import java.util.Objects;

public final class ItemWishScheduleThemeListBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView list;

  private ItemWishScheduleThemeListBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.list = list;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWishScheduleThemeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWishScheduleThemeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_wish_schedule_theme_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWishScheduleThemeListBinding bind(@NonNull View rootView) {
    // A null root fails here with a NullPointerException whose message is rootView. A root that is
    // not a RecyclerView fails at the cast below with ClassCastException.
    Objects.requireNonNull(rootView, "rootView");

    RecyclerView list = (RecyclerView) rootView;

    return new ItemWishScheduleThemeListBinding((RecyclerView) rootView, list);
  }
}
