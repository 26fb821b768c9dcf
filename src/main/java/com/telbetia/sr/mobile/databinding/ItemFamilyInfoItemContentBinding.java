/*
 * Binds the item_family_info_item_content layout, whose root doubles as the item layout, to typed
 * view references. inflate builds the tree and defers to bind. bind casts the root, then looks up
 * seven required children (arrow, icon, select, tag and three text views) in a fixed order. All of
 * them, together with the root, end up in final fields. If any id is absent, bind throws a
 * NullPointerException naming the first one not found.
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

public final class ItemFamilyInfoItemContentBinding implements ViewBinding {
  /**
   * Holds the same object as itemLayout; both come from casting the root that bind receives.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not looked up among the children: bind assigns the root itself here, so itemLayout and getRoot
   * refer to one view, and changes through either affect the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView select;

  @NonNull
  public final ImageView tag;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView subtitle;

  private ItemFamilyInfoItemContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout itemLayout, @NonNull ImageView arrow, @NonNull ImageView icon,
      @NonNull ImageView select, @NonNull ImageView tag, @NonNull TextView name,
      @NonNull TextView status, @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.itemLayout = itemLayout;
    this.arrow = arrow;
    this.icon = icon;
    this.select = select;
    this.tag = tag;
    this.name = name;
    this.status = status;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root is left detached without parent layout params.
   */
  @NonNull
  public static ItemFamilyInfoItemContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated with attachToRoot false so the parent only shapes layout params; it is
   * attached manually after. attachToParent true requires a non-null parent, or addView throws.
   */
  @NonNull
  public static ItemFamilyInfoItemContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_family_info_item_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFamilyInfoItemContentBinding bind(@NonNull View rootView) {
    // When a child is missing, id holds the one that was not found.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException even when every child exists.
      ConstraintLayout itemLayout = (ConstraintLayout) rootView;

      // The seven lookups run in this order and each sets id first, so a miss reports the earliest
      // absent view. For example, with iv_item_arrow and iv_item_icon present but iv_item_select
      // absent, id ends as R.id.iv_item_select. The return below runs only when all seven are
      // non-null.
      id = R.id.iv_item_arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.iv_item_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iv_item_select;
      ImageView select = ViewBindings.findChildViewById(rootView, id);
      if (select == null) {
        break missingId;
      }

      id = R.id.iv_item_tag;
      ImageView tag = ViewBindings.findChildViewById(rootView, id);
      if (tag == null) {
        break missingId;
      }

      id = R.id.tv_item_name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.tv_item_status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.tv_item_subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      return new ItemFamilyInfoItemContentBinding((ConstraintLayout) rootView, itemLayout, arrow,
          icon, select, tag, name, status, subtitle);
    }
    // Reached only through a break. getResourceName turns the int into a name of the form
    // package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
