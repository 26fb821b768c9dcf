/*
 * Holds one inflated schedule row whose root is a LinearLayout, exposing a switch ImageView and
 * content, date and time TextViews as final fields. inflate builds the tree from
 * R.layout.item_schedule and passes the root to bind. bind checks the switch icon first and then
 * the three texts, and constructs the binding only if all four are present. Otherwise it throws an
 * exception naming the first missing id.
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

public final class ItemScheduleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView date;

  @NonNull
  public final ImageView switchIcon;

  @NonNull
  public final TextView time;

  /**
   * The parameter order puts switchIcon first, unlike the field declaration order, so the call in
   * bind follows this list rather than the fields.
   */
  private ItemScheduleBinding(@NonNull LinearLayout rootView, @NonNull ImageView switchIcon,
      @NonNull TextView content, @NonNull TextView date, @NonNull TextView time) {
    this.rootView = rootView;
    this.switchIcon = switchIcon;
    this.content = content;
    this.date = date;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the row root for bind; a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.item_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScheduleBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error below can name the missing view.
    int id;
    // If iv_item_switch is present but tv_item_content is not, id stays at tv_item_content and the
    // date and time are never searched.
    missingId: {
      id = R.id.iv_item_switch;
      ImageView switchIcon = ViewBindings.findChildViewById(rootView, id);
      if (switchIcon == null) {
        break missingId;
      }

      id = R.id.tv_item_content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.tv_item_date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.tv_item_time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; a ConstraintLayout root here would
      // throw ClassCastException.
      return new ItemScheduleBinding((LinearLayout) rootView, switchIcon, content, date, time);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
