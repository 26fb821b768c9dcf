/*
 * Binds the R.layout.item_bottom_list_buttons_verticle layout: a ConstraintLayout root with a
 * negative and a positive TextView and no card views. inflate builds the layout and passes the
 * root to bind, which finds both texts by id. The ids match those in the card-based button row,
 * but each lookup searches only under the given root, so the two layouts do not clash.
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

public final class ItemBottomListButtonsVerticleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView negativeText;

  @NonNull
  public final TextView positiveText;

  private ItemBottomListButtonsVerticleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView negativeText, @NonNull TextView positiveText) {
    this.rootView = rootView;
    this.negativeText = negativeText;
    this.positiveText = positiveText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBottomListButtonsVerticleBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is not attached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBottomListButtonsVerticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView below does so when asked, and a null parent with
    // attachToParent true throws there.
    View root = inflater.inflate(R.layout.item_bottom_list_buttons_verticle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBottomListButtonsVerticleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // The negative text is looked up first, so when both are missing the error names
    // tv_item_negative.
    missingId: {
      id = R.id.tv_item_negative;
      TextView negativeText = ViewBindings.findChildViewById(rootView, id);
      if (negativeText == null) {
        break missingId;
      }

      id = R.id.tv_item_positive;
      TextView positiveText = ViewBindings.findChildViewById(rootView, id);
      if (positiveText == null) {
        break missingId;
      }

      // Both texts were found; the cast throws ClassCastException if the root is not a
      // ConstraintLayout.
      return new ItemBottomListButtonsVerticleBinding((ConstraintLayout) rootView, negativeText,
          positiveText);
    }
    // Only reached by a break, with id still set to the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
