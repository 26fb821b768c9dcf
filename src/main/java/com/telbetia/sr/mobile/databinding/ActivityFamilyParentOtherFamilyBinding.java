/*
 * Wraps the activity_family_parent_other_family layout, exposing a divider image, a RecyclerView
 * and a title TextView under a LinearLayout root. inflate builds the tree and hands it to bind.
 * bind finds the three children in a fixed order and returns a binding only when all three are
 * present; otherwise it throws, naming the first id it could not find.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityFamilyParentOtherFamilyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDivider;

  /**
   * Matched by id, so its position in the layout does not matter, but it must be a RecyclerView or
   * the implicit cast in bind fails.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final LinearLayout viewRoot;

  private ActivityFamilyParentOtherFamilyBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivDivider, @NonNull RecyclerView recyclerView, @NonNull TextView tvTitle,
      @NonNull LinearLayout viewRoot) {
    this.rootView = rootView;
    this.ivDivider = ivDivider;
    this.recyclerView = recyclerView;
    this.tvTitle = tvTitle;
    this.viewRoot = viewRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFamilyParentOtherFamilyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFamilyParentOtherFamilyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root even when a parent is
    // given; the parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_family_parent_other_family, parent, false);
    // parent must be non-null here, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFamilyParentOtherFamilyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before searching, so a break leaves id on the failing view.
    missingId: {
      // Order decides the report. If both iv_divider and tv_title are absent, the message names
      // iv_divider, because the search stops at the first miss.
      id = R.id.iv_divider;
      ImageView ivDivider = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // ClassCastException if the layout root is not a LinearLayout. viewRoot and rootView end up
      // as the same object.
      LinearLayout viewRoot = (LinearLayout) rootView;

      return new ActivityFamilyParentOtherFamilyBinding((LinearLayout) rootView, ivDivider,
          recyclerView, tvTitle, viewRoot);
    }
    // For example, a missing tv_title gives "Missing required view with ID:
    // <package>:id/tv_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
