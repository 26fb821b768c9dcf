/*
 * Holds the views of the activity_device_sms_detail layout: a LinearLayout root, a
 * ConstraintLayout content area and three TextViews for content, phone and time. inflate creates
 * the tree, attaches it only on request and passes the root to bind. bind resolves the four
 * children and throws NullPointerException on the first one it cannot find, so each looked-up
 * field of a returned binding is non-null.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityDeviceSmsDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final LinearLayout rootLayout;

  private ActivityDeviceSmsDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull TextView tvContent, @NonNull TextView tvPhone,
      @NonNull TextView tvTime, @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.tvContent = tvContent;
    this.tvPhone = tvPhone;
    this.tvTime = tvTime;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceSmsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceSmsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding afterwards means the value handed to bind is always the layout
    // root, even when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_device_sms_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceSmsDetailBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the first missing one is reported by resource name.
    int id;
    missingId: {
      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_time;
      // For example, with tv_phone present but tv_time absent, id is R.id.tv_time when the block
      // breaks. getResourceName then turns it into a full name of the form package:id/tv_time for
      // the message.
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      LinearLayout rootLayout = (LinearLayout) rootView;

      return new ActivityDeviceSmsDetailBinding((LinearLayout) rootView, clContent, tvContent,
          tvPhone, tvTime, rootLayout);
    }
    // Reached only by a break, because the success path returns inside the labeled block. id then
    // holds the ID whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
