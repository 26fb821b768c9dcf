/*
 * Wraps the tab_item_daily_tast layout: a ConstraintLayout root holding two TextViews,
 * tv_item_today and tv_item_weekday. Both inflate overloads end in bind, which finds each child by
 * id and builds the holder only when all of them are present, so the final public fields are never
 * null.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class TabItemDailyTastBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvItemToday;

  @NonNull
  public final TextView tvItemWeekday;

  private TabItemDailyTastBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvItemToday, @NonNull TextView tvItemWeekday) {
    this.rootView = rootView;
    this.tvItemToday = tvItemToday;
    this.tvItemWeekday = tvItemWeekday;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabItemDailyTastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabItemDailyTastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout root rather than the parent, while a
    // non-null parent still supplies layout params. Attaching is done by hand below, so passing
    // true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.tab_item_daily_tast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabItemDailyTastBinding bind(@NonNull View rootView) {
    // A missing child breaks out with the id of the view that was not found.
    int id;
    missingId: {
      id = R.id.tv_item_today;
      TextView tvItemToday = ViewBindings.findChildViewById(rootView, id);
      if (tvItemToday == null) {
        break missingId;
      }

      id = R.id.tv_item_weekday;
      TextView tvItemWeekday = ViewBindings.findChildViewById(rootView, id);
      if (tvItemWeekday == null) {
        break missingId;
      }

      return new TabItemDailyTastBinding((ConstraintLayout) rootView, tvItemToday, tvItemWeekday);
    }
    // id still holds the last id tried, so the message names the first missing child, for example
    // tv_item_weekday when tv_item_today was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
