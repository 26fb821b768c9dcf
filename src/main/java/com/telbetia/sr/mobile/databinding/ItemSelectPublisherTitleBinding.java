/*
 * Binds the item_select_publisher_title layout, whose root is a lone TextView. bind only
 * null-checks and casts, so text and the root are the same view. The inflate overloads inflate
 * detached and then pass the result to bind.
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

/**
 * <code>item_select_publisher_title.xml</code>文件对应的base class
 * @see ItemSelectPublisherTitleBinding#bind(View) 使用时调用此方法即可
 */
public final class ItemSelectPublisherTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Refers to the same instance as rootView, so changes made through either reference affect the
   * one view.
   */
  @NonNull
  public final TextView text;

  private ItemSelectPublisherTitleBinding(@NonNull TextView rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectPublisherTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectPublisherTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is the TextView and not the parent.
    View root = inflater.inflate(R.layout.item_select_publisher_title, parent, false);
    // A true attachToParent with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectPublisherTitleBinding bind(@NonNull View rootView) {
    // Rejects null at runtime despite @NonNull, with NullPointerException("rootView"). A
    // non-TextView root would instead fail the casts below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemSelectPublisherTitleBinding((TextView) rootView, (TextView) rootView);
  }
}
