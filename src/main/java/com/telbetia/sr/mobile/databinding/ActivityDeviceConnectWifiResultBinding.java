/*
 * Binds the views of the Wi-Fi connect result screen layout to typed fields, so callers reach them
 * without repeated lookups. A caller gets an instance in one of two ways: through inflate, which
 * builds the view tree from the layout resource and hands it to bind, or by calling bind on a tree
 * it already has. bind looks up each required child by id in a fixed order. It stops at the first
 * one it cannot find and throws a NullPointerException that names that id. The resulting object
 * only holds view references and keeps no other state.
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
import com.telbetia.sr.mobile.ui.device.connect.ConnectLoadingProgressView;

/**
 * Every field is final and set once by the private constructor, so an instance comes only from
 * bind and each view reference stays fixed for its lifetime.
 */
public final class ActivityDeviceConnectWifiResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnDown;

  @NonNull
  public final TextView btnUp;

  @NonNull
  public final ConstraintLayout clConnectFail;

  @NonNull
  public final ConstraintLayout clConnectSuccess;

  @NonNull
  public final ConstraintLayout clLoading;

  @NonNull
  public final ConstraintLayout clOpenAp;

  /**
   * Typed as the app's ConnectLoadingProgressView, so the view under connect_loading_view must be
   * of that class or a subclass for the assignment in bind to succeed.
   */
  @NonNull
  public final ConnectLoadingProgressView connectLoadingView;

  @NonNull
  public final ImageView ivConnectFail;

  @NonNull
  public final ImageView ivConnectSuccess;

  @NonNull
  public final ImageView ivOpenAp;

  @NonNull
  public final TextView tvConnectFail;

  @NonNull
  public final TextView tvConnectSuccess;

  @NonNull
  public final TextView tvConnectSuccessHint;

  @NonNull
  public final TextView tvHelp;

  @NonNull
  public final TextView tvOpenAp;

  @NonNull
  public final TextView tvTransportingWifi;

  /**
   * Same object as rootView, exposed as a public field while rootView stays private.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  private ActivityDeviceConnectWifiResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnDown, @NonNull TextView btnUp,
      @NonNull ConstraintLayout clConnectFail, @NonNull ConstraintLayout clConnectSuccess,
      @NonNull ConstraintLayout clLoading, @NonNull ConstraintLayout clOpenAp,
      @NonNull ConnectLoadingProgressView connectLoadingView, @NonNull ImageView ivConnectFail,
      @NonNull ImageView ivConnectSuccess, @NonNull ImageView ivOpenAp,
      @NonNull TextView tvConnectFail, @NonNull TextView tvConnectSuccess,
      @NonNull TextView tvConnectSuccessHint, @NonNull TextView tvHelp, @NonNull TextView tvOpenAp,
      @NonNull TextView tvTransportingWifi, @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.btnDown = btnDown;
    this.btnUp = btnUp;
    this.clConnectFail = clConnectFail;
    this.clConnectSuccess = clConnectSuccess;
    this.clLoading = clLoading;
    this.clOpenAp = clOpenAp;
    this.connectLoadingView = connectLoadingView;
    this.ivConnectFail = ivConnectFail;
    this.ivConnectSuccess = ivConnectSuccess;
    this.ivOpenAp = ivOpenAp;
    this.tvConnectFail = tvConnectFail;
    this.tvConnectSuccess = tvConnectSuccess;
    this.tvConnectSuccessHint = tvConnectSuccessHint;
    this.tvHelp = tvHelp;
    this.tvOpenAp = tvOpenAp;
    this.tvTransportingWifi = tvTransportingWifi;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceConnectWifiResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceConnectWifiResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root rather than
    // the parent; a non-null parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.activity_device_connect_wifi_result, parent, false);
    // Attachment is done by hand after inflation; a true attachToParent needs a non-null parent,
    // since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attachment, so a missing view throws with the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceConnectWifiResultBinding bind(@NonNull View rootView) {
    // Holds the id of the most recent lookup; after a break it names the view that was absent.
    int id;
    // Labeled block: any failed lookup breaks out to the throw below, skipping the remaining
    // lookups and the constructor, so reaching the return means all sixteen ids resolved.
    missingId: {
      id = R.id.btn_down;
      TextView btnDown = ViewBindings.findChildViewById(rootView, id);
      if (btnDown == null) {
        break missingId;
      }

      id = R.id.btn_up;
      TextView btnUp = ViewBindings.findChildViewById(rootView, id);
      if (btnUp == null) {
        break missingId;
      }

      id = R.id.cl_connect_fail;
      ConstraintLayout clConnectFail = ViewBindings.findChildViewById(rootView, id);
      if (clConnectFail == null) {
        break missingId;
      }

      id = R.id.cl_connect_success;
      ConstraintLayout clConnectSuccess = ViewBindings.findChildViewById(rootView, id);
      if (clConnectSuccess == null) {
        break missingId;
      }

      id = R.id.cl_loading;
      ConstraintLayout clLoading = ViewBindings.findChildViewById(rootView, id);
      if (clLoading == null) {
        break missingId;
      }

      id = R.id.cl_open_ap;
      ConstraintLayout clOpenAp = ViewBindings.findChildViewById(rootView, id);
      if (clOpenAp == null) {
        break missingId;
      }

      id = R.id.connect_loading_view;
      // The declared type drives an unchecked cast, so a view of another class under this id fails
      // here with a ClassCastException rather than the missing-view exception.
      ConnectLoadingProgressView connectLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (connectLoadingView == null) {
        break missingId;
      }

      id = R.id.iv_connect_fail;
      ImageView ivConnectFail = ViewBindings.findChildViewById(rootView, id);
      if (ivConnectFail == null) {
        break missingId;
      }

      id = R.id.iv_connect_success;
      ImageView ivConnectSuccess = ViewBindings.findChildViewById(rootView, id);
      if (ivConnectSuccess == null) {
        break missingId;
      }

      id = R.id.iv_open_ap;
      ImageView ivOpenAp = ViewBindings.findChildViewById(rootView, id);
      if (ivOpenAp == null) {
        break missingId;
      }

      id = R.id.tv_connect_fail;
      TextView tvConnectFail = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectFail == null) {
        break missingId;
      }

      id = R.id.tv_connect_success;
      TextView tvConnectSuccess = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectSuccess == null) {
        break missingId;
      }

      id = R.id.tv_connect_success_hint;
      TextView tvConnectSuccessHint = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectSuccessHint == null) {
        break missingId;
      }

      id = R.id.tv_help;
      TextView tvHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvHelp == null) {
        break missingId;
      }

      id = R.id.tv_open_ap;
      TextView tvOpenAp = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenAp == null) {
        break missingId;
      }

      id = R.id.tv_transporting_wifi;
      TextView tvTransportingWifi = ViewBindings.findChildViewById(rootView, id);
      if (tvTransportingWifi == null) {
        break missingId;
      }

      // The root itself needs no lookup, but this cast requires the layout's top element to be a
      // ConstraintLayout and throws ClassCastException otherwise.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      return new ActivityDeviceConnectWifiResultBinding((ConstraintLayout) rootView, btnDown, btnUp,
          clConnectFail, clConnectSuccess, clLoading, clOpenAp, connectLoadingView, ivConnectFail,
          ivConnectSuccess, ivOpenAp, tvConnectFail, tvConnectSuccess, tvConnectSuccessHint, tvHelp,
          tvOpenAp, tvTransportingWifi, rootLayout);
    }
    // Turns the numeric id into its full resource name, for example
    // com.telbetia.sr.mobile:id/tv_help when tv_help was the first absent view, so the message
    // ends with that readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
