/*
 * Binds the complaint screen layout's views to typed final fields: an image, two constraint
 * panels, a recycler list and five text views. inflate builds the layout from its resource and
 * calls bind, and bind can also be given a root that is already inflated. bind resolves the nine
 * children in a fixed order. The first one it cannot find aborts the whole bind with an exception
 * naming that id, so no partly filled instance is ever created. Unlike some other bindings, no
 * field aliases the root here.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityComplaintBinding implements ViewBinding {
  /**
   * Returned by getRoot. The cast in bind requires the layout's top-level view to be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivSuccess;

  @NonNull
  public final ConstraintLayout layoutReason;

  @NonNull
  public final ConstraintLayout layoutSuccess;

  @NonNull
  public final RecyclerView rvReason;

  @NonNull
  public final TextView tvComplaintFeedbackDesc;

  @NonNull
  public final TextView tvComplaintSuccess;

  @NonNull
  public final TextView tvComplaintSuccessDesc;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvSelectComplaintReason;

  /**
   * Private; only bind calls it, after all nine lookups have returned non-null views.
   */
  private ActivityComplaintBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivSuccess, @NonNull ConstraintLayout layoutReason,
      @NonNull ConstraintLayout layoutSuccess, @NonNull RecyclerView rvReason,
      @NonNull TextView tvComplaintFeedbackDesc, @NonNull TextView tvComplaintSuccess,
      @NonNull TextView tvComplaintSuccessDesc, @NonNull TextView tvConfirm,
      @NonNull TextView tvSelectComplaintReason) {
    this.rootView = rootView;
    this.ivSuccess = ivSuccess;
    this.layoutReason = layoutReason;
    this.layoutSuccess = layoutSuccess;
    this.rvReason = rvReason;
    this.tvComplaintFeedbackDesc = tvComplaintFeedbackDesc;
    this.tvComplaintSuccess = tvComplaintSuccess;
    this.tvComplaintSuccessDesc = tvComplaintSuccessDesc;
    this.tvConfirm = tvConfirm;
    this.tvSelectComplaintReason = tvSelectComplaintReason;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityComplaintBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent and no attaching, so the caller must add getRoot to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityComplaintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. Attaching happens manually below, so the
    // returned root is always the layout's root. With attachToParent true, parent must be non-null
    // or addView throws.
    View root = inflater.inflate(R.layout.activity_complaint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityComplaintBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view is reported by name.
    int id;
    // Every null check breaks out of this labeled block. Only the return at its end escapes
    // normally.
    missingId: {
      id = R.id.iv_success;
      ImageView ivSuccess = ViewBindings.findChildViewById(rootView, id);
      if (ivSuccess == null) {
        break missingId;
      }

      id = R.id.layout_reason;
      ConstraintLayout layoutReason = ViewBindings.findChildViewById(rootView, id);
      // Both panels are required, so a layout that drops either one cannot be bound.
      if (layoutReason == null) {
        break missingId;
      }

      id = R.id.layout_success;
      ConstraintLayout layoutSuccess = ViewBindings.findChildViewById(rootView, id);
      if (layoutSuccess == null) {
        break missingId;
      }

      id = R.id.rv_reason;
      RecyclerView rvReason = ViewBindings.findChildViewById(rootView, id);
      if (rvReason == null) {
        break missingId;
      }

      id = R.id.tv_complaint_feedback_desc;
      TextView tvComplaintFeedbackDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvComplaintFeedbackDesc == null) {
        break missingId;
      }

      id = R.id.tv_complaint_success;
      TextView tvComplaintSuccess = ViewBindings.findChildViewById(rootView, id);
      if (tvComplaintSuccess == null) {
        break missingId;
      }

      id = R.id.tv_complaint_success_desc;
      TextView tvComplaintSuccessDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvComplaintSuccessDesc == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_select_complaint_reason;
      TextView tvSelectComplaintReason = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectComplaintReason == null) {
        break missingId;
      }

      // The cast runs only after every child is found. A root of another type still fails here
      // with ClassCastException rather than the missing-view message.
      return new ActivityComplaintBinding((ConstraintLayout) rootView, ivSuccess, layoutReason,
          layoutSuccess, rvReason, tvComplaintFeedbackDesc, tvComplaintSuccess,
          tvComplaintSuccessDesc, tvConfirm, tvSelectComplaintReason);
    }
    // id holds whichever lookup failed first; for example, a missing rv_reason yields "Missing
    // required view with ID: com.telbetia.sr.mobile:id/rv_reason".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
