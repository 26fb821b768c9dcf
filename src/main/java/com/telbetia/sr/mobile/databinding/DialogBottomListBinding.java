/*
 * Gives typed access to the views of the dialog_bottom_list layout. Either inflate overload builds
 * the view tree and passes it to bind; bind can also be called directly on a view already inflated
 * from that layout. bind finds five children by id and builds the binding only when all five are
 * found. The root must be a ConstraintLayout, because bind casts it and stores it twice: privately
 * for getRoot and publicly as rootContainer.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class DialogBottomListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ConstraintLayout layoutDialog;

  @NonNull
  public final FrameLayout layoutFooterContainer;

  @NonNull
  public final FrameLayout layoutHeaderContainer;

  /**
   * This is the same object getRoot returns, since bind assigns both from the one cast of
   * rootView.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final RecyclerView rvList;

  /**
   * bind passes the arguments by position, and some share a type, so its call must follow this
   * parameter order exactly; swapping the two FrameLayouts would still compile.
   */
  private DialogBottomListBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImageView ivBackground, @NonNull ConstraintLayout layoutDialog,
      @NonNull FrameLayout layoutFooterContainer, @NonNull FrameLayout layoutHeaderContainer,
      @NonNull ConstraintLayout rootContainer, @NonNull RecyclerView rvList) {
    this.rootLayout = rootLayout;
    this.ivBackground = ivBackground;
    this.layoutDialog = layoutDialog;
    this.layoutFooterContainer = layoutFooterContainer;
    this.layoutHeaderContainer = layoutHeaderContainer;
    this.rootContainer = rootContainer;
    this.rvList = rvList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DialogBottomListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attach set to false, so parent only supplies layout params.
   * Attaching is done afterwards by addView, so passing true for attachToParent requires a
   * non-null parent.
   */
  @NonNull
  public static DialogBottomListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_bottom_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomListBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing leaves the block with its id.
    int id;
    missingId: {
      id = R.id.iv_background;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.layout_dialog;
      ConstraintLayout layoutDialog = ViewBindings.findChildViewById(rootView, id);
      if (layoutDialog == null) {
        break missingId;
      }

      id = R.id.layout_footer_container;
      FrameLayout layoutFooterContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutFooterContainer == null) {
        break missingId;
      }

      id = R.id.layout_header_container;
      FrameLayout layoutHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeaderContainer == null) {
        break missingId;
      }

      // This cast runs between lookups. A root that is not a ConstraintLayout therefore throws
      // ClassCastException here once the first four children are found, before rv_list is checked.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      return new DialogBottomListBinding((ConstraintLayout) rootView, ivBackground, layoutDialog,
          layoutFooterContainer, layoutHeaderContainer, rootContainer, rvList);
    }
    // id still holds the lookup that failed. For example, a missing rv_list leaves R.id.rv_list,
    // which getResourceName turns into a full name ending in id/rv_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
