/*
 * Gives typed, direct access to the views of the activity_device_state layout, so callers read
 * fields instead of searching the view tree each time. Callers either inflate the layout with one
 * of the two inflate methods, which both end in bind, or hand an already inflated root to bind.
 * bind finds twelve child views by id in a fixed order. It stops at the first one that is absent
 * and throws with that id's resource name, and it builds the binding only when every view is
 * present. The root is stored twice, as rootView and as containerLayout.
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

/**
 * The constructor is private, so instances exist only through bind. Every field is final and set
 * once, so a binding keeps pointing at the views it was built with.
 */
public final class ActivityDeviceStateBinding implements ViewBinding {
  /**
   * This is what getRoot returns, and it is the same object as containerLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clDevicePassword;

  @NonNull
  public final ConstraintLayout clOtherSetting;

  @NonNull
  public final ConstraintLayout clRealTimeState;

  @NonNull
  public final ImageView ivDevicePassword;

  @NonNull
  public final ImageView ivOtherSetting;

  @NonNull
  public final ImageView ivRealTimeState;

  @NonNull
  public final TextView tvDevicePassword;

  @NonNull
  public final TextView tvDevicePasswordDetail;

  @NonNull
  public final TextView tvOtherSetting;

  @NonNull
  public final TextView tvOtherSettingDetail;

  @NonNull
  public final TextView tvRealTimeState;

  @NonNull
  public final TextView tvRealTimeStateDetail;

  /**
   * Not looked up by id: bind fills it by casting the root, so it refers to the same LinearLayout
   * as rootView.
   */
  @NonNull
  public final LinearLayout containerLayout;

  /**
   * Only stores views that bind has already found and checked for null; it does no checking of its
   * own.
   */
  private ActivityDeviceStateBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clDevicePassword, @NonNull ConstraintLayout clOtherSetting,
      @NonNull ConstraintLayout clRealTimeState, @NonNull ImageView ivDevicePassword,
      @NonNull ImageView ivOtherSetting, @NonNull ImageView ivRealTimeState,
      @NonNull TextView tvDevicePassword, @NonNull TextView tvDevicePasswordDetail,
      @NonNull TextView tvOtherSetting, @NonNull TextView tvOtherSettingDetail,
      @NonNull TextView tvRealTimeState, @NonNull TextView tvRealTimeStateDetail,
      @NonNull LinearLayout containerLayout) {
    this.rootView = rootView;
    this.clDevicePassword = clDevicePassword;
    this.clOtherSetting = clOtherSetting;
    this.clRealTimeState = clRealTimeState;
    this.ivDevicePassword = ivDevicePassword;
    this.ivOtherSetting = ivOtherSetting;
    this.ivRealTimeState = ivRealTimeState;
    this.tvDevicePassword = tvDevicePassword;
    this.tvDevicePasswordDetail = tvDevicePasswordDetail;
    this.tvOtherSetting = tvOtherSetting;
    this.tvOtherSettingDetail = tvOtherSettingDetail;
    this.tvRealTimeState = tvRealTimeState;
    this.tvRealTimeStateDetail = tvRealTimeStateDetail;
    this.containerLayout = containerLayout;
  }

  /**
   * Returns the top view of the inflated layout, the one a caller attaches to a window or parent.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceStateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. A non-null parent only supplies layout params for
    // root, and attaching is handled separately below.
    View root = inflater.inflate(R.layout.activity_device_state, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing it throws with root already added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceStateBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each lookup that finds nothing breaks out of this block, which skips the return and falls
    // through to the throw with id still holding the failed id. Reaching the return means all
    // twelve lookups succeeded.
    missingId: {
      id = R.id.cl_device_password;
      // findChildViewById searches rootView's descendants, not rootView itself. The order of these
      // lookups decides which id is reported when several are missing: with cl_other_setting and
      // tv_real_time_state both absent, the message names cl_other_setting.
      ConstraintLayout clDevicePassword = ViewBindings.findChildViewById(rootView, id);
      if (clDevicePassword == null) {
        break missingId;
      }

      id = R.id.cl_other_setting;
      ConstraintLayout clOtherSetting = ViewBindings.findChildViewById(rootView, id);
      if (clOtherSetting == null) {
        break missingId;
      }

      id = R.id.cl_real_time_state;
      ConstraintLayout clRealTimeState = ViewBindings.findChildViewById(rootView, id);
      if (clRealTimeState == null) {
        break missingId;
      }

      id = R.id.iv_device_password;
      ImageView ivDevicePassword = ViewBindings.findChildViewById(rootView, id);
      if (ivDevicePassword == null) {
        break missingId;
      }

      id = R.id.iv_other_setting;
      ImageView ivOtherSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivOtherSetting == null) {
        break missingId;
      }

      id = R.id.iv_real_time_state;
      ImageView ivRealTimeState = ViewBindings.findChildViewById(rootView, id);
      if (ivRealTimeState == null) {
        break missingId;
      }

      id = R.id.tv_device_password;
      TextView tvDevicePassword = ViewBindings.findChildViewById(rootView, id);
      if (tvDevicePassword == null) {
        break missingId;
      }

      id = R.id.tv_device_password_detail;
      TextView tvDevicePasswordDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDevicePasswordDetail == null) {
        break missingId;
      }

      id = R.id.tv_other_setting;
      TextView tvOtherSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherSetting == null) {
        break missingId;
      }

      id = R.id.tv_other_setting_detail;
      TextView tvOtherSettingDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherSettingDetail == null) {
        break missingId;
      }

      id = R.id.tv_real_time_state;
      TextView tvRealTimeState = ViewBindings.findChildViewById(rootView, id);
      if (tvRealTimeState == null) {
        break missingId;
      }

      id = R.id.tv_real_time_state_detail;
      TextView tvRealTimeStateDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvRealTimeStateDetail == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout. Because this runs after all
      // lookups, a missing view is reported first.
      LinearLayout containerLayout = (LinearLayout) rootView;

      return new ActivityDeviceStateBinding((LinearLayout) rootView, clDevicePassword,
          clOtherSetting, clRealTimeState, ivDevicePassword, ivOtherSetting, ivRealTimeState,
          tvDevicePassword, tvDevicePasswordDetail, tvOtherSetting, tvOtherSettingDetail,
          tvRealTimeState, tvRealTimeStateDetail, containerLayout);
    }
    // getResourceName turns the int id into its full package, type and entry name, so the message
    // names the view instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
