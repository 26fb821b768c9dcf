/*
 * Wraps an inflated item_obsalin_column_all_row_child view and exposes its single name text.
 * inflate hands the root to bind, which throws a NullPointerException naming tv_item_name if that
 * child is not found beneath the root.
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

/**
 * Binding for item_obsalin_column_all_row_child, whose only required child is the name text under
 * a FrameLayout root.
 */
public final class ItemObsalinColumnAllRowChildBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The only child held; looking it up is the only check bind makes before building the instance.
   */
  @NonNull
  public final TextView nameText;

  private ItemObsalinColumnAllRowChildBinding(@NonNull FrameLayout rootView,
      @NonNull TextView nameText) {
    this.rootView = rootView;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemObsalinColumnAllRowChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemObsalinColumnAllRowChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the return value is the row itself; parent, when given, only shapes
    // layout params. The attachment below needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_obsalin_column_all_row_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemObsalinColumnAllRowChildBinding bind(@NonNull View rootView) {
    // On the first missing view the block is left with that view's id in "id".
    int id;
    missingId: {
      id = R.id.tv_item_name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout and runs only after tv_item_name was found.
      return new ItemObsalinColumnAllRowChildBinding((FrameLayout) rootView, nameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
