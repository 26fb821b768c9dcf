/*
 * Binds the item_child_account_service layout: a CardViewFixed root with five required children,
 * namely an icon, an inner ConstraintLayout and three text views for name, description and state.
 * Both inflate overloads pass the new tree to bind, which looks up the children one by one and
 * builds the holder only when all are present. A missing ID ends the lookups and raises a
 * NullPointerException naming that ID.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.obsalin.views.cardview.CardViewFixed;

public final class ItemChildAccountServiceBinding implements ViewBinding {
  @NonNull
  private final CardViewFixed rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ConstraintLayout cardLayout;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView stateText;

  private ItemChildAccountServiceBinding(@NonNull CardViewFixed rootView,
      @NonNull ImageView iconImage, @NonNull ConstraintLayout cardLayout,
      @NonNull TextView descriptionText, @NonNull TextView nameText, @NonNull TextView stateText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.cardLayout = cardLayout;
    this.descriptionText = descriptionText;
    this.nameText = nameText;
    this.stateText = stateText;
  }

  @Override
  @NonNull
  public CardViewFixed getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChildAccountServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChildAccountServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; attaching is a separate step so the root is added
    // at most once, and it requires a non-null parent.
    View root = inflater.inflate(R.layout.item_child_account_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChildAccountServiceBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the most recent lookup's ID, so breaking out of this block lets the code
    // below name the view that was not found.
    missingId: {
      // The icon ID is shared with the item_child_account layout, but each lookup only searches
      // inside this root, so there is no clash.
      id = R.id.iv_icon;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.layout_card;
      ConstraintLayout cardLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.tv_state;
      TextView stateText = ViewBindings.findChildViewById(rootView, id);
      if (stateText == null) {
        break missingId;
      }

      // Every lookup has succeeded at this point; the cast still fails if the layout's root is not
      // a CardViewFixed.
      return new ItemChildAccountServiceBinding((CardViewFixed) rootView, iconImage, cardLayout,
          descriptionText, nameText, stateText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
