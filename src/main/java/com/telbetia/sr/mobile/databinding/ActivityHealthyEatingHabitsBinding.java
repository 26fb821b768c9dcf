/*
 * Binds the healthy eating habits screen: inflate builds R.layout.activity_healthy_eating_habits
 * and bind resolves its single required child, the imported WebView, and stores it with the root.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.tencent.smtt.sdk.WebView;

public final class ActivityHealthyEatingHabitsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, so changes made through layout and through getRoot() act on one view.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final WebView webView;

  private ActivityHealthyEatingHabitsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout, @NonNull WebView webView) {
    this.rootView = rootView;
    this.layout = layout;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHealthyEatingHabitsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHealthyEatingHabitsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_healthy_eating_habits, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHealthyEatingHabitsBinding bind(@NonNull View rootView) {
    // The root doubles as the layout field; a missing child is reported by its id.
    ConstraintLayout layout = (ConstraintLayout) rootView;

    int id;
    // Because the layout cast above runs before this lookup, a root of the wrong type fails with
    // ClassCastException even when web_view is also missing.
    missingId: {
      // Only web_view is looked up; if it is absent, id still holds R.id.web_view when the block
      // is left, and that name goes into the exception message.
      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new ActivityHealthyEatingHabitsBinding((ConstraintLayout) rootView, layout, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
