/*
 * Binds the players screen's layout to typed fields: icon, text, indicator and container views for
 * an app player and a device player, a down arrow and its view, a TabLayout and a CustomViewPager.
 * inflate builds the tree and passes the root to bind, which looks up twelve children by id in a
 * fixed order and throws an exception naming the first absent one. The root ConstraintLayout backs
 * both getRoot and the public container field, and all fields are fixed once the private
 * constructor has run.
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

import com.google.android.material.tabs.TabLayout;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.CustomViewPager;

public final class ActivityDeviceMusicPlayersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView appIndicator;

  @NonNull
  public final ImageView appPlayerIcon;

  @NonNull
  public final ImageView deviceIndicator;

  @NonNull
  public final ImageView devicePlayerIcon;

  @NonNull
  public final ImageView downArrow;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView appPlayerText;

  @NonNull
  public final TextView devicePlayerText;

  /**
   * Typed as plain View, so any view class under this id in the layout satisfies the lookup.
   */
  @NonNull
  public final View appPlayerTab;

  @NonNull
  public final View devicePlayerTab;

  @NonNull
  public final View downArrowView;

  @NonNull
  public final CustomViewPager viewPager;

  /**
   * bind supplies its arguments by position in this order, with container last. Several parameters
   * share the ImageView, TextView or View types, so a swapped pair would compile but bind the
   * wrong views.
   */
  private ActivityDeviceMusicPlayersBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView appIndicator, @NonNull ImageView appPlayerIcon,
      @NonNull ImageView deviceIndicator, @NonNull ImageView devicePlayerIcon,
      @NonNull ImageView downArrow, @NonNull TabLayout tabLayout, @NonNull TextView appPlayerText,
      @NonNull TextView devicePlayerText, @NonNull View appPlayerTab, @NonNull View devicePlayerTab,
      @NonNull View downArrowView, @NonNull CustomViewPager viewPager,
      @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.container = container;
    this.appIndicator = appIndicator;
    this.appPlayerIcon = appPlayerIcon;
    this.deviceIndicator = deviceIndicator;
    this.devicePlayerIcon = devicePlayerIcon;
    this.downArrow = downArrow;
    this.tabLayout = tabLayout;
    this.appPlayerText = appPlayerText;
    this.devicePlayerText = devicePlayerText;
    this.appPlayerTab = appPlayerTab;
    this.devicePlayerTab = devicePlayerTab;
    this.downArrowView = downArrowView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceMusicPlayersBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tree with no parent, leaving the root without a container's layout params and
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceMusicPlayersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the inflater its layout params, while attaching is left to the step below;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_device_music_players, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceMusicPlayersBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A null lookup breaks out of this block with id still holding the failed id, which the code
    // after the block turns into the exception message.
    missingId: {
      id = R.id.iv_app_indicator;
      ImageView appIndicator = ViewBindings.findChildViewById(rootView, id);
      if (appIndicator == null) {
        break missingId;
      }

      id = R.id.iv_app_player;
      ImageView appPlayerIcon = ViewBindings.findChildViewById(rootView, id);
      if (appPlayerIcon == null) {
        break missingId;
      }

      id = R.id.iv_device_indicator;
      ImageView deviceIndicator = ViewBindings.findChildViewById(rootView, id);
      if (deviceIndicator == null) {
        break missingId;
      }

      id = R.id.iv_device_player;
      ImageView devicePlayerIcon = ViewBindings.findChildViewById(rootView, id);
      if (devicePlayerIcon == null) {
        break missingId;
      }

      id = R.id.iv_down_arrow;
      ImageView downArrow = ViewBindings.findChildViewById(rootView, id);
      if (downArrow == null) {
        break missingId;
      }

      // Lookup order decides the reported name: if tab_layout and view_pager are both absent, the
      // block exits here and names tab_layout.
      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_app_player;
      TextView appPlayerText = ViewBindings.findChildViewById(rootView, id);
      if (appPlayerText == null) {
        break missingId;
      }

      id = R.id.tv_device_player;
      TextView devicePlayerText = ViewBindings.findChildViewById(rootView, id);
      if (devicePlayerText == null) {
        break missingId;
      }

      id = R.id.view_app_player;
      View appPlayerTab = ViewBindings.findChildViewById(rootView, id);
      if (appPlayerTab == null) {
        break missingId;
      }

      id = R.id.view_device_player;
      View devicePlayerTab = ViewBindings.findChildViewById(rootView, id);
      if (devicePlayerTab == null) {
        break missingId;
      }

      id = R.id.view_down_arrow;
      View downArrowView = ViewBindings.findChildViewById(rootView, id);
      if (downArrowView == null) {
        break missingId;
      }

      id = R.id.view_pager;
      CustomViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast happens only after all twelve lookups succeed; a root of another type throws
      // ClassCastException here.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new ActivityDeviceMusicPlayersBinding((ConstraintLayout) rootView, appIndicator,
          appPlayerIcon, deviceIndicator, devicePlayerIcon, downArrow, tabLayout, appPlayerText,
          devicePlayerText, appPlayerTab, devicePlayerTab, downArrowView, viewPager, container);
    }
    // getResourceName converts the integer id into its package-qualified resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
