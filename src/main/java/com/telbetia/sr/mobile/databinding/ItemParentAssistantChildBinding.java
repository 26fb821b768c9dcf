/*
 * Binds the item_parent_assistant_child layout: an icon and three text views under a
 * ConstraintLayout root. Both inflate overloads end in bind, which checks the root type first,
 * then finds each child by id. contentLayout is the root itself, not a separate child. A missing
 * child stops the lookups and throws with that id's name.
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

public final class ItemParentAssistantChildBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same ConstraintLayout as the root; bind assigns it by casting the root, not by an id
   * lookup.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView birthday;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView sexAndAge;

  private ItemParentAssistantChildBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView icon, @NonNull TextView birthday,
      @NonNull TextView name, @NonNull TextView sexAndAge) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.icon = icon;
    this.birthday = birthday;
    this.name = name;
    this.sexAndAge = sexAndAge;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemParentAssistantChildBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemParentAssistantChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent feeds layout params only; attaching happens in addView below, which needs parent to
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_parent_assistant_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemParentAssistantChildBinding bind(@NonNull View rootView) {
    // Left unassigned until the first lookup; no break can happen before that, so it is always set
    // when the message is built.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of the wrong type throws ClassCastException
      // before any child is searched.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.iv_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tv_birthday;
      TextView birthday = ViewBindings.findChildViewById(rootView, id);
      if (birthday == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.tvSexAndAge;
      TextView sexAndAge = ViewBindings.findChildViewById(rootView, id);
      if (sexAndAge == null) {
        break missingId;
      }

      // rootView and contentLayout are passed as the same object.
      return new ItemParentAssistantChildBinding((ConstraintLayout) rootView, contentLayout, icon,
          birthday, name, sexAndAge);
    }
    // The first missing child wins. If tv_birthday and tvSexAndAge are both absent, id is
    // R.id.tv_birthday here and tvSexAndAge is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
