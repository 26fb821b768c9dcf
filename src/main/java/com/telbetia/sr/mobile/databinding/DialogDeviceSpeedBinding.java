/*
 * Gives typed access to the views of the dialog_device_speed layout, so callers never look them up
 * by id themselves. Callers get an instance only through inflate or bind: inflate builds the view
 * tree and passes it to bind, which finds each required view under the root. bind then either
 * returns a binding holding all of them or throws, naming the first id it could not find. The root
 * FrameLayout is stored twice, as the private rootView and as the public flSpeed.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.CornerLinearLayout;

/**
 * Every instance has all fields non-null, because the private constructor is called only at the
 * end of bind, after every lookup has succeeded.
 */
public final class DialogDeviceSpeedBinding implements ViewBinding {
  /**
   * Same object as flSpeed, kept private and exposed through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flSpeed;

  @NonNull
  public final ImageView ivLeftArrow;

  @NonNull
  public final ImageView ivRightArrow;

  @NonNull
  public final CornerLinearLayout llDialog;

  @NonNull
  public final LinearLayout llSelector;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ViewPager viewPager;

  private DialogDeviceSpeedBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flSpeed,
      @NonNull ImageView ivLeftArrow, @NonNull ImageView ivRightArrow,
      @NonNull CornerLinearLayout llDialog, @NonNull LinearLayout llSelector,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvMessage, @NonNull TextView tvTitle,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.flSpeed = flSpeed;
    this.ivLeftArrow = ivLeftArrow;
    this.ivRightArrow = ivRightArrow;
    this.llDialog = llDialog;
    this.llSelector = llSelector;
    this.recyclerView = recyclerView;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeviceSpeedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout attributes on the layout's root are not resolved
    // against any container, and the caller attaches getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeviceSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attaching, so the parent only supplies layout
    // parameters here and the addView below does the attaching. With attachToParent true, a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_device_speed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeviceSpeedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Cast rather than looked up, because findChildViewById searches only the root's descendants
      // and would never match the root itself. A root that is not a FrameLayout throws
      // ClassCastException here.
      FrameLayout flSpeed = (FrameLayout) rootView;

      id = R.id.iv_left_arrow;
      ImageView ivLeftArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftArrow == null) {
        break missingId;
      }

      id = R.id.iv_right_arrow;
      ImageView ivRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivRightArrow == null) {
        break missingId;
      }

      id = R.id.ll_dialog;
      CornerLinearLayout llDialog = ViewBindings.findChildViewById(rootView, id);
      if (llDialog == null) {
        break missingId;
      }

      id = R.id.ll_selector;
      LinearLayout llSelector = ViewBindings.findChildViewById(rootView, id);
      if (llSelector == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new DialogDeviceSpeedBinding((FrameLayout) rootView, flSpeed, ivLeftArrow, ivRightArrow,
          llDialog, llSelector, recyclerView, tvMessage, tvTitle, viewPager);
    }
    // Reached only through a break, so id holds the lookup that failed. For example, if both
    // tv_message and tv_title are absent, the checks stop at tv_message, and its name, in
    // package:id/entry form, goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
