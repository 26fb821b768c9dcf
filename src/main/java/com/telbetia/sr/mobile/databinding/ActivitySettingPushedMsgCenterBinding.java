/*
 * Wraps the pushed-message-center layout in typed fields: a ConstraintLayout root, a
 * MultiRequestVerticalSwipeRefreshLayout, a RecyclerView, and an empty-state group made of a
 * layout, an image and a text. Both inflate overloads end in bind. bind resolves the five child
 * views in a fixed order and then either returns a binding holding all of them or throws naming
 * the first one that is absent. Every field is final and set once, so a binding reflects the view
 * tree as it was at bind time.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.MultiRequestVerticalSwipeRefreshLayout;

public final class ActivitySettingPushedMsgCenterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout emptyLayout;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MultiRequestVerticalSwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView emptyText;

  private ActivitySettingPushedMsgCenterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout emptyLayout, @NonNull ImageView emptyImage,
      @NonNull RecyclerView recyclerView,
      @NonNull MultiRequestVerticalSwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView emptyText) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.emptyImage = emptyImage;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.emptyText = emptyText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingPushedMsgCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingPushedMsgCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against the parent without attaching, so its layout parameters come
    // from the parent. It is added to the parent only when attachToParent is true, and that case
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_setting_pushed_msg_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingPushedMsgCenterBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // Every break follows an assignment to id, so id holds the failed lookup when control leaves
    // early. For example, if cl_empty is found but iv_empty is not, the message names iv_empty and
    // the last three views are never searched.
    missingId: {
      id = R.id.cl_empty;
      ConstraintLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.iv_empty;
      ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      MultiRequestVerticalSwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      return new ActivitySettingPushedMsgCenterBinding((ConstraintLayout) rootView, emptyLayout,
          emptyImage, recyclerView, swipeRefreshLayout, emptyText);
    }
    // The name has the full package:id/entry form. An id with no resource name would raise
    // Resources.NotFoundException here instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
