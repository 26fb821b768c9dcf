/*
 * Wraps the device Wi-Fi advanced setting layout, whose root is a LinearLayout holding a
 * ConstraintLayout, an ImageView and two TextViews. inflate produces the tree and bind resolves
 * the four children by id in order. bind throws with the name of the first missing one. rootLayout
 * and getRoot refer to the same LinearLayout.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityDeviceWifiAdvancedSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ImageView ivSwitch;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Same instance as root. bind obtains it with a cast of rootView, not with a lookup, so it never
   * causes a missing-view error.
   */
  @NonNull
  public final LinearLayout rootLayout;

  private ActivityDeviceWifiAdvancedSettingBinding(@NonNull LinearLayout root,
      @NonNull ConstraintLayout clContent, @NonNull ImageView ivSwitch,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTitle,
      @NonNull LinearLayout rootLayout) {
    this.root = root;
    this.clContent = clContent;
    this.ivSwitch = ivSwitch;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityDeviceWifiAdvancedSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching: the caller receives a free-standing root to add wherever
    // needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceWifiAdvancedSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating never attaches here. The manual addView below needs parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_device_wifi_advanced_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceWifiAdvancedSettingBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress. A break lands after the block with that id ready for the
    // error message.
    missingId: {
      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.iv_switch;
      ImageView ivSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitch == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Done after all lookups, so a root that is not a LinearLayout throws a ClassCastException
      // only once every child was found.
      LinearLayout rootLayout = (LinearLayout) rootView;

      return new ActivityDeviceWifiAdvancedSettingBinding((LinearLayout) rootView, clContent,
          ivSwitch, tvSubtitle, tvTitle, rootLayout);
    }
    // For example, a missing iv_switch yields a message ending with its resource name, in the form
    // package:id/iv_switch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
