/*
 * Binds the item_modify_time layout to two TextViews and two WheelViews under a ConstraintLayout
 * root. inflate builds the tree from the layout resource and passes its root to bind. bind
 * searches for the hour and minute views by id and builds the binding only when all four are
 * found. The binding holds nothing but these final references, so reading or updating the wheels
 * is left to whoever holds the object.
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
import com.telbetia.sr.mobile.ui.view.WheelView.WheelView;

public final class ItemModifyTimeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvHour;

  @NonNull
  public final TextView tvMinute;

  /**
   * Both wheel fields use the app's WheelView from its ui.view.WheelView package; a view of
   * another class under wv_hour or wv_minute makes the assignment in bind throw
   * ClassCastException.
   */
  @NonNull
  public final WheelView wvHour;

  @NonNull
  public final WheelView wvMinute;

  private ItemModifyTimeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvHour,
      @NonNull TextView tvMinute, @NonNull WheelView wvHour, @NonNull WheelView wvMinute) {
    this.rootView = rootView;
    this.tvHour = tvHour;
    this.tvMinute = tvMinute;
    this.wvHour = wvHour;
    this.wvMinute = wvMinute;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemModifyTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemModifyTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while telling the inflater not to attach gives the root its layout params but
    // leaves attaching to the optional addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_modify_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemModifyTimeBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which names it in the exception.
    int id;
    // The labels are searched before the wheels, so if both tv_minute and wv_hour were missing,
    // the exception would name tv_minute, since the search stops at the first failure.
    missingId: {
      id = R.id.tv_hour;
      TextView tvHour = ViewBindings.findChildViewById(rootView, id);
      if (tvHour == null) {
        break missingId;
      }

      id = R.id.tv_minute;
      TextView tvMinute = ViewBindings.findChildViewById(rootView, id);
      if (tvMinute == null) {
        break missingId;
      }

      id = R.id.wv_hour;
      WheelView wvHour = ViewBindings.findChildViewById(rootView, id);
      if (wvHour == null) {
        break missingId;
      }

      id = R.id.wv_minute;
      WheelView wvMinute = ViewBindings.findChildViewById(rootView, id);
      if (wvMinute == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout happens only after every child is found, so a wrong root
      // type shows up as ClassCastException rather than as a missing id.
      return new ItemModifyTimeBinding((ConstraintLayout) rootView, tvHour, tvMinute, wvHour,
          wvMinute);
    }
    // Reached only through a break; id then holds the missing view's id, which getResourceName
    // turns into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
