/*
 * Binds the access-point connection help layout: a ConstraintLayout root holding one image and
 * eight text views for a title, numbered steps, a method line and hints. inflate creates a
 * detached root and passes it to bind. bind finds the nine children by id and builds the instance,
 * or throws a NullPointerException naming the first id not found. Here getRoot returns a
 * ConstraintLayout, and a root of any other type fails the cast in bind.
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

/**
 * 连接热点帮助
 */
public final class ActivityDeviceConnectApHelpBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout so getRoot can return it without a cast at call sites.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView connectApText;

  @NonNull
  public final TextView hint1Text;

  @NonNull
  public final TextView hint2Text;

  @NonNull
  public final TextView hintBottomText;

  @NonNull
  public final TextView index1Text;

  @NonNull
  public final TextView index2Text;

  @NonNull
  public final TextView method1Text;

  /**
   * Found by iv_open_ap and checked first in bind, although it is declared after most of the text
   * fields.
   */
  @NonNull
  public final ImageView openApIcon;

  @NonNull
  public final TextView titleText;

  private ActivityDeviceConnectApHelpBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView connectApText, @NonNull TextView hint1Text, @NonNull TextView hint2Text,
      @NonNull TextView hintBottomText, @NonNull TextView index1Text, @NonNull TextView index2Text,
      @NonNull TextView method1Text, @NonNull ImageView openApIcon, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.connectApText = connectApText;
    this.hint1Text = hint1Text;
    this.hint2Text = hint2Text;
    this.hintBottomText = hintBottomText;
    this.index1Text = index1Text;
    this.index2Text = index2Text;
    this.method1Text = method1Text;
    this.openApIcon = openApIcon;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceConnectApHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceConnectApHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root instead of the parent, so bind receives the
    // ConstraintLayout it casts.
    View root = inflater.inflate(R.layout.activity_device_connect_ap_help, parent, false);
    // attachToParent true needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceConnectApHelpBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order runs from iv_open_ap first to tv_title last, and it decides which id is
    // reported. If both tv_hint_1 and tv_title are missing, the error names tv_hint_1.
    missingId: {
      id = R.id.iv_open_ap;
      ImageView openApIcon = ViewBindings.findChildViewById(rootView, id);
      if (openApIcon == null) {
        break missingId;
      }

      id = R.id.tv_connect_ap;
      TextView connectApText = ViewBindings.findChildViewById(rootView, id);
      if (connectApText == null) {
        break missingId;
      }

      id = R.id.tv_hint_1;
      TextView hint1Text = ViewBindings.findChildViewById(rootView, id);
      if (hint1Text == null) {
        break missingId;
      }

      id = R.id.tv_hint_2;
      TextView hint2Text = ViewBindings.findChildViewById(rootView, id);
      if (hint2Text == null) {
        break missingId;
      }

      id = R.id.tv_hint_bottom;
      TextView hintBottomText = ViewBindings.findChildViewById(rootView, id);
      if (hintBottomText == null) {
        break missingId;
      }

      id = R.id.tv_index_1;
      TextView index1Text = ViewBindings.findChildViewById(rootView, id);
      if (index1Text == null) {
        break missingId;
      }

      id = R.id.tv_index_2;
      TextView index2Text = ViewBindings.findChildViewById(rootView, id);
      if (index2Text == null) {
        break missingId;
      }

      id = R.id.tv_method_1;
      TextView method1Text = ViewBindings.findChildViewById(rootView, id);
      if (method1Text == null) {
        break missingId;
      }

      // The last lookup; only when it succeeds does control reach the return below.
      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The constructor arguments follow the field declarations, not the lookup order, so
      // openApIcon is passed second to last.
      return new ActivityDeviceConnectApHelpBinding((ConstraintLayout) rootView, connectApText,
          hint1Text, hint2Text, hintBottomText, index1Text, index2Text, method1Text, openApIcon,
          titleText);
    }
    // getResourceName expands the id into its package:type/name form. This line is reached only
    // after a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
