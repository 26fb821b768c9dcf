/*
 * Binds the item_skill_kind_simple layout to typed fields: inflate turns the layout resource into
 * a view tree, then bind looks up four required children by id and hands them, with the root, to
 * the private constructor. The root is cast to ConstraintLayout and stored twice, as rootView and
 * as clRoot, so both fields point at the same object. Any child lookup that returns null ends in a
 * NullPointerException naming that child's resource, so a caller gets either a fully filled
 * binding or none.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ItemSkillKindSimpleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ImageView ivKindIcon;

  @NonNull
  public final RecyclerView rvSkillList;

  @NonNull
  public final TextView tvCheckAll;

  @NonNull
  public final TextView tvKindName;

  private ItemSkillKindSimpleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRoot, @NonNull ImageView ivKindIcon,
      @NonNull RecyclerView rvSkillList, @NonNull TextView tvCheckAll,
      @NonNull TextView tvKindName) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.ivKindIcon = ivKindIcon;
    this.rvSkillList = rvSkillList;
    this.tvCheckAll = tvCheckAll;
    this.tvKindName = tvKindName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSkillKindSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no container to build layout parameters from, so the root's
    // layout attributes in the resource are not applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSkillKindSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root.
    // Attaching is done by hand below, so when attachToParent is true the parent must not be null.
    View root = inflater.inflate(R.layout.item_skill_kind_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSkillKindSimpleBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id set.
    int id;
    missingId: {
      // clRoot is just the root view cast, with no lookup. A root that is not a ConstraintLayout
      // therefore fails here with a ClassCastException, not with the missing-view error.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.iv_kind_icon;
      ImageView ivKindIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivKindIcon == null) {
        break missingId;
      }

      id = R.id.rv_skill_list;
      RecyclerView rvSkillList = ViewBindings.findChildViewById(rootView, id);
      if (rvSkillList == null) {
        break missingId;
      }

      id = R.id.tv_check_all;
      TextView tvCheckAll = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckAll == null) {
        break missingId;
      }

      id = R.id.tv_kind_name;
      TextView tvKindName = ViewBindings.findChildViewById(rootView, id);
      if (tvKindName == null) {
        break missingId;
      }

      return new ItemSkillKindSimpleBinding((ConstraintLayout) rootView, clRoot, ivKindIcon,
          rvSkillList, tvCheckAll, tvKindName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
