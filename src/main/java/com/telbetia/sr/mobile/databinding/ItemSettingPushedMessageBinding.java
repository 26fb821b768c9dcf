/*
 * Binds the item_setting_pushed_message layout, whose root is a ConstraintLayout holding a mail
 * image and three text views for content, time and title. inflate creates the tree and delegates
 * to bind, which resolves the four ids among the views under the root and stores the results in
 * public final fields for callers to fill in.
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

public final class ItemSettingPushedMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView mailIcon;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  private ItemSettingPushedMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView mailIcon, @NonNull TextView content, @NonNull TextView time,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.mailIcon = mailIcon;
    this.content = content;
    this.time = time;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingPushedMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingPushedMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_setting_pushed_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingPushedMessageBinding bind(@NonNull View rootView) {
    int id;
    // The first id not found is stored and control leaves this block, so only a fully resolved set
    // of four views ever reaches the constructor.
    missingId: {
      ImageView mailIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_mail);
      if (mailIcon == null) {
        id = R.id.iv_mail;
        break missingId;
      }

      TextView content = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_content);
      if (content == null) {
        id = R.id.tv_content;
        break missingId;
      }

      TextView time = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_time);
      if (time == null) {
        id = R.id.tv_time;
        break missingId;
      }

      TextView title = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_title);
      if (title == null) {
        id = R.id.tv_title;
        break missingId;
      }

      // The cast assumes rootView is the ConstraintLayout root of this layout. Any other view type
      // throws ClassCastException here, even when all four ids were found.
      return new ItemSettingPushedMessageBinding((ConstraintLayout) rootView, mailIcon, content,
          time, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the id into its full package:type/name form, so the message names the
    // absent view rather than showing a raw integer.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
