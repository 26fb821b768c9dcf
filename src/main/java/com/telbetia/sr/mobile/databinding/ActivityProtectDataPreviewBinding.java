/*
 * Binds the activity_protect_data_preview layout to an ImageView, three TextViews and the root
 * itself, which is exposed both as rootView and as layout. bind checks the four children in order
 * and throws naming the first one missing. The root must be a ConstraintLayout or the casts fail.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityProtectDataPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBanner;

  /**
   * The same object as rootView; it is filled by a cast in bind, not by an id lookup.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvRegistered;

  @NonNull
  public final TextView tvReplace;

  /**
   * Takes the root twice, once as rootView and once as layout, both from bind.
   */
  private ActivityProtectDataPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBanner, @NonNull ConstraintLayout layout, @NonNull TextView tvDelete,
      @NonNull TextView tvRegistered, @NonNull TextView tvReplace) {
    this.rootView = rootView;
    this.ivBanner = ivBanner;
    this.layout = layout;
    this.tvDelete = tvDelete;
    this.tvRegistered = tvRegistered;
    this.tvReplace = tvReplace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProtectDataPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProtectDataPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated root itself, which bind requires. When a parent is given,
    // it still supplies the layout params.
    View root = inflater.inflate(R.layout.activity_protect_data_preview, parent, false);
    // Requires a non-null parent when true; null throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProtectDataPreviewBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // Lookups run iv_banner, tv_delete, tv_registered, tv_replace. If iv_banner and tv_delete
    // exist but tv_registered does not, id is R.id.tv_registered and the exception names it.
    missingId: {
      id = R.id.iv_banner;
      ImageView ivBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivBanner == null) {
        break missingId;
      }

      // This cast sits between lookups but leaves id unchanged. A root of the wrong class throws
      // ClassCastException here, before tv_delete is checked.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_registered;
      TextView tvRegistered = ViewBindings.findChildViewById(rootView, id);
      if (tvRegistered == null) {
        break missingId;
      }

      id = R.id.tv_replace;
      TextView tvReplace = ViewBindings.findChildViewById(rootView, id);
      if (tvReplace == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed.
      return new ActivityProtectDataPreviewBinding((ConstraintLayout) rootView, ivBanner, layout,
          tvDelete, tvRegistered, tvReplace);
    }
    // The numeric id is turned into a resource name so the message shows which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
