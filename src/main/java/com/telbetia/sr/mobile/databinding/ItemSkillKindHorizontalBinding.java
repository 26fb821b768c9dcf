/*
 * Gives typed access to the item_skill_kind_horizontal layout: an icon and a label under a
 * ConstraintLayout root. The two child ids are the same ones used by the item_skill_kind layout,
 * only from a different layout file. The inflate overloads create the tree and call bind. bind
 * finds both children and throws on the first one missing.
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

public final class ItemSkillKindHorizontalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivItemSkillKind;

  @NonNull
  public final TextView tvItemSkillKind;

  private ItemSkillKindHorizontalBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemSkillKindHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and with no parent, so the root has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSkillKindHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns this layout's root, and the parent only shapes its
    // layout params.
    View root = inflater.inflate(R.layout.item_skill_kind_horizontal, parent, false);
    // A null parent with attachToParent true throws at this addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSkillKindHorizontalBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its id.
    int id;
    // Lookups run icon first, then label. If the icon is found but the label is not, id holds
    // R.id.tv_item_skill_kind, and the message names it.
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
      return new ItemSkillKindHorizontalBinding((ConstraintLayout) rootView, ivItemSkillKind,
          tvItemSkillKind);
    }
    // getResourceName turns the failing integer id into its readable resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
