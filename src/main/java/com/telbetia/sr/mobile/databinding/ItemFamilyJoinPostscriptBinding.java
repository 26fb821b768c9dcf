/*
 * Binds the item_family_join_postscript layout, which consists of a single TextView. inflate
 * builds it and bind wraps it without any child lookups. The field text and getRoot return the
 * same view.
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

public final class ItemFamilyJoinPostscriptBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text;

  private ItemFamilyJoinPostscriptBinding(@NonNull TextView rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the TextView is detached and lacks parent layout params.
   */
  @NonNull
  public static ItemFamilyJoinPostscriptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only shapes layout params during inflation; attaching is done afterwards by
   * addView, which needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static ItemFamilyJoinPostscriptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_family_join_postscript, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFamilyJoinPostscriptBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the cast and be stored, so it is refused with a
    // NullPointerException whose message is rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The text is the root itself; a root that is not a TextView makes this cast throw
    // ClassCastException.
    TextView text = (TextView) rootView;

    return new ItemFamilyJoinPostscriptBinding((TextView) rootView, text);
  }
}
