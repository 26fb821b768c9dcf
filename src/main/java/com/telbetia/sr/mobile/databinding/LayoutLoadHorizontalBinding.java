/*
 * Binds a horizontal loading layout whose LinearLayout root holds a single
 * SwipeRecyclerLoadingView. inflate creates the tree and defers to bind, which resolves that one
 * child by id and returns a holder, or throws with the resource name if it is absent.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.shared.recycler_view.SwipeRecyclerLoadingView;

public final class LayoutLoadHorizontalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwipeRecyclerLoadingView loadingView;

  private LayoutLoadHorizontalBinding(@NonNull LinearLayout rootView,
      @NonNull SwipeRecyclerLoadingView loadingView) {
    this.rootView = rootView;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoadHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoadHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to derive layout params here; attaching happens in the explicit
    // addView, so attachToParent with a null parent fails there.
    View root = inflater.inflate(R.layout.layout_load_horizontal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoadHorizontalBinding bind(@NonNull View rootView) {
    // Breaking out of missingId reports the id of the missing view.
    int id;
    missingId: {
      // Only one child is required, so this id is the only one that can ever appear in the failure
      // message.
      id = R.id.loading_view;
      SwipeRecyclerLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException even though the
      // child was found.
      return new LayoutLoadHorizontalBinding((LinearLayout) rootView, loadingView);
    }
    // Reached only after the break above, with id still equal to the loading view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
