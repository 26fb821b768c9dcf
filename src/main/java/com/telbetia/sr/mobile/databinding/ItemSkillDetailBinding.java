/*
 * Gives typed access to the item_skill_detail layout: a RecyclerView of statements and text views
 * for a name and a locked label, under a ConstraintLayout root. The inflate overloads build the
 * tree and pass its root to bind. bind resolves the three children by id and throws on the first
 * one missing. The extra field layout is the root view itself, not a separate child.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ItemSkillDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, because bind assigns the cast root here; it gives public access to
   * the root under this name.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final RecyclerView rvStatement;

  @NonNull
  public final TextView tvItemLocked;

  @NonNull
  public final TextView tvItemName;

  private ItemSkillDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout, @NonNull RecyclerView rvStatement,
      @NonNull TextView tvItemLocked, @NonNull TextView tvItemName) {
    this.rootView = rootView;
    this.layout = layout;
    this.rvStatement = rvStatement;
    this.tvItemLocked = tvItemLocked;
    this.tvItemName = tvItemName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSkillDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSkillDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns this item's root rather than the parent passed
    // in.
    View root = inflater.inflate(R.layout.item_skill_detail, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSkillDetailBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its id.
    ConstraintLayout layout = (ConstraintLayout) rootView;

    // The cast above runs before any lookup, so a root that is not a ConstraintLayout throws
    // ClassCastException before the missing-view check. findChildViewById searches only below the
    // root, which is why the root is taken directly.
    int id;
    missingId: {
      id = R.id.rv_statement;
      // If this id is missing, the break leaves id at R.id.rv_statement, and the message names
      // that view.
      RecyclerView rvStatement = ViewBindings.findChildViewById(rootView, id);
      if (rvStatement == null) {
        break missingId;
      }

      id = R.id.tv_item_locked;
      TextView tvItemLocked = ViewBindings.findChildViewById(rootView, id);
      if (tvItemLocked == null) {
        break missingId;
      }

      id = R.id.tv_item_name;
      TextView tvItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemName == null) {
        break missingId;
      }

      // The same root object is passed twice: once as the private root and once as the public
      // layout field.
      return new ItemSkillDetailBinding((ConstraintLayout) rootView, layout, rvStatement,
          tvItemLocked, tvItemName);
    }
    // getResourceName gives the readable name of the id that failed, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
