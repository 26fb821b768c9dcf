/*
 * Binds the date and title texts of the item_task_grid_row_header layout under a LinearLayout
 * root. inflate builds the tree and passes its root to bind. bind resolves both texts by id and
 * returns the holder, or throws naming the first missing id.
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

public final class ItemTaskGridRowHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView titleText;

  private ItemTaskGridRowHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView dateText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.dateText = dateText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTaskGridRowHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTaskGridRowHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the row header root instead of parent. Attaching is a separate
    // addView that needs a non-null parent.
    View root = inflater.inflate(R.layout.item_task_grid_row_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTaskGridRowHeaderBinding bind(@NonNull View rootView) {
    int id;
    // tv_item_date is checked before tv_item_title, so a layout lacking both reports only
    // tv_item_date.
    missingId: {
      id = R.id.tv_item_date;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.tv_item_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ItemTaskGridRowHeaderBinding((LinearLayout) rootView, dateText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
