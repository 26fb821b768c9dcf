/*
 * Binds cl_content, the one child view of activity_obsalin_theme, to a typed field. Both inflate
 * overloads forward the inflated root to bind, which checks for that view, builds the binding and
 * keeps the root for getRoot.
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

/**
 * Holds the single required view of activity_obsalin_theme.
 */
public final class ActivityObsalinThemeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  private ActivityObsalinThemeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent) {
    this.rootView = rootView;
    this.clContent = clContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityObsalinThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, since addView is called on it directly.
   */
  @NonNull
  public static ActivityObsalinThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_obsalin_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With only one required view, no labeled block is needed, and the missing-view exception is
   * thrown inline. rootView must be a ConstraintLayout for the cast at the end to succeed.
   */
  @NonNull
  public static ActivityObsalinThemeBinding bind(@NonNull View rootView) {
    int id = R.id.cl_content;
    ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
    if (clContent == null) {
      // The message always names cl_content, because it is the only id this method can report.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ActivityObsalinThemeBinding((ConstraintLayout) rootView, clContent);
  }
}
