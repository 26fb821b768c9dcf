/*
 * Binds the item_skill_statement layout, whose ConstraintLayout root holds one required TextView
 * found by id. inflate creates the view tree and passes it to bind, which either returns a binding
 * holding both views or throws a NullPointerException naming the missing id.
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

public final class ItemSkillStatementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvItemStatement;

  private ItemSkillStatementBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemSkillStatementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSkillStatementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the root afterwards gives one path for both
    // cases. The parent still supplies layout parameters, and it must be non-null if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_skill_statement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSkillStatementBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id set.
    int id;
    missingId: {
      id = R.id.tv_item_statement;
      TextView tvItemStatement = ViewBindings.findChildViewById(rootView, id);
      if (tvItemStatement == null) {
        break missingId;
      }

      return new ItemSkillStatementBinding((ConstraintLayout) rootView, tvItemStatement);
    }
    // Reached only after a break, so id holds the lookup that failed. getResourceName turns that
    // number into a readable package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
