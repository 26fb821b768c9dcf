/*
 * Binds the family contacts screen. inflate builds R.layout.activity_family_contacts and passes
 * the root to bind, which resolves a divider image, the contacts RecyclerView and a hint TextView
 * by id, in that order. The first missing one aborts the bind with a NullPointerException naming
 * it. The LinearLayout root is also published as llContent, so that field is the root itself
 * rather than a child.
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

public final class ActivityFamilyContactsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Assigned by casting rootView in bind, so it is identical to getRoot().
   */
  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final ImageView ivDivider;

  @NonNull
  public final RecyclerView rvContactsContent;

  @NonNull
  public final TextView tvHint;

  /**
   * Private so that only bind, after all lookups succeed, can create instances; rootView and
   * llContent get the same view.
   */
  private ActivityFamilyContactsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llContent, @NonNull ImageView ivDivider,
      @NonNull RecyclerView rvContactsContent, @NonNull TextView tvHint) {
    this.rootView = rootView;
    this.llContent = llContent;
    this.ivDivider = ivDivider;
    this.rvContactsContent = rvContactsContent;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFamilyContactsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFamilyContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; attaching, when requested, is done below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_family_contacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFamilyContactsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run iv_divider, rv_contacts_content, tv_hint. If the first two are both missing, the
    // message names iv_divider, since the first break wins.
    missingId: {
      id = R.id.iv_divider;
      ImageView ivDivider = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider == null) {
        break missingId;
      }

      id = R.id.rv_contacts_content;
      RecyclerView rvContactsContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContactsContent == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      // The cast runs after all three lookups, so a non-LinearLayout root throws
      // ClassCastException only when every child was found.
      LinearLayout llContent = (LinearLayout) rootView;

      return new ActivityFamilyContactsBinding((LinearLayout) rootView, llContent, ivDivider,
          rvContactsContent, tvHint);
    }
    // Builds the message from the failing id's resource name, for example one ending in
    // id/tv_hint.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
