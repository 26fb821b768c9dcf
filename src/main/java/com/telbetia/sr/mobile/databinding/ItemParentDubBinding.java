/*
 * Binds the item_parent_dub layout, whose root is a CardViewFixed holding an EnhancedImageView
 * icon and two text views. inflate builds the tree and passes it to bind. bind looks up each child
 * by id and returns the instance, or throws naming the first missing id.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;
import com.obsalin.views.cardview.CardViewFixed;

public final class ItemParentDubBinding implements ViewBinding {
  /**
   * The root is a CardViewFixed, so getRoot returns that type and bind requires it.
   */
  @NonNull
  private final CardViewFixed rootView;

  @NonNull
  public final EnhancedImageView icon;

  @NonNull
  public final TextView parentDub;

  @NonNull
  public final TextView title;

  private ItemParentDubBinding(@NonNull CardViewFixed rootView, @NonNull EnhancedImageView icon,
      @NonNull TextView parentDub, @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.parentDub = parentDub;
    this.title = title;
  }

  @Override
  @NonNull
  public CardViewFixed getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemParentDubBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemParentDubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false; when attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_parent_dub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemParentDubBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_icon;
      // The result is cast to EnhancedImageView, so a plain ImageView at iv_icon would fail with
      // ClassCastException rather than break.
      EnhancedImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tv_parent_dub;
      TextView parentDub = ViewBindings.findChildViewById(rootView, id);
      if (parentDub == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound tree's root is not a CardViewFixed.
      return new ItemParentDubBinding((CardViewFixed) rootView, icon, parentDub, title);
    }
    // Only a break gets here. If iv_icon is absent, id is R.id.iv_icon and neither text view is
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
