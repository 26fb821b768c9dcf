/*
 * Holds direct references to the four child views of the item_device_contact_list_header layout,
 * plus its ConstraintLayout root, so list code can set the icon, arrow, phone and title without
 * looking them up again. Both inflate overloads lead into bind, which finds every child under the
 * root and returns an instance only when all four exist; otherwise it throws with the missing
 * resource name.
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

public final class ItemDeviceContactListHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivItemArrow;

  @NonNull
  public final TextView tvDevicePhone;

  @NonNull
  public final TextView tvItemTitle;

  private ItemDeviceContactListHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivIcon, @NonNull ImageView ivItemArrow, @NonNull TextView tvDevicePhone,
      @NonNull TextView tvItemTitle) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.ivItemArrow = ivItemArrow;
    this.tvDevicePhone = tvDevicePhone;
    this.tvItemTitle = tvItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceContactListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the inflater no container to build layout params from, so the root view
    // comes back without any.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceContactListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, because with attach set it would return parent instead
    // of the inflated root that bind needs; parent only supplies layout params here.
    View root = inflater.inflate(R.layout.item_device_contact_list_header, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceContactListHeaderBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_item_arrow;
      ImageView ivItemArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivItemArrow == null) {
        break missingId;
      }

      id = R.id.tv_device_phone;
      TextView tvDevicePhone = ViewBindings.findChildViewById(rootView, id);
      if (tvDevicePhone == null) {
        break missingId;
      }

      id = R.id.tv_item_title;
      TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitle == null) {
        break missingId;
      }

      return new ItemDeviceContactListHeaderBinding((ConstraintLayout) rootView, ivIcon,
          ivItemArrow, tvDevicePhone, tvItemTitle);
    }
    // Reached only through a break, so id is the first child that failed; with iv_icon present but
    // iv_item_arrow and tv_device_phone both absent, the message names iv_item_arrow.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
