/*
 * Binds the views of the layout for confirming deletion of family information to typed final
 * fields. inflate creates the layout from its resource and passes the root to bind, and bind can
 * also be called directly on an inflated root. bind looks up four children in order, with the root
 * itself doubling as the container. At the first missing child it throws an exception naming it,
 * and otherwise it builds an instance.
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

public final class ActivityConfirDeleteCwFamilyInfoBinding implements ViewBinding {
  /**
   * Same object as containerLayout; both come from the single root passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAttention;

  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final TextView tvAttention;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvContent;

  /**
   * Private; bind has already resolved each argument before calling it.
   */
  private ActivityConfirDeleteCwFamilyInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivAttention, @NonNull ConstraintLayout containerLayout,
      @NonNull TextView tvAttention, @NonNull TextView tvConfirm, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.ivAttention = ivAttention;
    this.containerLayout = containerLayout;
    this.tvAttention = tvAttention;
    this.tvConfirm = tvConfirm;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConfirDeleteCwFamilyInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfirDeleteCwFamilyInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflating with false. A null parent combined with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.activity_confir_delete_cw_family_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConfirDeleteCwFamilyInfoBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view is reported by name.
    int id;
    // Breaking out of this block is the only way to reach the error path below.
    missingId: {
      id = R.id.iv_attention;
      ImageView ivAttention = ViewBindings.findChildViewById(rootView, id);
      if (ivAttention == null) {
        break missingId;
      }

      // The root is cast rather than searched, so it must be a ConstraintLayout or
      // ClassCastException is thrown. This runs after iv_attention is found, so a missing image is
      // reported first.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      id = R.id.tv_attention;
      TextView tvAttention = ViewBindings.findChildViewById(rootView, id);
      if (tvAttention == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      return new ActivityConfirDeleteCwFamilyInfoBinding((ConstraintLayout) rootView, ivAttention,
          containerLayout, tvAttention, tvConfirm, tvContent);
    }
    // id is the last id assigned, which is the one whose lookup returned null, turned into its
    // package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
