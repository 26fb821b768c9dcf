/*
 * Binds a habit-template item whose ConstraintLayout root also serves as the container field, with
 * an icon and a name text inside it. The inflate overloads inflate the layout and route its root
 * through bind. bind casts the root, then looks up the icon and the name by id and throws naming
 * the first one that is missing.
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

public final class ItemHabitTemplateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView nameText;

  private ItemHabitTemplateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView iconImage,
      @NonNull TextView nameText) {
    this.rootView = rootView;
    this.container = container;
    this.iconImage = iconImage;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHabitTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHabitTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root itself, which bind must receive so it
    // can cast it to ConstraintLayout.
    View root = inflater.inflate(R.layout.item_habit_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHabitTemplateBinding bind(@NonNull View rootView) {
    // The root view doubles as the container.
    ConstraintLayout container = (ConstraintLayout) rootView;

    // On a missing view, id holds its resource id for the error below.
    int id;
    // The root cast has already run, so a root that is not a ConstraintLayout fails with
    // ClassCastException before any lookup; container and rootView end up as the same object.
    missingId: {
      id = R.id.iv_item_icon;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.tv_item_name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      return new ItemHabitTemplateBinding((ConstraintLayout) rootView, container, iconImage,
          nameText);
    }
    // Example: a layout that has iv_item_icon but lacks tv_item_name reaches here with id set to
    // R.id.tv_item_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
