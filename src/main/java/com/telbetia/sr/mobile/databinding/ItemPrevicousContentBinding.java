/*
 * Binds the item_previcous_content layout, which holds left and right ImageViews, a RecyclerView
 * and a title TextView under a ConstraintLayout root. inflate creates that tree and passes the
 * root to bind, which looks up the four children in order. The holder is built only when all are
 * found; otherwise a NullPointerException names the first absent id.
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

public final class ItemPrevicousContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView left;

  @NonNull
  public final ImageView right;

  /**
   * Exposed as found; this holder sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView title;

  private ItemPrevicousContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView left, @NonNull ImageView right, @NonNull RecyclerView recyclerView,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.left = left;
    this.right = right;
    this.recyclerView = recyclerView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPrevicousContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPrevicousContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation so the returned view is this item's root; parent, if given,
    // only supplies layout params.
    View root = inflater.inflate(R.layout.item_previcous_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPrevicousContentBinding bind(@NonNull View rootView) {
    // Resolve each required child; the first missing id is reported.
    int id;
    // For example, with both ImageViews present but no recycler_view child, the block breaks with
    // id set to R.id.recycler_view and tv_item_title is never checked.
    missingId: {
      id = R.id.iv_item_left;
      ImageView left = ViewBindings.findChildViewById(rootView, id);
      if (left == null) {
        break missingId;
      }

      id = R.id.iv_item_right;
      ImageView right = ViewBindings.findChildViewById(rootView, id);
      if (right == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_item_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast happens only after all four lookups succeed, so a wrong root type surfaces as
      // ClassCastException rather than the missing-view message.
      return new ItemPrevicousContentBinding((ConstraintLayout) rootView, left, right, recyclerView,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
