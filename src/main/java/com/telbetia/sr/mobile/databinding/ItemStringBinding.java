/*
 * Binds the item_string layout, whose root is a single TextView that serves as both the root and
 * tvTextItem. inflate builds it from the resource, and bind checks it for null and casts it.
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

public final class ItemStringBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvTextItem;

  private ItemStringBinding(@NonNull TextView rootView, @NonNull TextView tvTextItem) {
    this.rootView = rootView;
    this.tvTextItem = tvTextItem;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStringBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_string, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStringBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Same object as the root, so there is nothing to search for and no missing-view case. Only a
    // null root or one that is not a TextView can fail.
    TextView tvTextItem = (TextView) rootView;

    return new ItemStringBinding((TextView) rootView, tvTextItem);
  }
}
