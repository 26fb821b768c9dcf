/*
 * Binds the activity_device_bind_child_account_select layout, whose ConstraintLayout root holds a
 * CardViewFixed, a RecyclerView and four TextViews. The inflate overloads build the tree and pass
 * it to bind, which looks up all six children by id in a fixed order. If any one is absent, bind
 * throws a NullPointerException naming that resource; otherwise it returns an instance whose
 * public fields are all non-null. Unlike bindings whose root is also offered as a public field,
 * here the root is reachable only through getRoot.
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
import com.obsalin.views.cardview.CardViewFixed;

public final class ActivityDeviceBindChildAccountSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardViewFixed cardView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView confirmText;

  @NonNull
  public final TextView newChildAccountText;

  @NonNull
  public final TextView selectChildAccountText;

  @NonNull
  public final TextView selectChildAccountHintText;

  private ActivityDeviceBindChildAccountSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardViewFixed cardView, @NonNull RecyclerView recyclerView,
      @NonNull TextView confirmText, @NonNull TextView newChildAccountText,
      @NonNull TextView selectChildAccountText, @NonNull TextView selectChildAccountHintText) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.recyclerView = recyclerView;
    this.confirmText = confirmText;
    this.newChildAccountText = newChildAccountText;
    this.selectChildAccountText = selectChildAccountText;
    this.selectChildAccountHintText = selectChildAccountHintText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceBindChildAccountSelectBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent means no parent layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceBindChildAccountSelectBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent with attachToRoot false lets the inflater derive layout params for that
    // parent without adding the view, leaving attachment to the check below; attachToParent true
    // therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_device_bind_child_account_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceBindChildAccountSelectBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id, which is reported below.
    int id;
    // Six lookups run top to bottom and each records its id before searching, so the exception
    // names the first missing child. For instance, with cvf_child_accounts, rv_child_accounts and
    // tv_confirm present but tv_new_child_account absent, the break leaves id at
    // R.id.tv_new_child_account and the two remaining ids are not examined.
    missingId: {
      id = R.id.cvf_child_accounts;
      // Since the lookup is generic, a view under this id of an unrelated type fails with
      // ClassCastException at this assignment.
      CardViewFixed cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.rv_child_accounts;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView confirmText = ViewBindings.findChildViewById(rootView, id);
      if (confirmText == null) {
        break missingId;
      }

      id = R.id.tv_new_child_account;
      TextView newChildAccountText = ViewBindings.findChildViewById(rootView, id);
      if (newChildAccountText == null) {
        break missingId;
      }

      id = R.id.tv_select_child_account;
      TextView selectChildAccountText = ViewBindings.findChildViewById(rootView, id);
      if (selectChildAccountText == null) {
        break missingId;
      }

      id = R.id.tv_select_child_account_hint;
      TextView selectChildAccountHintText = ViewBindings.findChildViewById(rootView, id);
      if (selectChildAccountHintText == null) {
        break missingId;
      }

      // This cast requires the inflated root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityDeviceBindChildAccountSelectBinding((ConstraintLayout) rootView, cardView,
          recyclerView, confirmText, newChildAccountText, selectChildAccountText,
          selectChildAccountHintText);
    }
    // The resource name, not the raw integer, goes into the message so the missing view can be
    // found in the layout file.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
