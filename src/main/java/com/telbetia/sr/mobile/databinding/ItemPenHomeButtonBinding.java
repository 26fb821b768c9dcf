/*
 * Gives typed access to the single image view of the item_pen_home_button layout. inflate() builds
 * the tree and can attach it to a parent, then calls bind(). bind() finds iv_item_button by id and
 * throws a NullPointerException naming that id if it is absent. The root must be a
 * ConstraintLayout, because bind() casts it.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

/**
 * Typed handles to every view with an id in the item_pen_home_button layout; instances come only from bind().
 */
public final class ItemPenHomeButtonBinding implements ViewBinding {
  /**
   * Item root returned by getRoot(). bind() casts it, so its type is ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivItemButton;

  /**
   * Private, so instances come only from bind() once iv_item_button is found.
   */
  private ItemPenHomeButtonBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivItemButton) {
    this.rootView = rootView;
    this.ivItemButton = ivItemButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPenHomeButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and the root's layout attributes are not
    // resolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPenHomeButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns this item's root rather than the parent.
    View root = inflater.inflate(R.layout.item_pen_home_button, parent, false);
    // parent must not be null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPenHomeButtonBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // With one view, the only id that can be reported is iv_item_button.
    missingId: {
      id = R.id.iv_item_button;
      // Returns null when no view below the root carries this id.
      ImageView ivItemButton = ViewBindings.findChildViewById(rootView, id);
      if (ivItemButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ItemPenHomeButtonBinding((ConstraintLayout) rootView, ivItemButton);
    }
    // Renders the missing id as package:id/name text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
