/*
 * Binds the two child views of the fragment_english_course layout, a content frame and a view
 * stub, to typed fields. The inflate overloads inflate the layout and call bind, which requires
 * both IDs under the root and throws a NullPointerException naming the first one missing.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class FragmentEnglishCourseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flContent;

  /**
   * Holds the ViewStub itself; after the stub is inflated and replaced in the hierarchy, this
   * field still points to the stub, not to the view it produced.
   */
  @NonNull
  public final ViewStub vsLoadFailed;

  private FragmentEnglishCourseBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flContent, @NonNull ViewStub vsLoadFailed) {
    this.rootView = rootView;
    this.flContent = flContent;
    this.vsLoadFailed = vsLoadFailed;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEnglishCourseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEnglishCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root; when attachToParent is true,
    // parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_english_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEnglishCourseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // fl_content is checked before vs_load_failed, so if both are absent only fl_content is
      // reported.
      id = R.id.fl_content;
      FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.vs_load_failed;
      ViewStub vsLoadFailed = ViewBindings.findChildViewById(rootView, id);
      if (vsLoadFailed == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after both lookups have succeeded.
      return new FragmentEnglishCourseBinding((ConstraintLayout) rootView, flContent,
          vsLoadFailed);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
