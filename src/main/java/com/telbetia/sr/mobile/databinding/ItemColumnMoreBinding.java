/*
 * Binds a row with a FrameLayout root holding a single text view: inflate builds it from its
 * layout and hands the root to bind, which finds the text by id and stores both in final fields.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ItemColumnMoreBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvItemMore;

  private ItemColumnMoreBinding(@NonNull FrameLayout rootView, @NonNull TextView tvItemMore) {
    this.rootView = rootView;
    this.tvItemMore = tvItemMore;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemColumnMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemColumnMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so bind gets the row, not the parent; the parent only supplies layout
    // params until the row is added below, which needs it non-null.
    View root = inflater.inflate(R.layout.item_column_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemColumnMoreBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps the id of the view that was not found.
    int id;
    missingId: {
      id = R.id.tv_item_more;
      TextView tvItemMore = ViewBindings.findChildViewById(rootView, id);
      if (tvItemMore == null) {
        break missingId;
      }

      // A root of any type other than FrameLayout fails this cast with ClassCastException.
      return new ItemColumnMoreBinding((FrameLayout) rootView, tvItemMore);
    }
    // Only tv_item_more is looked up, so that is the id named in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
