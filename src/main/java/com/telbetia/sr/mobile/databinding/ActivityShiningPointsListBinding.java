/*
 * Wraps the shining-points list layout in typed fields: a ConstraintLayout root, a child-info
 * header (icon, icon decoration, name), a top background and hint, a RecyclerView, add text and
 * add hint, and an empty-state group. Both inflate overloads end in bind. bind resolves eleven
 * children in a fixed order and then either builds the binding or throws naming the first missing
 * id. rootLayout is the root view itself, so rootLayout and getRoot() return the same object.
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
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

public final class ActivityShiningPointsListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout emptyLayout;

  @NonNull
  public final ImageView childIcon;

  @NonNull
  public final EnhancedImageView childIconDecoration;

  @NonNull
  public final ImageView topBackground;

  /**
   * Same object as the private rootView, exposed as a public field; it comes from a cast, not from
   * a lookup.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final RecyclerView contentList;

  @NonNull
  public final TextView addText;

  @NonNull
  public final TextView addHintText;

  @NonNull
  public final TextView childNameText;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final TextView topHintText;

  @NonNull
  public final ConstraintLayout childInfoLayout;

  /**
   * Only bind calls this private constructor, after all eleven lookups are non-null, so every
   * NonNull field holds a view.
   */
  private ActivityShiningPointsListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout emptyLayout, @NonNull ImageView childIcon,
      @NonNull EnhancedImageView childIconDecoration, @NonNull ImageView topBackground,
      @NonNull ConstraintLayout rootLayout, @NonNull RecyclerView contentList,
      @NonNull TextView addText, @NonNull TextView addHintText, @NonNull TextView childNameText,
      @NonNull TextView emptyText, @NonNull TextView topHintText,
      @NonNull ConstraintLayout childInfoLayout) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.childIcon = childIcon;
    this.childIconDecoration = childIconDecoration;
    this.topBackground = topBackground;
    this.rootLayout = rootLayout;
    this.contentList = contentList;
    this.addText = addText;
    this.addHintText = addHintText;
    this.childNameText = childNameText;
    this.emptyText = emptyText;
    this.topHintText = topHintText;
    this.childInfoLayout = childInfoLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShiningPointsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShiningPointsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters but the root is not attached here. Attaching happens
    // only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_shining_points_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout. The root cast runs after the first four lookups, so a
   * missing earlier view is reported before a wrong root type; otherwise ClassCastException stops
   * the remaining seven lookups.
   */
  @NonNull
  public static ActivityShiningPointsListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // Each break follows an assignment to id. For example, if only tv_add_hint is missing, the six
    // views before it are found, the message names tv_add_hint, and the last four are never
    // searched.
    missingId: {
      id = R.id.cl_empty;
      ConstraintLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.iv_child_icon;
      ImageView childIcon = ViewBindings.findChildViewById(rootView, id);
      if (childIcon == null) {
        break missingId;
      }

      id = R.id.iv_child_icon_decoration;
      EnhancedImageView childIconDecoration = ViewBindings.findChildViewById(rootView, id);
      if (childIconDecoration == null) {
        break missingId;
      }

      id = R.id.iv_top_bg;
      ImageView topBackground = ViewBindings.findChildViewById(rootView, id);
      if (topBackground == null) {
        break missingId;
      }

      // This cast assigns no id and cannot break out of the block. id still holds R.id.iv_top_bg,
      // which was found, until the next lookup overwrites it.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.rv_content;
      RecyclerView contentList = ViewBindings.findChildViewById(rootView, id);
      if (contentList == null) {
        break missingId;
      }

      id = R.id.tv_add;
      TextView addText = ViewBindings.findChildViewById(rootView, id);
      if (addText == null) {
        break missingId;
      }

      id = R.id.tv_add_hint;
      TextView addHintText = ViewBindings.findChildViewById(rootView, id);
      if (addHintText == null) {
        break missingId;
      }

      id = R.id.tv_child_name;
      TextView childNameText = ViewBindings.findChildViewById(rootView, id);
      if (childNameText == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.tv_top_hint;
      TextView topHintText = ViewBindings.findChildViewById(rootView, id);
      if (topHintText == null) {
        break missingId;
      }

      // child_info_layout is checked last, so if it and an earlier view are both missing, only the
      // earlier one is named.
      id = R.id.child_info_layout;
      ConstraintLayout childInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (childInfoLayout == null) {
        break missingId;
      }

      return new ActivityShiningPointsListBinding((ConstraintLayout) rootView, emptyLayout,
          childIcon, childIconDecoration, topBackground, rootLayout, contentList, addText,
          addHintText, childNameText, emptyText, topHintText, childInfoLayout);
    }
    // The name has the package:id/entry form. An id with no resource name would throw
    // Resources.NotFoundException here instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
