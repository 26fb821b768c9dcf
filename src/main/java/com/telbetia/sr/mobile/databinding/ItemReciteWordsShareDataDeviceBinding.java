/*
 * Binds the item_recite_words_share_data_device layout: inflate creates the view tree, and bind
 * collects four required children, including a nested ConstraintLayout card, into final fields
 * next to the root. Binding is all-or-nothing: the first child not found aborts it with a
 * NullPointerException naming that id.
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

public final class ItemReciteWordsShareDataDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final ImageView deviceIcon;

  @NonNull
  public final ConstraintLayout cardLayout;

  @NonNull
  public final TextView deviceNameText;

  private ItemReciteWordsShareDataDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrowIcon, @NonNull ImageView deviceIcon,
      @NonNull ConstraintLayout cardLayout, @NonNull TextView deviceNameText) {
    this.rootView = rootView;
    this.arrowIcon = arrowIcon;
    this.deviceIcon = deviceIcon;
    this.cardLayout = cardLayout;
    this.deviceNameText = deviceNameText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReciteWordsShareDataDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReciteWordsShareDataDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root the parent's layout params.
    // attachToParent true then adds the root by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_recite_words_share_data_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReciteWordsShareDataDeviceBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // id is reassigned before each lookup, so when a break leaves this block it identifies the
    // view that was not found. For example, if layout_card is absent, iv_arrow and iv_device_icon
    // succeed and the message names layout_card.
    missingId: {
      id = R.id.iv_arrow;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.iv_device_icon;
      ImageView deviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (deviceIcon == null) {
        break missingId;
      }

      // cardLayout is a ConstraintLayout separate from the root; a view of another class under
      // this id throws ClassCastException rather than the missing-id error.
      id = R.id.layout_card;
      ConstraintLayout cardLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView deviceNameText = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameText == null) {
        break missingId;
      }

      return new ItemReciteWordsShareDataDeviceBinding((ConstraintLayout) rootView, arrowIcon,
          deviceIcon, cardLayout, deviceNameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
