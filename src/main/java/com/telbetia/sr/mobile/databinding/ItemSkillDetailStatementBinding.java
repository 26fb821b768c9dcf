/*
 * Gives typed access to the item_skill_detail_statement layout, whose single required child is a
 * statement TextView under a ConstraintLayout root. The inflate overloads create the tree and call
 * bind. bind looks that one child up and throws if it is absent, so a returned holder always has
 * it set.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ItemSkillDetailStatementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvItemStatement;

  private ItemSkillDetailStatementBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvItemStatement) {
    this.rootView = rootView;
    this.tvItemStatement = tvItemStatement;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSkillDetailStatementBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and with no parent, so the root has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSkillDetailStatementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns this layout's root, which bind then checks.
    View root = inflater.inflate(R.layout.item_skill_detail_statement, parent, false);
    // parent must be non-null if attachToParent is true, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSkillDetailStatementBinding bind(@NonNull View rootView) {
    // Looks up the required child; if it is missing, breaks out with its id.
    int id;
    // With one lookup, the only way to reach the throw is a missing tv_item_statement, and id then
    // holds that id.
    missingId: {
      id = R.id.tv_item_statement;
      TextView tvItemStatement = ViewBindings.findChildViewById(rootView, id);
      if (tvItemStatement == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ItemSkillDetailStatementBinding((ConstraintLayout) rootView, tvItemStatement);
    }
    // getResourceName turns the integer id into its readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
