/*
 * Binds the activity_setting_message_subscription layout into an object holding an ImageView and a
 * TextView, with a LinearLayout root that is kept only as the private root. inflate builds the
 * tree and calls bind, which finds both views by ID and throws if either is absent.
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

public final class ActivitySettingMessageSubscriptionBinding implements ViewBinding {
  /**
   * Only reference to the root; unlike the other bindings here, this one has no public rootLayout
   * field.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView ivSwitch;

  @NonNull
  public final TextView tvContent;

  private ActivitySettingMessageSubscriptionBinding(@NonNull LinearLayout root,
      @NonNull ImageView ivSwitch, @NonNull TextView tvContent) {
    this.root = root;
    this.ivSwitch = ivSwitch;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivitySettingMessageSubscriptionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingMessageSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; the root is added to parent only on request, and then parent
    // must be non-null.
    View root = inflater.inflate(R.layout.activity_setting_message_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingMessageSubscriptionBinding bind(@NonNull View rootView) {
    // Set before each lookup so the error path reports the view that failed.
    int id;
    missingId: {
      id = R.id.iv_switch;
      ImageView ivSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitch == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // rootView is cast only at this point, so a non-LinearLayout root throws ClassCastException
      // after both lookups have passed.
      return new ActivitySettingMessageSubscriptionBinding((LinearLayout) rootView, ivSwitch,
          tvContent);
    }
    // For example, if iv_switch is found but tv_content is not, the message names tv_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
