/*
 * Binds the item_string_multi_line layout the same way: its root is a TextView, exposed both
 * through getRoot and as tvTextItem. inflate creates the view, and bind does the null check and
 * the cast.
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

public final class ItemStringMultiLineBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvTextItem;

  private ItemStringMultiLineBinding(@NonNull TextView rootView, @NonNull TextView tvTextItem) {
    this.rootView = rootView;
    this.tvTextItem = tvTextItem;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStringMultiLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStringMultiLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_string_multi_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStringMultiLineBinding bind(@NonNull View rootView) {
    // Checks for null by hand despite the annotation, so a caller passing null gets a
    // NullPointerException naming rootView before the cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // tvTextItem and rootView hold one object. The root must be a TextView or the cast throws a
    // ClassCastException.
    TextView tvTextItem = (TextView) rootView;

    return new ItemStringMultiLineBinding((TextView) rootView, tvTextItem);
  }
}
