/*
 * Binds the item_family_join_icon layout, a FrameLayout holding an icon, a decoration image over
 * it by name, and subtitle and title texts. inflate builds the tree and defers to bind. bind finds
 * the four children by id and stores them with the root in final fields. A missing child stops
 * binding with a NullPointerException naming its id.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ItemFamilyJoinIconBinding implements ViewBinding {
  /**
   * A FrameLayout here, unlike the ConstraintLayout roots of the other item bindings; bind casts
   * to it, so a root of another type throws ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView iconDecoration;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private ItemFamilyJoinIconBinding(@NonNull FrameLayout rootView, @NonNull ImageView icon,
      @NonNull ImageView iconDecoration, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.iconDecoration = iconDecoration;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, returning a detached root without parent layout params.
   */
  @NonNull
  public static ItemFamilyJoinIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so only layout params come from the parent, then adds the root on
   * request; a null parent with attachToParent true fails in addView.
   */
  @NonNull
  public static ItemFamilyJoinIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_family_join_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFamilyJoinIconBinding bind(@NonNull View rootView) {
    // When a child is missing, id holds the one that was not found.
    int id;
    // Lookups run icon, decoration, subtitle, title, each setting id first; a break carries the
    // first absent id out of the block. With iv_item_icon found and iv_item_icon_decoration
    // absent, the error names iv_item_icon_decoration.
    missingId: {
      id = R.id.iv_item_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iv_item_icon_decoration;
      ImageView iconDecoration = ViewBindings.findChildViewById(rootView, id);
      if (iconDecoration == null) {
        break missingId;
      }

      id = R.id.tv_item_subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.tv_item_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemFamilyJoinIconBinding((FrameLayout) rootView, icon, iconDecoration, subtitle,
          title);
    }
    // Reached only by a break; the name is of the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
