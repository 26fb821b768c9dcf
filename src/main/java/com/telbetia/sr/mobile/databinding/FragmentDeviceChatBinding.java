/*
 * Binds R.layout.fragment_device_chat, a ConstraintLayout root with five required descendants: two
 * ImageViews, a RecyclerView, a SwipeRefreshLayout and a TextView. bind looks each up by id in a
 * fixed order, stops at the first one not found, and builds the binding only when all five exist.
 * container is not looked up but is the root itself, so root and container are the same object.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class FragmentDeviceChatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView bgTitle;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView refresh;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView hint;

  /**
   * Parameter order differs from field order: container comes last, after hint, so bind must pass
   * arguments in this list's order, not the field order.
   */
  private FragmentDeviceChatBinding(@NonNull ConstraintLayout root, @NonNull ImageView bgTitle,
      @NonNull ImageView refresh, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView hint,
      @NonNull ConstraintLayout container) {
    this.root = root;
    this.bgTitle = bgTitle;
    this.refresh = refresh;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.hint = hint;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentDeviceChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_device_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceChatBinding bind(@NonNull View rootView) {
    // On an early break, id holds the view that was not found.
    int id;
    // Each step sets id before its lookup, so a null result breaks out with id naming that view.
    // For example, a layout lacking both swipe_refresh_layout and tv_hint reports only
    // swipe_refresh_layout, because it is checked first.
    missingId: {
      id = R.id.iv_bg_title;
      ImageView bgTitle = ViewBindings.findChildViewById(rootView, id);
      if (bgTitle == null) {
        break missingId;
      }

      id = R.id.iv_refresh;
      ImageView refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      ConstraintLayout container = (ConstraintLayout) rootView;

      return new FragmentDeviceChatBinding((ConstraintLayout) rootView, bgTitle, refresh,
          recyclerView, swipeRefreshLayout, hint, container);
    }
    // getResourceName turns the integer id back into its resource name, so the message shows a
    // name instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
