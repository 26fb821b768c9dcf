/*
 * Binds the item_family_button layout, a ConstraintLayout root with a single text view, to a typed
 * final field. inflate builds the layout and hands the root to bind, which checks the one child
 * and throws if it is absent.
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

public final class ItemFamilyButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvButton;

  private ItemFamilyButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvButton) {
    this.rootView = rootView;
    this.tvButton = tvButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFamilyButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFamilyButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; with attachToParent true, parent must be non-null for the
    // addView.
    View root = inflater.inflate(R.layout.item_family_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFamilyButtonBinding bind(@NonNull View rootView) {
    // With a single child there is no labeled block; the ID is checked inline, and a missing
    // tv_button throws before any instance is made.
    int id = R.id.tv_button;
    TextView tvButton = ViewBindings.findChildViewById(rootView, id);
    if (tvButton == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Throws ClassCastException if the root is not a ConstraintLayout.
    return new ItemFamilyButtonBinding((ConstraintLayout) rootView, tvButton);
  }
}
