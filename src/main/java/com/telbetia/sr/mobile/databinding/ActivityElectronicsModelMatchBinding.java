/*
 * Wraps the inflated electronics model-match layout, whose root is a LinearLayout, and exposes its
 * child views as final fields so callers need no repeated lookups. Both inflate overloads build
 * the view tree and pass it to bind, which finds every required child by id and hands them to the
 * private constructor. Call bind directly when the tree already exists. A missing child ends
 * binding with a NullPointerException naming its id, so an instance never holds a null view.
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

public final class ActivityElectronicsModelMatchBinding implements ViewBinding {
  /**
   * rootView and rootLayout hold the same LinearLayout, because bind passes the cast root for
   * both; getRoot returns this one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView confirmText;

  @NonNull
  public final ImageView controllerImage;

  @NonNull
  public final TextView deviceTypeText;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView intro0Text;

  @NonNull
  public final TextView intro1Text;

  @NonNull
  public final TextView ircodeTypeText;

  @NonNull
  public final LinearLayout page0;

  @NonNull
  public final LinearLayout page1;

  @NonNull
  public final LinearLayout page2;

  @NonNull
  public final TextView retryText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView preSetText;

  @NonNull
  public final TextView nextSetText;

  @NonNull
  public final LinearLayout rootLayout;

  /**
   * Private, so bind is the only way to build an instance. Many parameters share a type, so the
   * argument order in bind must match or views would be swapped without any compile error.
   */
  private ActivityElectronicsModelMatchBinding(@NonNull LinearLayout rootView,
      @NonNull TextView confirmText, @NonNull ImageView controllerImage,
      @NonNull TextView deviceTypeText, @NonNull TextView firstText, @NonNull TextView hintText,
      @NonNull ImageView iconImage, @NonNull TextView intro0Text, @NonNull TextView intro1Text,
      @NonNull TextView ircodeTypeText, @NonNull LinearLayout page0, @NonNull LinearLayout page1,
      @NonNull LinearLayout page2, @NonNull TextView retryText, @NonNull TextView secondText,
      @NonNull TextView preSetText, @NonNull TextView nextSetText,
      @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.confirmText = confirmText;
    this.controllerImage = controllerImage;
    this.deviceTypeText = deviceTypeText;
    this.firstText = firstText;
    this.hintText = hintText;
    this.iconImage = iconImage;
    this.intro0Text = intro0Text;
    this.intro1Text = intro1Text;
    this.ircodeTypeText = ircodeTypeText;
    this.page0 = page0;
    this.page1 = page1;
    this.page2 = page2;
    this.retryText = retryText;
    this.secondText = secondText;
    this.preSetText = preSetText;
    this.nextSetText = nextSetText;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityElectronicsModelMatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityElectronicsModelMatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params from it, while attaching by hand below
    // keeps the returned view the layout root, which bind needs. If attachToParent is true and
    // parent is null, the call fails at addView.
    View root = inflater.inflate(R.layout.activity_electronics_model_match, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityElectronicsModelMatchBinding bind(@NonNull View rootView) {
    // id is set before each lookup so that after a break it still holds the id that failed.
    int id;
    // Each null lookup breaks out of this labelled block to the throw below; only a complete set
    // of views reaches the return.
    missingId: {
      id = R.id.iv_controller;
      // findChildViewById searches rootView's descendants, not rootView itself, and the result is
      // cast to the variable's type, so a view of a different class under this id throws
      // ClassCastException.
      ImageView controllerImage = ViewBindings.findChildViewById(rootView, id);
      if (controllerImage == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.ll_page_0;
      LinearLayout page0 = ViewBindings.findChildViewById(rootView, id);
      if (page0 == null) {
        break missingId;
      }

      id = R.id.ll_page_1;
      LinearLayout page1 = ViewBindings.findChildViewById(rootView, id);
      if (page1 == null) {
        break missingId;
      }

      id = R.id.ll_page_2;
      LinearLayout page2 = ViewBindings.findChildViewById(rootView, id);
      if (page2 == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView confirmText = ViewBindings.findChildViewById(rootView, id);
      if (confirmText == null) {
        break missingId;
      }

      id = R.id.tv_device_type;
      TextView deviceTypeText = ViewBindings.findChildViewById(rootView, id);
      if (deviceTypeText == null) {
        break missingId;
      }

      id = R.id.tv_first;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.tv_intro_0;
      TextView intro0Text = ViewBindings.findChildViewById(rootView, id);
      if (intro0Text == null) {
        break missingId;
      }

      id = R.id.tv_intro_1;
      TextView intro1Text = ViewBindings.findChildViewById(rootView, id);
      if (intro1Text == null) {
        break missingId;
      }

      id = R.id.tv_ircode_type;
      TextView ircodeTypeText = ViewBindings.findChildViewById(rootView, id);
      if (ircodeTypeText == null) {
        break missingId;
      }

      id = R.id.tv_next_set;
      TextView nextSetText = ViewBindings.findChildViewById(rootView, id);
      if (nextSetText == null) {
        break missingId;
      }

      id = R.id.tv_pre_set;
      TextView preSetText = ViewBindings.findChildViewById(rootView, id);
      if (preSetText == null) {
        break missingId;
      }

      id = R.id.tv_retry;
      TextView retryText = ViewBindings.findChildViewById(rootView, id);
      if (retryText == null) {
        break missingId;
      }

      id = R.id.tv_secend;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      // The root is cast only after all children are found; a layout whose top element is not a
      // LinearLayout throws ClassCastException here.
      LinearLayout rootLayout = (LinearLayout) rootView;
      return new ActivityElectronicsModelMatchBinding(rootLayout, confirmText,
          controllerImage, deviceTypeText, firstText, hintText, iconImage, intro0Text, intro1Text,
          ircodeTypeText, page0, page1, page2, retryText, secondText, preSetText, nextSetText,
          rootLayout);
    }
    // getResourceName turns the numeric id into its resource name. Lookups follow a fixed order,
    // so only the first missing view is named: with tv_hint and tv_retry both absent, the message
    // names tv_hint.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
