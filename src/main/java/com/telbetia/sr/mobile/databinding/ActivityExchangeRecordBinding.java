/*
 * Holds typed references to the exchange record layout: a content RecyclerView, a ConstraintLayout
 * named clToast and TextViews named tvEmpty and tvToast. Callers inflate through either overload
 * or bind an existing root. bind checks four IDs in order before building the binding and throws a
 * NullPointerException that names the first absent one.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityExchangeRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * clToast is a child ConstraintLayout found by ID, separate from the root.
   */
  @NonNull
  public final ConstraintLayout clToast;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvToast;

  private ActivityExchangeRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clToast, @NonNull RecyclerView rvContent,
      @NonNull TextView tvEmpty, @NonNull TextView tvToast) {
    this.rootView = rootView;
    this.clToast = clToast;
    this.rvContent = rvContent;
    this.tvEmpty = tvEmpty;
    this.tvToast = tvToast;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExchangeRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates unattached so that bind sees the layout root; with attachToParent true the
   * root is then added to parent, which must not be null.
   */
  @NonNull
  public static ActivityExchangeRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_exchange_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExchangeRecordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // On any null lookup the block is left with id unchanged, so the thrown message names that
    // view. If tv_empty is absent, for example, cl_toast and rv_content were found first and the
    // message names tv_empty.
    missingId: {
      id = R.id.cl_toast;
      ConstraintLayout clToast = ViewBindings.findChildViewById(rootView, id);
      if (clToast == null) {
        break missingId;
      }

      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_toast;
      TextView tvToast = ViewBindings.findChildViewById(rootView, id);
      if (tvToast == null) {
        break missingId;
      }

      return new ActivityExchangeRecordBinding((ConstraintLayout) rootView, clToast, rvContent,
          tvEmpty, tvToast);
    }
    // Converts the integer ID to its resource name for the message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
