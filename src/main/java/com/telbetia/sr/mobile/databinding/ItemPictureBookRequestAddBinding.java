/*
 * Holds the single TextView of the item_picture_book_request_add layout next to its
 * ConstraintLayout root. inflate builds the view and delegates to bind, which finds
 * tv_item_request_add below the root and throws a NullPointerException naming that id when it is
 * absent.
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

public final class ItemPictureBookRequestAddBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView add;

  private ItemPictureBookRequestAddBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView add) {
    this.rootView = rootView;
    this.add = add;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPictureBookRequestAddBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPictureBookRequestAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_picture_book_request_add, parent, false);
    if (attachToParent) {
      // Attaching after inflation rather than inside inflate keeps root pointing at the item's own
      // ConstraintLayout, so the cast in bind applies to it; parent must be non-null on this path.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPictureBookRequestAddBinding bind(@NonNull View rootView) {
    // Resolve the required child; a missing id is reported.
    int id;
    missingId: {
      id = R.id.tv_item_request_add;
      TextView add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      return new ItemPictureBookRequestAddBinding((ConstraintLayout) rootView, add);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
