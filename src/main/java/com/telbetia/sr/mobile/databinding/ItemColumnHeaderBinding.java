/*
 * Binds a header row whose ConstraintLayout root contains one text view: inflate creates the row
 * from its layout and passes it to bind, which finds that text by id and keeps it with the root.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ItemColumnHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvItemSingle;

  private ItemColumnHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvItemSingle) {
    this.rootView = rootView;
    this.tvItemSingle = tvItemSingle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemColumnHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemColumnHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here keeps the returned view the row itself for bind; a true attachToParent
    // then adds it and requires a non-null parent.
    View root = inflater.inflate(R.layout.item_column_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemColumnHeaderBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps the id of the view that was not found.
    int id;
    missingId: {
      id = R.id.tv_item_single;
      TextView tvItemSingle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemSingle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new ItemColumnHeaderBinding((ConstraintLayout) rootView, tvItemSingle);
    }
    // With one lookup, id can only be R.id.tv_item_single here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
