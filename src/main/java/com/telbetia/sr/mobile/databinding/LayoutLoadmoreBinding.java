/*
 * Binds a load-more layout that exposes no child views, only its LinearLayout root. bind does no
 * id lookups; it checks the root for null and casts it.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telbetia.sr.mobile.R;

public final class LayoutLoadmoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutLoadmoreBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoadmoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoadmoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, the parent supplies layout params without attaching; a null parent
    // with attachToParent set fails at addView.
    View root = inflater.inflate(R.layout.layout_loadmore, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoadmoreBinding bind(@NonNull View rootView) {
    // With no children to look up, this explicit check is the only validation, failing early with
    // the parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout throws ClassCastException here.
    return new LayoutLoadmoreBinding((LinearLayout) rootView);
  }
}
