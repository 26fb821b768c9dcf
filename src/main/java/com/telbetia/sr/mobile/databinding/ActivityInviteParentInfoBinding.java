/*
 * Holds direct references to fourteen child views of the inflated activity_invite_parent_info
 * layout, so callers read fields instead of searching by id. Both inflate overloads build the view
 * tree and pass its root to bind. bind looks up each child in a fixed order and either builds the
 * holder through the private constructor or throws, naming the first id it could not find. Every
 * field is final and set once, and getRoot returns the same ConstraintLayout that bind received.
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

public final class ActivityInviteParentInfoBinding implements ViewBinding {
  /**
   * Root of the tree given to bind; kept private and exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field is filled from the id lookup of the same name in bind and is non-null
   * in any instance, because bind throws before construction when a lookup fails.
   */
  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ConstraintLayout layoutAccount;

  @NonNull
  public final ConstraintLayout layoutIcon;

  @NonNull
  public final ConstraintLayout layoutNickname;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvAccountContent;

  @NonNull
  public final TextView tvAction;

  @NonNull
  public final TextView tvIcon;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvNicknameContent;

  @NonNull
  public final View viewLine1;

  @NonNull
  public final View viewLine2;

  @NonNull
  public final View viewLine3;

  @NonNull
  public final View viewSpace;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null.
   */
  private ActivityInviteParentInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivIcon, @NonNull ConstraintLayout layoutAccount,
      @NonNull ConstraintLayout layoutIcon, @NonNull ConstraintLayout layoutNickname,
      @NonNull TextView tvAccount, @NonNull TextView tvAccountContent, @NonNull TextView tvAction,
      @NonNull TextView tvIcon, @NonNull TextView tvNickname, @NonNull TextView tvNicknameContent,
      @NonNull View viewLine1, @NonNull View viewLine2, @NonNull View viewLine3,
      @NonNull View viewSpace) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.layoutAccount = layoutAccount;
    this.layoutIcon = layoutIcon;
    this.layoutNickname = layoutNickname;
    this.tvAccount = tvAccount;
    this.tvAccountContent = tvAccountContent;
    this.tvAction = tvAction;
    this.tvIcon = tvIcon;
    this.tvNickname = tvNickname;
    this.tvNicknameContent = tvNicknameContent;
    this.viewLine1 = viewLine1;
    this.viewLine2 = viewLine2;
    this.viewLine3 = viewLine3;
    this.viewSpace = viewSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInviteParentInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root gets no layout params from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInviteParentInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root, but attachment is
    // always false here. Attaching is done separately below, so the view returned is the layout's
    // own root and not the parent.
    View root = inflater.inflate(R.layout.activity_invite_parent_info, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInviteParentInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each failed lookup jumps past the constructor call while id still holds the failing resource
    // id. Lookups run in field order, so if both tv_action and view_space are absent, tv_action is
    // the one reported.
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.layout_account;
      ConstraintLayout layoutAccount = ViewBindings.findChildViewById(rootView, id);
      if (layoutAccount == null) {
        break missingId;
      }

      id = R.id.layout_icon;
      ConstraintLayout layoutIcon = ViewBindings.findChildViewById(rootView, id);
      if (layoutIcon == null) {
        break missingId;
      }

      id = R.id.layout_nickname;
      ConstraintLayout layoutNickname = ViewBindings.findChildViewById(rootView, id);
      if (layoutNickname == null) {
        break missingId;
      }

      id = R.id.tv_account;
      TextView tvAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tv_account_content;
      TextView tvAccountContent = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountContent == null) {
        break missingId;
      }

      id = R.id.tv_action;
      TextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tv_icon;
      TextView tvIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvIcon == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tv_nickname_content;
      TextView tvNicknameContent = ViewBindings.findChildViewById(rootView, id);
      if (tvNicknameContent == null) {
        break missingId;
      }

      id = R.id.view_line_1;
      View viewLine1 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine1 == null) {
        break missingId;
      }

      id = R.id.view_line_2;
      View viewLine2 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine2 == null) {
        break missingId;
      }

      id = R.id.view_line_3;
      View viewLine3 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine3 == null) {
        break missingId;
      }

      id = R.id.view_space;
      View viewSpace = ViewBindings.findChildViewById(rootView, id);
      if (viewSpace == null) {
        break missingId;
      }

      // The cast needs the root passed in to be a ConstraintLayout; any other View type fails with
      // ClassCastException even after every child lookup has succeeded.
      return new ActivityInviteParentInfoBinding((ConstraintLayout) rootView, ivIcon,
          layoutAccount, layoutIcon, layoutNickname, tvAccount, tvAccountContent, tvAction, tvIcon,
          tvNickname, tvNicknameContent, viewLine1, viewLine2, viewLine3, viewSpace);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // "package:type/entry" form, so a missing tv_action gives a message ending in ":id/tv_action".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
