/*
 * Binds a two-button row: a ConstraintLayout root holding negative and positive CardViewFixed
 * views and negative and positive TextViews. inflate builds R.layout.item_bottom_list_buttons and
 * passes the root to bind, which finds all four children by id. If any child is absent, bind
 * throws a NullPointerException naming the first missing id in lookup order.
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
import com.obsalin.views.cardview.CardViewFixed;

public final class ItemBottomListButtonsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardViewFixed negativeCard;

  @NonNull
  public final CardViewFixed positiveCard;

  @NonNull
  public final TextView negativeText;

  @NonNull
  public final TextView positiveText;

  private ItemBottomListButtonsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardViewFixed negativeCard, @NonNull CardViewFixed positiveCard,
      @NonNull TextView negativeText, @NonNull TextView positiveText) {
    this.rootView = rootView;
    this.negativeCard = negativeCard;
    this.positiveCard = positiveCard;
    this.negativeText = negativeText;
    this.positiveText = positiveText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBottomListButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root gets no layout params from a container at
    // inflation time.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBottomListButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied through addView rather than passed to the inflater, so the parent
    // supplies layout params either way; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_bottom_list_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBottomListButtonsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Cards are checked before texts, so if cv_item_positive and tv_item_negative are both absent,
    // the message names cv_item_positive.
    missingId: {
      id = R.id.cv_item_negative;
      // The lookup's result type is taken from the assignment, so a view with this id that is not
      // a CardViewFixed fails with ClassCastException rather than returning null.
      CardViewFixed negativeCard = ViewBindings.findChildViewById(rootView, id);
      if (negativeCard == null) {
        break missingId;
      }

      id = R.id.cv_item_positive;
      CardViewFixed positiveCard = ViewBindings.findChildViewById(rootView, id);
      if (positiveCard == null) {
        break missingId;
      }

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

      // Reached only after all four lookups return views; the cast requires a ConstraintLayout
      // root.
      return new ItemBottomListButtonsBinding((ConstraintLayout) rootView, negativeCard,
          positiveCard, negativeText, positiveText);
    }
    // getResourceName gives the full resource name for the stored id, which makes the failing view
    // readable in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
