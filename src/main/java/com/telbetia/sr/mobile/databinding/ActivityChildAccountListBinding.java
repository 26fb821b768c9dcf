/*
 * Binds the activity_child_account_list layout to its single required child, a RecyclerView found
 * by id under the root. inflate builds the tree and hands the root to bind. bind either returns a
 * binding holding both views or throws a NullPointerException that names the missing id.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityChildAccountListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final RecyclerView childAccountsList;

  private ActivityChildAccountListBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull RecyclerView childAccountsList) {
    this.rootLayout = rootLayout;
    this.childAccountsList = childAccountsList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityChildAccountListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must attach the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChildAccountListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root because attachToRoot is false; if attachToParent is true, parent
    // must not be null when addView runs.
    View root = inflater.inflate(R.layout.activity_child_account_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChildAccountListBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // With one lookup, a break here always means rv_child_accounts was absent.
    missingId: {
      id = R.id.rv_child_accounts;
      RecyclerView childAccountsList = ViewBindings.findChildViewById(rootView, id);
      if (childAccountsList == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, which fails with ClassCastException for any other
      // root type.
      return new ActivityChildAccountListBinding((ConstraintLayout) rootView, childAccountsList);
    }
    // Turns the int id into its resource name so the exception text reads as a readable id, not a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
