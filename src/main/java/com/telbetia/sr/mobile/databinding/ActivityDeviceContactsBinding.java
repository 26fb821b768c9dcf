/*
 * Holds typed references to the views of the activity_device_contacts layout, including a
 * RecyclerView and a SwipeRefreshLayout. Both inflate methods funnel into bind, which checks the
 * six required ids in order and throws a NullPointerException naming the first missing one. The
 * private constructor only stores the results, so an instance always has every view present. The
 * root LinearLayout is exposed both through getRoot and as rootLayout.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

/**
 * All fields are final and filled once by bind, so references stay fixed for the instance's
 * lifetime.
 */
public final class ActivityDeviceContactsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnAddContacts;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final ImageView ivSpace;

  @NonNull
  public final RecyclerView rvContacts;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Same object as the private rootView, since bind casts the single root argument for both.
   */
  @NonNull
  public final LinearLayout rootLayout;

  private ActivityDeviceContactsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnAddContacts, @NonNull FrameLayout flContent,
      @NonNull ImageView ivSetting, @NonNull ImageView ivSpace,
      @NonNull RecyclerView rvContacts, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.btnAddContacts = btnAddContacts;
    this.flContent = flContent;
    this.ivSetting = ivSetting;
    this.ivSpace = ivSpace;
    this.rvContacts = rvContacts;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceContactsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view afterwards, so that bind receives the layout
    // root rather than parent.
    View root = inflater.inflate(R.layout.activity_device_contacts, parent, false);
    // A null parent combined with attachToParent set to true throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceContactsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is updated before each search, so a break exits with the id of the first absent view. If
    // both fl_content and rv_contacts are missing, the message names fl_content, which is checked
    // earlier.
    missingId: {
      id = R.id.btn_add_contacts;
      TextView btnAddContacts = ViewBindings.findChildViewById(rootView, id);
      if (btnAddContacts == null) {
        break missingId;
      }

      id = R.id.fl_content;
      FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      ImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.iv_space;
      ImageView ivSpace = ViewBindings.findChildViewById(rootView, id);
      if (ivSpace == null) {
        break missingId;
      }

      id = R.id.rv_contacts;
      RecyclerView rvContacts = ViewBindings.findChildViewById(rootView, id);
      if (rvContacts == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException before any
      // instance is built.
      LinearLayout rootLayout = (LinearLayout) rootView;

      return new ActivityDeviceContactsBinding((LinearLayout) rootView, btnAddContacts, flContent,
          ivSetting, ivSpace, rvContacts, swipeRefreshLayout, rootLayout);
    }
    // The resource name is used in the message so it shows the readable id instead of the raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
