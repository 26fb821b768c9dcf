/*
 * Binds a ConstraintLayout-rooted header item with one text view and two plain View fields.
 * Inflating routes through bind, which requires all three ids or throws.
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

public final class ItemAgentHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView nameText;

  /**
   * Typed as View, so any widget at view_line_left satisfies the lookup. Callers can only use View
   * methods on it without casting.
   */
  @NonNull
  public final View leftLine;

  @NonNull
  public final View rightLine;

  private ItemAgentHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView nameText,
      @NonNull View leftLine, @NonNull View rightLine) {
    this.rootView = rootView;
    this.nameText = nameText;
    this.leftLine = leftLine;
    this.rightLine = rightLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAgentHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAgentHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent if one is given. With attachToParent true the root is added
    // first, so a later bind failure leaves it in parent, and a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_agent_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAgentHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tv_agent_name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.view_line_left;
      View leftLine = ViewBindings.findChildViewById(rootView, id);
      if (leftLine == null) {
        break missingId;
      }

      // Example: with tv_agent_name and view_line_left present but view_line_right absent, id is
      // left at R.id.view_line_right and the message names it.
      id = R.id.view_line_right;
      View rightLine = ViewBindings.findChildViewById(rootView, id);
      if (rightLine == null) {
        break missingId;
      }

      // Needs a ConstraintLayout root. Any other root type throws ClassCastException after all
      // three children were found.
      return new ItemAgentHeaderBinding((ConstraintLayout) rootView, nameText, leftLine, rightLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
