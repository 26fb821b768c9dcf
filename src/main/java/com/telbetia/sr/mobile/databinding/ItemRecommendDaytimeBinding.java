/*
 * Wraps the item_recommend_daytime layout, a lone TextView that serves as both the root and
 * daytimeText. inflate builds the view and can add it to a parent; bind then casts the root into
 * the single field, with no ids to look up.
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

public final class ItemRecommendDaytimeBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView daytimeText;

  private ItemRecommendDaytimeBinding(@NonNull TextView rootView, @NonNull TextView daytimeText) {
    this.rootView = rootView;
    this.daytimeText = daytimeText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecommendDaytimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecommendDaytimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater derive layout params; addView then
    // attaches the root by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_recommend_daytime, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecommendDaytimeBinding bind(@NonNull View rootView) {
    // A null root is rejected before the cast, with the parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView daytimeText = (TextView) rootView;

    return new ItemRecommendDaytimeBinding((TextView) rootView, daytimeText);
  }
}
