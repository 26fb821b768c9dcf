/*
 * Binds a layout whose root is also its only bound view. inflate builds the tree and hands it to
 * bind, which casts the root to TextView and stores that one object as both the root and the text
 * field.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telbetia.sr.mobile.R;

public final class ItemAnchorListDialogTextBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text;

  private ItemAnchorListDialogTextBinding(@NonNull TextView rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAnchorListDialogTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAnchorListDialogTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_anchor_list_dialog_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAnchorListDialogTextBinding bind(@NonNull View rootView) {
    // There are no child IDs to check, so a null root is the only case this method reports by
    // name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a TextView or this cast throws ClassCastException; no child search happens,
    // so text and getRoot return the same view.
    TextView text = (TextView) rootView;

    return new ItemAnchorListDialogTextBinding((TextView) rootView, text);
  }
}
