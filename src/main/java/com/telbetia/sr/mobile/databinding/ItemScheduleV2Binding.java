/*
 * Holds one inflated row of R.layout.item_schedule_v2 with the same four ids as the LinearLayout
 * schedule row, but with a ConstraintLayout root. The fields are a switch ImageView and content,
 * date and time TextViews. inflate passes the root to bind, which checks the switch icon first and
 * then the three texts. It constructs the binding only if all four exist, and otherwise throws an
 * exception naming the first missing id.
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

public final class ItemScheduleV2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView date;

  @NonNull
  public final ImageView switchIcon;

  @NonNull
  public final TextView time;

  private ItemScheduleV2Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView switchIcon,
      @NonNull TextView content, @NonNull TextView date, @NonNull TextView time) {
    this.rootView = rootView;
    this.switchIcon = switchIcon;
    this.content = content;
    this.date = date;
    this.time = time;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScheduleV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScheduleV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the row root rather than the parent for bind; a true attachToParent needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.item_schedule_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScheduleV2Binding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error below can name the missing view.
    int id;
    missingId: {
      // If iv_item_switch is missing, the first break fires with id still at iv_item_switch, so
      // the message names it and no text view is searched.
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

      // The cast needs a ConstraintLayout root, which is what separates this binding from the
      // LinearLayout schedule row with the same ids.
      return new ItemScheduleV2Binding((ConstraintLayout) rootView, switchIcon, content, date,
          time);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
