/*
 * Binds the contact search layout's views to typed final fields: a search input, three images, an
 * info panel and two text views. inflate creates the layout from its resource and then calls bind,
 * which can also take an already inflated root. bind looks up seven children in order and stops at
 * the first missing one with an exception naming its id. It then reuses the root as
 * containerLayout and builds the instance.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityContactSearchBinding implements ViewBinding {
  /**
   * Returned by getRoot and also stored as containerLayout, since bind passes the same root for
   * both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivDivider0;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ConstraintLayout layoutParentInfo;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvTips;

  /**
   * Not looked up by id; it is the root cast to ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  /**
   * Private; it is reached only from bind once every lookup has succeeded.
   */
  private ActivityContactSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etSearch, @NonNull ImageView ivArrow, @NonNull ImageView ivDivider0,
      @NonNull ImageView ivIcon, @NonNull ConstraintLayout layoutParentInfo,
      @NonNull TextView tvNickname, @NonNull TextView tvTips,
      @NonNull ConstraintLayout containerLayout) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.ivArrow = ivArrow;
    this.ivDivider0 = ivDivider0;
    this.ivIcon = ivIcon;
    this.layoutParentInfo = layoutParentInfo;
    this.tvNickname = tvNickname;
    this.tvTips = tvTips;
    this.containerLayout = containerLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the view is not attached and has no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so it returns the layout root itself. The root is then
    // added manually, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_contact_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactSearchBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view is reported by name.
    int id;
    // A null result from any lookup breaks out here to the exception below; success falls through
    // to the return.
    missingId: {
      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      // The lookup is by iv_divider_0 while the field is ivDivider0. The id, not the field name,
      // decides what is found.
      id = R.id.iv_divider_0;
      ImageView ivDivider0 = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider0 == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.layout_parent_info;
      ConstraintLayout layoutParentInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutParentInfo == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // The cast comes after all lookups, so a missing child is reported before a wrong root type,
      // which raises ClassCastException.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      return new ActivityContactSearchBinding((ConstraintLayout) rootView, etSearch, ivArrow,
          ivDivider0, ivIcon, layoutParentInfo, tvNickname, tvTips, containerLayout);
    }
    // Reached only by break, with id set to the failing lookup's id. For example, a missing
    // tv_tips gives a message ending in com.telbetia.sr.mobile:id/tv_tips.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
