/*
 * Binds the views of the activity_device_wifi_manager layout to typed final fields: a content
 * container, a switch icon, a list, four text views and the root. Callers either use an inflate
 * overload, which inflates the layout and passes its root to bind, or call bind directly on a view
 * that is already inflated. bind checks the seven child ids in field order and throws with the
 * name of the first one it cannot find, so a returned object holds every child view.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityDeviceWifiManagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ImageView ivItemSwitch;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final TextView tvIntro;

  @NonNull
  public final TextView tvItemSubtitle;

  @NonNull
  public final TextView tvItemTitle;

  @NonNull
  public final TextView tvListChanged;

  /**
   * Refers to the same LinearLayout as rootView, because bind casts the one root view for both
   * arguments.
   */
  @NonNull
  public final LinearLayout wifiFastBindRoot;

  private ActivityDeviceWifiManagerBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull ImageView ivItemSwitch,
      @NonNull RecyclerView rvContent, @NonNull TextView tvIntro,
      @NonNull TextView tvItemSubtitle, @NonNull TextView tvItemTitle,
      @NonNull TextView tvListChanged, @NonNull LinearLayout wifiFastBindRoot) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.ivItemSwitch = ivItemSwitch;
    this.rvContent = rvContent;
    this.tvIntro = tvIntro;
    this.tvItemSubtitle = tvItemSubtitle;
    this.tvItemTitle = tvItemTitle;
    this.tvListChanged = tvListChanged;
    this.wifiFastBindRoot = wifiFastBindRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceWifiManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout_ attributes on the layout's top view get no parent to resolve
    // against. attachToParent is false, so the null is never dereferenced.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceWifiManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is kept out of this call so the inflater returns the layout root itself,
    // which bind needs. Attaching is done by the addView below.
    View root = inflater.inflate(R.layout.activity_device_wifi_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceWifiManagerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cl_content;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself. A view with this id anywhere below the root satisfies the check.
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.iv_item_switch;
      ImageView ivItemSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivItemSwitch == null) {
        break missingId;
      }

      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.tv_intro;
      TextView tvIntro = ViewBindings.findChildViewById(rootView, id);
      if (tvIntro == null) {
        break missingId;
      }

      id = R.id.tv_item_subtitle;
      TextView tvItemSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_item_title;
      TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitle == null) {
        break missingId;
      }

      id = R.id.tv_list_changed;
      TextView tvListChanged = ViewBindings.findChildViewById(rootView, id);
      if (tvListChanged == null) {
        break missingId;
      }

      // The root needs no lookup. The cast throws ClassCastException if the layout's top view is
      // not a LinearLayout.
      LinearLayout wifiFastBindRoot = (LinearLayout) rootView;

      return new ActivityDeviceWifiManagerBinding((LinearLayout) rootView, clContent, ivItemSwitch,
          rvContent, tvIntro, tvItemSubtitle, tvItemTitle, tvListChanged, wifiFastBindRoot);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/tv_intro
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
