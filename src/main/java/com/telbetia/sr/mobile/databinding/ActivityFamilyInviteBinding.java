/*
 * Wraps the activity_family_invite layout and gives typed, non-null handles to twenty child views
 * plus the root LinearLayout. Either inflate overload builds the view tree and hands it to bind.
 * bind looks up each required child id in a fixed order and constructs the binding only once every
 * lookup has succeeded; the first missing id aborts with an exception naming it. Callers that
 * already have an inflated tree can call bind directly. All handles are final, so an instance
 * always refers to the tree it was bound to and never queries the tree again.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

/**
 * Instances exist only after bind has found every required view, so no public field is ever null.
 */
public final class ActivityFamilyInviteBinding implements ViewBinding {
  /**
   * Root of the bound tree, reachable only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final FrameLayout flParent;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivDivider;

  @NonNull
  public final ImageView ivDivider0;

  @NonNull
  public final ImageView ivDivider1;

  @NonNull
  public final ImageView ivDivider2;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivIconContacts;

  @NonNull
  public final ImageView ivIconDecoration;

  @NonNull
  public final ImageView ivIconDecorationContacts;

  @NonNull
  public final ImageView ivRightArrow;

  @NonNull
  public final LinearLayout llContacts;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llIntro;

  @NonNull
  public final TextView tvFamilyName;

  @NonNull
  public final TextView tvIntro;

  @NonNull
  public final TextView tvParentName;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Holds the same object as rootView, because bind passes the single cast root for both
   * arguments; it is exposed as a public field rather than through getRoot.
   */
  @NonNull
  public final LinearLayout viewRoot;

  /**
   * Private, so bind is the only caller and its checks come before every construction; the
   * constructor itself only stores references.
   */
  private ActivityFamilyInviteBinding(@NonNull LinearLayout rootView, @NonNull EditText etSearch,
      @NonNull FrameLayout flParent, @NonNull ImageView ivArrow, @NonNull ImageView ivDivider,
      @NonNull ImageView ivDivider0, @NonNull ImageView ivDivider1, @NonNull ImageView ivDivider2,
      @NonNull ImageView ivIcon, @NonNull ImageView ivIconContacts,
      @NonNull ImageView ivIconDecoration, @NonNull ImageView ivIconDecorationContacts,
      @NonNull ImageView ivRightArrow, @NonNull LinearLayout llContacts,
      @NonNull LinearLayout llContent, @NonNull LinearLayout llIntro,
      @NonNull TextView tvFamilyName, @NonNull TextView tvIntro, @NonNull TextView tvParentName,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTitle, @NonNull LinearLayout viewRoot) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.flParent = flParent;
    this.ivArrow = ivArrow;
    this.ivDivider = ivDivider;
    this.ivDivider0 = ivDivider0;
    this.ivDivider1 = ivDivider1;
    this.ivDivider2 = ivDivider2;
    this.ivIcon = ivIcon;
    this.ivIconContacts = ivIconContacts;
    this.ivIconDecoration = ivIconDecoration;
    this.ivIconDecorationContacts = ivIconDecorationContacts;
    this.ivRightArrow = ivRightArrow;
    this.llContacts = llContacts;
    this.llContent = llContent;
    this.llIntro = llIntro;
    this.tvFamilyName = tvFamilyName;
    this.tvIntro = tvIntro;
    this.tvParentName = tvParentName;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.viewRoot = viewRoot;
  }

  /**
   * Returns the root of the bound tree, which is the view a caller attaches or sets as content.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params derived from a container and is not attached
   * anywhere.
   */
  @NonNull
  public static ActivityFamilyInviteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, or the addView call below throws
   * NullPointerException.
   */
  @NonNull
  public static ActivityFamilyInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater build layout params for the root
    // from the parent's type. It still returns the layout's own root rather than the parent, which
    // bind needs for its LinearLayout cast.
    View root = inflater.inflate(R.layout.activity_family_invite, parent, false);
    if (attachToParent) {
      // Attaching happens here, after inflation, so that root stays the layout's top view.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout whose descendants include every id below, or this throws
   * instead of returning.
   */
  @NonNull
  public static ActivityFamilyInviteBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching, so when a break leaves the block, id still names
    // the view that failed. The return at the block's end is the only successful exit.
    missingId: {
      // Lookups stop at the first miss. If both iv_icon and tv_title are absent, the exception
      // names iv_icon, because iv_icon is checked first.
      id = R.id.et_search;
      // A null result means no child carries this id. A child with the id but of another class
      // instead fails the implicit cast to EditText with ClassCastException.
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.fl_parent;
      FrameLayout flParent = ViewBindings.findChildViewById(rootView, id);
      if (flParent == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_divider;
      ImageView ivDivider = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider == null) {
        break missingId;
      }

      id = R.id.iv_divider_0;
      ImageView ivDivider0 = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider0 == null) {
        break missingId;
      }

      id = R.id.iv_divider_1;
      ImageView ivDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider1 == null) {
        break missingId;
      }

      id = R.id.iv_divider_2;
      ImageView ivDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider2 == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_icon_contacts;
      ImageView ivIconContacts = ViewBindings.findChildViewById(rootView, id);
      if (ivIconContacts == null) {
        break missingId;
      }

      id = R.id.iv_icon_decoration;
      ImageView ivIconDecoration = ViewBindings.findChildViewById(rootView, id);
      if (ivIconDecoration == null) {
        break missingId;
      }

      id = R.id.iv_icon_decoration_contacts;
      ImageView ivIconDecorationContacts = ViewBindings.findChildViewById(rootView, id);
      if (ivIconDecorationContacts == null) {
        break missingId;
      }

      id = R.id.iv_right_arrow;
      ImageView ivRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivRightArrow == null) {
        break missingId;
      }

      id = R.id.ll_contacts;
      LinearLayout llContacts = ViewBindings.findChildViewById(rootView, id);
      if (llContacts == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.ll_intro;
      LinearLayout llIntro = ViewBindings.findChildViewById(rootView, id);
      if (llIntro == null) {
        break missingId;
      }

      id = R.id.tv_family_name;
      TextView tvFamilyName = ViewBindings.findChildViewById(rootView, id);
      if (tvFamilyName == null) {
        break missingId;
      }

      id = R.id.tv_intro;
      TextView tvIntro = ViewBindings.findChildViewById(rootView, id);
      if (tvIntro == null) {
        break missingId;
      }

      id = R.id.tv_parent_name;
      TextView tvParentName = ViewBindings.findChildViewById(rootView, id);
      if (tvParentName == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root itself is not searched for; it is cast directly, giving ClassCastException if the
      // layout root is not a LinearLayout.
      LinearLayout viewRoot = (LinearLayout) rootView;

      return new ActivityFamilyInviteBinding((LinearLayout) rootView, etSearch, flParent, ivArrow,
          ivDivider, ivDivider0, ivDivider1, ivDivider2, ivIcon, ivIconContacts, ivIconDecoration,
          ivIconDecorationContacts, ivRightArrow, llContacts, llContent, llIntro, tvFamilyName,
          tvIntro, tvParentName, tvSubtitle, tvTitle, viewRoot);
    }
    // Reached only through a break. getResourceName yields the package:type/entry form, so a
    // missing tv_title gives "Missing required view with ID: <package>:id/tv_title".
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so it propagates out of bind and out of either inflate overload without
    // declaration.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
