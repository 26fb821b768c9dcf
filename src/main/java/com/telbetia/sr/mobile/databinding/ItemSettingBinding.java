/*
 * Binds the item_setting layout: inflate builds the view tree and hands its root to bind, which
 * looks up three image views and one text view by id. bind keeps them with the LinearLayout root
 * in public final fields. Callers reach the widgets through those fields instead of repeated
 * lookups, and bind can also take a root inflated elsewhere, as long as it carries all four ids.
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

public final class ItemSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView notificationIcon;

  @NonNull
  public final TextView title;

  private ItemSettingBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrowIcon,
      @NonNull ImageView icon, @NonNull ImageView notificationIcon, @NonNull TextView title) {
    this.rootView = rootView;
    this.arrowIcon = arrowIcon;
    this.icon = icon;
    this.notificationIcon = notificationIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here. When attachToParent is true the root is added with
    // addView, so parent must then be non-null.
    View root = inflater.inflate(R.layout.item_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that finds nothing records its id and breaks out of this block, skipping the
    // return and reaching the throw below. Lookups run in field order, so if both iv_item_icon and
    // tv_item_title are absent, the error names iv_item_icon.
    missingId: {
      ImageView arrowIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_item_arrow);
      if (arrowIcon == null) {
        id = R.id.iv_item_arrow;
        break missingId;
      }

      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_item_icon);
      if (icon == null) {
        id = R.id.iv_item_icon;
        break missingId;
      }

      ImageView notificationIcon = (ImageView) ViewBindings.findChildViewById(rootView,
          R.id.iv_item_notification);
      if (notificationIcon == null) {
        id = R.id.iv_item_notification;
        break missingId;
      }

      TextView title = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_item_title);
      if (title == null) {
        id = R.id.tv_item_title;
        break missingId;
      }

      return new ItemSettingBinding((LinearLayout) rootView, arrowIcon, icon, notificationIcon,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
