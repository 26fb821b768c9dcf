/*
 * Turns the activity_select_role layout into a holder of its LinearLayout root, a CardViewFixed,
 * the rv_roles list and two TextViews. inflate creates the tree and hands it to bind. bind checks
 * the four ids in order and returns a holder only when all are present; otherwise it throws,
 * naming the first missing one.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.obsalin.views.cardview.CardViewFixed;

public final class ActivitySelectRoleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * cvfConfirm and tvConfirm come from separate ids, cvf_confirm and tv_confirm, and bind needs
   * both to be present.
   */
  @NonNull
  public final CardViewFixed cvfConfirm;

  @NonNull
  public final RecyclerView rvRoles;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvHint;

  /**
   * Private, so bind is the only caller, after all four lookups have succeeded.
   */
  private ActivitySelectRoleBinding(@NonNull LinearLayout root,
      @NonNull CardViewFixed cvfConfirm, @NonNull RecyclerView rvRoles,
      @NonNull TextView tvConfirm, @NonNull TextView tvHint) {
    this.root = root;
    this.cvfConfirm = cvfConfirm;
    this.rvRoles = rvRoles;
    this.tvConfirm = tvConfirm;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivitySelectRoleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectRoleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params
    // while leaving attaching to addView. A null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.activity_select_role, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectRoleBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so the error can name the missing view.
    int id;
    // Lookups run in the order cvf_confirm, rv_roles, tv_confirm, tv_hint. If rv_roles and tv_hint
    // were both missing, id would be R.id.rv_roles at the break, and only that view would be
    // named.
    missingId: {
      id = R.id.cvf_confirm;
      CardViewFixed cvfConfirm = ViewBindings.findChildViewById(rootView, id);
      if (cvfConfirm == null) {
        break missingId;
      }

      id = R.id.rv_roles;
      RecyclerView rvRoles = ViewBindings.findChildViewById(rootView, id);
      if (rvRoles == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout, or ClassCastException is thrown.
      return new ActivitySelectRoleBinding((LinearLayout) rootView, cvfConfirm, rvRoles, tvConfirm,
          tvHint);
    }
    // Resolves the numeric id to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
