/*
 * Binds an editable list row that adds a selection image to the index and title texts. inflate
 * builds the view tree from the layout and always passes it to bind. bind finds three children by
 * ID and returns a holder only when all three exist; otherwise it throws with the name of the
 * first one missing.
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

public final class ItemAppPlayListEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView select;

  @NonNull
  public final TextView index;

  @NonNull
  public final TextView title;

  private ItemAppPlayListEditBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView select,
      @NonNull TextView index, @NonNull TextView title) {
    this.rootView = rootView;
    this.select = select;
    this.index = index;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppPlayListEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppPlayListEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_app_play_list_edit, parent, false);
    // attachToParent true with a null parent fails here, because addView is called on parent
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppPlayListEditBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported.
    int id;
    // The order is iv_item_select, tv_item_index, tv_item_title; id keeps the value of the last ID
    // tried, so a missing tv_item_index is reported even when tv_item_title is also missing.
    missingId: {
      id = R.id.iv_item_select;
      ImageView select = ViewBindings.findChildViewById(rootView, id);
      if (select == null) {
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

      // The root must be a ConstraintLayout; otherwise the cast throws ClassCastException.
      return new ItemAppPlayListEditBinding((ConstraintLayout) rootView, select, index, title);
    }
    // Only a break reaches here, so id names a lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
