/*
 * Holds typed references to the views of the fragment_mine layout: a pull-to-refresh list, a
 * toolbar with a switch label, and separate loading, failure and no-config layouts with their
 * texts and icons. inflate builds the layout and passes its root to bind. bind looks up the
 * thirteen required children by id and either throws with the first missing id's resource name or
 * builds an instance whose final fields never change. The root is also exposed a second time, as
 * rootLayout.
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
import com.telbetia.sr.mobile.ui.view.VerticalRecyclerView;
import com.telbetia.sr.mobile.ui.view.VerticalSwipeRefreshLayout;

public final class FragmentMineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout failLayout;

  @NonNull
  public final ConstraintLayout gettingLayout;

  @NonNull
  public final ImageView loadingIcon;

  @NonNull
  public final ConstraintLayout noConfigLayout;

  /**
   * VerticalRecyclerView and VerticalSwipeRefreshLayout come from the project's ui.view package.
   * The lookups in bind require exactly those types for rv_mine and srl_mine.
   */
  @NonNull
  public final VerticalRecyclerView mineList;

  @NonNull
  public final VerticalSwipeRefreshLayout mineRefresh;

  @NonNull
  public final TextView addDeviceText;

  /**
   * Bound from view_disable_click and typed ImageView. If the layout puts that id on another view
   * type, bind fails with ClassCastException at this lookup instead of reporting a missing view.
   */
  @NonNull
  public final ImageView disableClickView;

  @NonNull
  public final TextView failText;

  @NonNull
  public final TextView retryText;

  /**
   * Refers to the same object as rootView, so rootLayout and getRoot() are interchangeable.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView loadingText;

  @NonNull
  public final ConstraintLayout toolbarLayout;

  @NonNull
  public final TextView toolbarSwitchText;

  /**
   * Arguments are positional with runs of the same type (six ConstraintLayouts including the root,
   * five TextViews, two ImageViews), so a swap compiles yet binds a field to the wrong view. The
   * root arrives twice, as rootView and as rootLayout.
   */
  private FragmentMineBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout failLayout, @NonNull ConstraintLayout gettingLayout,
      @NonNull ImageView loadingIcon, @NonNull ConstraintLayout noConfigLayout,
      @NonNull VerticalRecyclerView mineList, @NonNull VerticalSwipeRefreshLayout mineRefresh,
      @NonNull TextView addDeviceText, @NonNull ImageView disableClickView,
      @NonNull TextView failText, @NonNull TextView retryText,
      @NonNull ConstraintLayout rootLayout, @NonNull TextView loadingText,
      @NonNull ConstraintLayout toolbarLayout, @NonNull TextView toolbarSwitchText) {
    this.rootView = rootView;
    this.failLayout = failLayout;
    this.gettingLayout = gettingLayout;
    this.loadingIcon = loadingIcon;
    this.noConfigLayout = noConfigLayout;
    this.mineList = mineList;
    this.mineRefresh = mineRefresh;
    this.addDeviceText = addDeviceText;
    this.disableClickView = disableClickView;
    this.failText = failText;
    this.retryText = retryText;
    this.rootLayout = rootLayout;
    this.loadingText = loadingText;
    this.toolbarLayout = toolbarLayout;
    this.toolbarSwitchText = toolbarSwitchText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the layout root, not parent, reaches bind. When attachToParent is true,
    // parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup. A root that is not a ConstraintLayout therefore throws
      // ClassCastException immediately, ahead of any missing-view error.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // Lookups run in id name order and stop at the first gap. If both tv_fail and tv_retry are
      // missing, the message names tv_fail.
      id = R.id.iv_loading;
      ImageView loadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (loadingIcon == null) {
        break missingId;
      }

      id = R.id.layout_fail;
      ConstraintLayout failLayout = ViewBindings.findChildViewById(rootView, id);
      if (failLayout == null) {
        break missingId;
      }

      id = R.id.layout_getting;
      ConstraintLayout gettingLayout = ViewBindings.findChildViewById(rootView, id);
      if (gettingLayout == null) {
        break missingId;
      }

      id = R.id.layout_no_config;
      ConstraintLayout noConfigLayout = ViewBindings.findChildViewById(rootView, id);
      if (noConfigLayout == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      ConstraintLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.rv_mine;
      VerticalRecyclerView mineList = ViewBindings.findChildViewById(rootView, id);
      if (mineList == null) {
        break missingId;
      }

      id = R.id.srl_mine;
      VerticalSwipeRefreshLayout mineRefresh = ViewBindings.findChildViewById(rootView, id);
      if (mineRefresh == null) {
        break missingId;
      }

      id = R.id.tv_add_device;
      TextView addDeviceText = ViewBindings.findChildViewById(rootView, id);
      if (addDeviceText == null) {
        break missingId;
      }

      id = R.id.tv_fail;
      TextView failText = ViewBindings.findChildViewById(rootView, id);
      if (failText == null) {
        break missingId;
      }

      id = R.id.tv_loading;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      id = R.id.tv_retry;
      TextView retryText = ViewBindings.findChildViewById(rootView, id);
      if (retryText == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_switch_device;
      TextView toolbarSwitchText = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSwitchText == null) {
        break missingId;
      }

      id = R.id.view_disable_click;
      ImageView disableClickView = ViewBindings.findChildViewById(rootView, id);
      if (disableClickView == null) {
        break missingId;
      }

      // rootView is cast again here, giving the same object already held in rootLayout.
      return new FragmentMineBinding((ConstraintLayout) rootView, failLayout, gettingLayout,
          loadingIcon, noConfigLayout, mineList, mineRefresh, addDeviceText, disableClickView,
          failText, retryText, rootLayout, loadingText, toolbarLayout, toolbarSwitchText);
    }
    // id holds the failing id because each assignment precedes its lookup. A missing srl_mine, for
    // example, yields a message ending in id/srl_mine.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
