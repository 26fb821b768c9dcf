/*
 * Gives typed access to the item_skill_detail_title layout: a RecyclerView for statements and text
 * views for a name and a locked label, under a ConstraintLayout. The inflate overloads build the
 * tree and pass its root to bind. bind resolves the three children in order and throws on the
 * first one missing. The public layout field is the root view itself.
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

public final class ItemSkillDetailTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same object as rootView, since bind stores the cast root in both fields.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final RecyclerView rvItemStatement;

  @NonNull
  public final TextView tvItemLocked;

  @NonNull
  public final TextView tvItemName;

  private ItemSkillDetailTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout, @NonNull RecyclerView rvItemStatement,
      @NonNull TextView tvItemLocked, @NonNull TextView tvItemName) {
    this.rootView = rootView;
    this.layout = layout;
    this.rvItemStatement = rvItemStatement;
    this.tvItemLocked = tvItemLocked;
    this.tvItemName = tvItemName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSkillDetailTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSkillDetailTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns this item's root; the parent, if any, only supplies
    // layout params.
    View root = inflater.inflate(R.layout.item_skill_detail_title, parent, false);
    // A null parent together with attachToParent true throws here, since addView is called without
    // a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSkillDetailTitleBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its id.
    ConstraintLayout layout = (ConstraintLayout) rootView;

    // The root cast above runs first, so a non-ConstraintLayout root throws ClassCastException
    // before any child is searched. findChildViewById looks only below the root, which is why the
    // root is not looked up by id.
    int id;
    missingId: {
      id = R.id.rv_item_statement;
      // If the RecyclerView is missing, the break leaves id at R.id.rv_item_statement, and the
      // other two lookups are skipped.
      RecyclerView rvItemStatement = ViewBindings.findChildViewById(rootView, id);
      if (rvItemStatement == null) {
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

      // The root is passed both as the private root and as the public layout field.
      return new ItemSkillDetailTitleBinding((ConstraintLayout) rootView, layout, rvItemStatement,
          tvItemLocked, tvItemName);
    }
    // id holds the lookup that failed, and getResourceName gives its readable name for the
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
