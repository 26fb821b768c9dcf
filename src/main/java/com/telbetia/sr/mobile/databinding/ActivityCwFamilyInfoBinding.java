/*
 * Gives typed access to the family info screen's list, its add-button group and its empty-state
 * views. inflate builds the activity_cw_family_info tree and passes its root to bind. bind finds
 * nine required child views under that root in declaration order and throws, naming the first
 * absent id, if one is missing. All fields are final and set only by the private constructor,
 * which only bind calls.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

/**
 * Typed handles to every view with an id in the activity_cw_family_info layout; instances come only from bind().
 */
public final class ActivityCwFamilyInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Public fields map one-to-one to snake_case ids, for example familyList from R.id.family_list,
   * and are non-null once bind succeeds.
   */
  @NonNull
  public final RecyclerView familyList;

  @NonNull
  public final LinearLayout addButtonLayout;

  @NonNull
  public final TextView addButtonText;

  @NonNull
  public final LinearLayout emptyLayout;

  /**
   * addChildButton and addParentButton are typed as TextView, not Button, so only TextView methods
   * are available on them.
   */
  @NonNull
  public final TextView addChildButton;

  @NonNull
  public final TextView addParentButton;

  @NonNull
  public final ImageView emptyIcon;

  @NonNull
  public final TextView emptyTitleText;

  @NonNull
  public final TextView emptyHintText;

  /**
   * Called only from bind, after every lookup has returned non-null; values are stored unchanged.
   */
  private ActivityCwFamilyInfoBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView familyList, @NonNull LinearLayout addButtonLayout, @NonNull TextView addButtonText, @NonNull LinearLayout emptyLayout, @NonNull TextView addChildButton, @NonNull TextView addParentButton, @NonNull ImageView emptyIcon, @NonNull TextView emptyTitleText, @NonNull TextView emptyHintText) {
    this.rootView = rootView;
    this.familyList = familyList;
    this.addButtonLayout = addButtonLayout;
    this.addButtonText = addButtonText;
    this.emptyLayout = emptyLayout;
    this.addChildButton = addChildButton;
    this.addParentButton = addParentButton;
    this.emptyIcon = emptyIcon;
    this.emptyTitleText = emptyTitleText;
    this.emptyHintText = emptyHintText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCwFamilyInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCwFamilyInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to derive the root's layout parameters. The root is attached below only
    // on request, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_cw_family_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCwFamilyInfoBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // id always holds the id currently being searched, so a break reports that one. With all nine
    // views present, the block returns and the throw is skipped.
    missingId: {
      id = R.id.family_list;
      // The inferred type means a view with this id that is not a RecyclerView throws
      // ClassCastException here instead of counting as missing.
      RecyclerView familyList = ViewBindings.findChildViewById(rootView, id);
      if (familyList == null) {
        break missingId;
      }

      id = R.id.add_button_layout;
      LinearLayout addButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (addButtonLayout == null) {
        break missingId;
      }

      id = R.id.add_button_text;
      TextView addButtonText = ViewBindings.findChildViewById(rootView, id);
      if (addButtonText == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.add_child_button;
      TextView addChildButton = ViewBindings.findChildViewById(rootView, id);
      if (addChildButton == null) {
        break missingId;
      }

      id = R.id.add_parent_button;
      TextView addParentButton = ViewBindings.findChildViewById(rootView, id);
      if (addParentButton == null) {
        break missingId;
      }

      id = R.id.empty_icon;
      ImageView emptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyIcon == null) {
        break missingId;
      }

      id = R.id.empty_title_text;
      TextView emptyTitleText = ViewBindings.findChildViewById(rootView, id);
      if (emptyTitleText == null) {
        break missingId;
      }

      id = R.id.empty_hint_text;
      TextView emptyHintText = ViewBindings.findChildViewById(rootView, id);
      if (emptyHintText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a ConstraintLayout,
      // even when all nine children were found.
      return new ActivityCwFamilyInfoBinding((ConstraintLayout) rootView, familyList, addButtonLayout, addButtonText, emptyLayout, addChildButton, addParentButton, emptyIcon, emptyTitleText, emptyHintText);
    }
    // The resource name lets the message identify the view, for example by its family_list entry,
    // instead of by a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
