/*
 * Gives typed access to the item_skill_kind layout: an icon and a label that share the skill-kind
 * ids, under a ConstraintLayout root. Either inflate overload builds the tree and passes its root
 * to bind. bind finds both children and throws on the first one missing, so a returned holder
 * always has both references set.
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

public final class ItemSkillKindBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivItemSkillKind;

  @NonNull
  public final TextView tvItemSkillKind;

  private ItemSkillKindBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivItemSkillKind, @NonNull TextView tvItemSkillKind) {
    this.rootView = rootView;
    this.ivItemSkillKind = ivItemSkillKind;
    this.tvItemSkillKind = tvItemSkillKind;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSkillKindBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSkillKindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns this item's own root, which bind needs.
    View root = inflater.inflate(R.layout.item_skill_kind, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSkillKindBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its id.
    int id;
    // The icon is searched first. If it is missing, id stays R.id.iv_item_skill_kind and the label
    // is never searched.
    missingId: {
      id = R.id.iv_item_skill_kind;
      ImageView ivItemSkillKind = ViewBindings.findChildViewById(rootView, id);
      if (ivItemSkillKind == null) {
        break missingId;
      }

      id = R.id.tv_item_skill_kind;
      TextView tvItemSkillKind = ViewBindings.findChildViewById(rootView, id);
      if (tvItemSkillKind == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ItemSkillKindBinding((ConstraintLayout) rootView, ivItemSkillKind, tvItemSkillKind);
    }
    // getResourceName gives the readable name of the id that failed, for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
