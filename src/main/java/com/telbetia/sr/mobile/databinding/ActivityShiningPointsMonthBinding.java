/*
 * Wraps the shining-points month layout: a ConstraintLayout root, exposed privately as rootView
 * and publicly as rootLayout, plus one RecyclerView. Both inflate overloads end in bind. bind
 * takes the root by cast and looks up the list, throwing with the list's resource name when the
 * list is absent.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityShiningPointsMonthBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final RecyclerView contentList;

  private ActivityShiningPointsMonthBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootLayout, @NonNull RecyclerView contentList) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.contentList = contentList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShiningPointsMonthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShiningPointsMonthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout parameters here. The root is attached only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_shining_points_month, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShiningPointsMonthBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      // This cast runs before id is assigned, yet id is always set at the throw because the only
      // break follows the rv_content assignment. If the root is not a ConstraintLayout,
      // ClassCastException is thrown here before the list is searched.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.rv_content;
      RecyclerView contentList = ViewBindings.findChildViewById(rootView, id);
      if (contentList == null) {
        break missingId;
      }

      return new ActivityShiningPointsMonthBinding((ConstraintLayout) rootView, rootLayout,
          contentList);
    }
    // The message carries the full package:id/entry name of rv_content, the only lookup that can
    // fail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
