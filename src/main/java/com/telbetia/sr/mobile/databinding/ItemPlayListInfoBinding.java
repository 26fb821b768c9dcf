/*
 * Binds the play-list entry layout: a delete ImageView plus index and title TextViews under a
 * ConstraintLayout root. Both inflate overloads end in bind. bind resolves the three children by
 * id in order and either returns the holder or throws a NullPointerException naming the first
 * missing resource.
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

public final class ItemPlayListInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView delete;

  @NonNull
  public final TextView index;

  @NonNull
  public final TextView title;

  /**
   * Private; bind is the only path here that builds instances, and it passes only views it has
   * confirmed are present.
   */
  private ItemPlayListInfoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView delete,
      @NonNull TextView index, @NonNull TextView title) {
    this.rootView = rootView;
    this.delete = delete;
    this.index = index;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlayListInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlayListInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the entry's root and the ConstraintLayout cast
    // in bind applies to it; attaching, when asked, is done by addView next.
    View root = inflater.inflate(R.layout.item_play_list_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlayListInfoBinding bind(@NonNull View rootView) {
    // Resolve each required child; the first missing id is reported.
    int id;
    // A layout with iv_item_delete and tv_item_index but no tv_item_title leaves id as
    // R.id.tv_item_title at the break, so that name appears in the message.
    missingId: {
      id = R.id.iv_item_delete;
      ImageView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.tv_item_index;
      TextView index = ViewBindings.findChildViewById(rootView, id);
      if (index == null) {
        break missingId;
      }

      id = R.id.tv_item_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemPlayListInfoBinding((ConstraintLayout) rootView, delete, index, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
