/*
 * Maps the device warranty info layout onto final fields: an EnhancedImageView, an ImageView and
 * six TextViews under a ConstraintLayout root. Callers get an instance from inflate, which
 * inflates R.layout.activity_device_warranty_info, or from bind on an existing tree. bind either
 * returns a fully populated holder or throws naming the first required id that is absent. No
 * fields change after construction.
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
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

public final class ActivityDeviceWarrantyInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Declared as EnhancedImageView rather than ImageView. The view with id iv_bg must be of that
   * class, or the assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final EnhancedImageView ivBg;

  @NonNull
  public final ImageView ivEgg;

  @NonNull
  public final TextView tvFirstActiveDate;

  @NonNull
  public final TextView tvFirstActiveDateValue;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvPolicy;

  @NonNull
  public final TextView tvWarrantyDate;

  @NonNull
  public final TextView tvWarrantyDateValue;

  private ActivityDeviceWarrantyInfoBinding(@NonNull ConstraintLayout root,
      @NonNull EnhancedImageView ivBg, @NonNull ImageView ivEgg, @NonNull TextView tvFirstActiveDate,
      @NonNull TextView tvFirstActiveDateValue, @NonNull TextView tvHint,
      @NonNull TextView tvPolicy, @NonNull TextView tvWarrantyDate,
      @NonNull TextView tvWarrantyDateValue) {
    this.root = root;
    this.ivBg = ivBg;
    this.ivEgg = ivEgg;
    this.tvFirstActiveDate = tvFirstActiveDate;
    this.tvFirstActiveDateValue = tvFirstActiveDateValue;
    this.tvHint = tvHint;
    this.tvPolicy = tvPolicy;
    this.tvWarrantyDate = tvWarrantyDate;
    this.tvWarrantyDateValue = tvWarrantyDateValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityDeviceWarrantyInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching. The returned root is detached and carries no
    // layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceWarrantyInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach. When attachToParent is true, the addView call below
    // does it instead and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_device_warranty_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceWarrantyInfoBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block used as a single exit for failures. Every null lookup jumps past the
    // constructor call to the error code, with id still set to the failing id.
    missingId: {
      id = R.id.iv_bg;
      // Searches under rootView for the id. A null result means the layout lacks it and triggers
      // the break.
      EnhancedImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_egg;
      ImageView ivEgg = ViewBindings.findChildViewById(rootView, id);
      if (ivEgg == null) {
        break missingId;
      }

      id = R.id.tv_first_active_date;
      TextView tvFirstActiveDate = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstActiveDate == null) {
        break missingId;
      }

      id = R.id.tv_first_active_date_value;
      TextView tvFirstActiveDateValue = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstActiveDateValue == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_policy;
      TextView tvPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPolicy == null) {
        break missingId;
      }

      id = R.id.tv_warranty_date;
      TextView tvWarrantyDate = ViewBindings.findChildViewById(rootView, id);
      if (tvWarrantyDate == null) {
        break missingId;
      }

      id = R.id.tv_warranty_date_value;
      TextView tvWarrantyDateValue = ViewBindings.findChildViewById(rootView, id);
      if (tvWarrantyDateValue == null) {
        break missingId;
      }

      // All eight lookups succeeded, so every field is non-null, matching the @NonNull
      // annotations. The root cast happens only at this point.
      return new ActivityDeviceWarrantyInfoBinding((ConstraintLayout) rootView, ivBg, ivEgg,
          tvFirstActiveDate, tvFirstActiveDateValue, tvHint, tvPolicy, tvWarrantyDate,
          tvWarrantyDateValue);
    }
    // Example: a layout without tv_policy leaves id equal to R.id.tv_policy, and the message ends
    // with its full name, package:id/tv_policy.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
