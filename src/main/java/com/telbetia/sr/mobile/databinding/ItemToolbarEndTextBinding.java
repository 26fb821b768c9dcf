/*
 * Wraps an item_toolbar_end_text layout whose root is itself the TextView, so there are no child
 * lookups. bind checks the view for null and casts it, and rootView and textView end up as the
 * same object.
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

public final class ItemToolbarEndTextBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView textView;

  private ItemToolbarEndTextBinding(@NonNull TextView rootView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemToolbarEndTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemToolbarEndTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the TextView itself; it is added to parent
    // below only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_toolbar_end_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemToolbarEndTextBinding bind(@NonNull View rootView) {
    // No id is looked up, so this null check is the only guard apart from the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a TextView; the same view is then passed for
    // both constructor arguments.
    TextView textView = (TextView) rootView;

    return new ItemToolbarEndTextBinding((TextView) rootView, textView);
  }
}
