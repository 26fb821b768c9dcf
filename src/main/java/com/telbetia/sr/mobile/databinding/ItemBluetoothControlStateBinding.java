/*
 * Wraps layout item_bluetooth_control_state: a LinearLayout root holding one ImageView and one
 * TextView. inflate builds the tree and passes it to bind, which resolves both ids and throws
 * NullPointerException naming whichever is absent first.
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

public final class ItemBluetoothControlStateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView stateIconView;

  @NonNull
  public final TextView indexView;

  private ItemBluetoothControlStateBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView stateIconView, @NonNull TextView indexView) {
    this.rootView = rootView;
    this.stateIconView = stateIconView;
    this.indexView = indexView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBluetoothControlStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBluetoothControlStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the view is added below only when attachToParent is
    // true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.item_bluetooth_control_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBluetoothControlStateBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the exception can name the missing view.
    int id;
    // Two lookups, state icon then index; if both are absent the first break fires and only
    // iv_item_state is named.
    missingId: {
      id = R.id.iv_item_state;
      ImageView stateIconView = ViewBindings.findChildViewById(rootView, id);
      if (stateIconView == null) {
        break missingId;
      }

      id = R.id.tv_item_index;
      TextView indexView = ViewBindings.findChildViewById(rootView, id);
      if (indexView == null) {
        break missingId;
      }

      // Reached only when both views exist; the root must be a LinearLayout for the cast to
      // succeed.
      return new ItemBluetoothControlStateBinding((LinearLayout) rootView, stateIconView,
          indexView);
    }
    // Resolves the last id set before the break into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
