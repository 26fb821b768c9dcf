/*
 * Holds typed references to the root and four child views of the item_my_habit layout, so callers
 * reach them without repeated id lookups. Both inflate overloads build the view tree and pass it
 * to bind. bind can also wrap a tree inflated elsewhere; it finds each child by id and builds the
 * instance. The fields are final and set once in the private constructor, so an instance stays
 * tied to the one tree it was bound to.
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

public final class ItemMyHabitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView headLineImage;

  @NonNull
  public final ImageView itemIcon;

  @NonNull
  public final TextView itemDays;

  @NonNull
  public final TextView itemTitle;

  private ItemMyHabitBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView headLineImage,
      @NonNull ImageView itemIcon, @NonNull TextView itemDays, @NonNull TextView itemTitle) {
    this.rootView = rootView;
    this.headLineImage = headLineImage;
    this.itemIcon = itemIcon;
    this.itemDays = itemDays;
    this.itemTitle = itemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyHabitBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container to resolve its layout params against and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyHabitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; parent only supplies layout params. When attachToParent
    // is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.item_my_habit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyHabitBinding bind(@NonNull View rootView) {
    // Holds the id being looked up; a failed lookup breaks out with id still set, for the message
    // below.
    int id;
    missingId: {
      id = R.id.iv_head_line;
      ImageView headLineImage = ViewBindings.findChildViewById(rootView, id);
      if (headLineImage == null) {
        break missingId;
      }

      id = R.id.iv_item_icon;
      ImageView itemIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemIcon == null) {
        break missingId;
      }

      id = R.id.tv_item_days;
      TextView itemDays = ViewBindings.findChildViewById(rootView, id);
      if (itemDays == null) {
        break missingId;
      }

      id = R.id.tv_item_title;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout; any other root type throws ClassCastException
      // rather than the missing-view exception.
      return new ItemMyHabitBinding((ConstraintLayout) rootView, headLineImage, itemIcon, itemDays,
          itemTitle);
    }
    // Reached only through a break. If tv_item_days is absent, id is R.id.tv_item_days here, so
    // the message names that view and tv_item_title is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
