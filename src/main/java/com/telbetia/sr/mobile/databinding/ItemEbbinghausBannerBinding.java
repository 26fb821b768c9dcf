/*
 * Binds the item_ebbinghaus_banner layout, a LinearLayout holding a curve image and title and
 * description texts, to public final fields. Each inflate overload inflates the layout without
 * letting the inflater attach it, adds it to the parent when asked, and hands it to bind. bind
 * resolves the three children by id and returns a binding only if all of them exist, otherwise it
 * throws NullPointerException naming the first id that is missing.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ItemEbbinghausBannerBinding implements ViewBinding {
  /**
   * Returned by getRoot; set from the view passed to bind after a cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivEbbinghausCurve;

  @NonNull
  public final TextView tvEbbinghausDesc;

  @NonNull
  public final TextView tvEbbinghausTitle;

  private ItemEbbinghausBannerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivEbbinghausCurve, @NonNull TextView tvEbbinghausDesc,
      @NonNull TextView tvEbbinghausTitle) {
    this.rootView = rootView;
    this.ivEbbinghausCurve = ivEbbinghausCurve;
    this.tvEbbinghausDesc = tvEbbinghausDesc;
    this.tvEbbinghausTitle = tvEbbinghausTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEbbinghausBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEbbinghausBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_ebbinghaus_banner, parent, false);
    // Attaching by hand keeps the returned root as the banner itself; parent must be non-null
    // whenever this branch runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEbbinghausBannerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookup order is curve, description, title; with the curve present and the other two
      // absent, the error names tv_ebbinghaus_desc.
      id = R.id.iv_ebbinghaus_curve;
      ImageView ivEbbinghausCurve = ViewBindings.findChildViewById(rootView, id);
      if (ivEbbinghausCurve == null) {
        break missingId;
      }

      id = R.id.tv_ebbinghaus_desc;
      TextView tvEbbinghausDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvEbbinghausDesc == null) {
        break missingId;
      }

      id = R.id.tv_ebbinghaus_title;
      TextView tvEbbinghausTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEbbinghausTitle == null) {
        break missingId;
      }

      return new ItemEbbinghausBannerBinding((LinearLayout) rootView, ivEbbinghausCurve,
          tvEbbinghausDesc, tvEbbinghausTitle);
    }
    // Reached only through a break, so id always holds the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
