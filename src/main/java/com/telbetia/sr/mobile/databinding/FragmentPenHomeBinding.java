/*
 * Holds typed references to the root ConstraintLayout and nine child views of the
 * fragment_pen_home layout, among them a GuideOverlayView, a RecyclerView, two ImageViews and
 * three TextViews. inflate inflates that layout and hands the result to bind. bind finds each
 * child by ID in a fixed order and either returns an instance whose fields are all non-null or
 * throws, naming the first ID it could not find.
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
import com.telbetia.sr.mobile.ui.device.pen.GuideOverlayView;

public final class FragmentPenHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * guide_overlay is looked up first in bind, so when it is absent its ID is the one reported,
   * even if other views are absent too.
   */
  @NonNull
  public final GuideOverlayView guideOverlay;

  @NonNull
  public final ImageView ivMissedCallClose;

  @NonNull
  public final ImageView ivMissedCallCloseCover;

  @NonNull
  public final ConstraintLayout layoutMissedCall;

  @NonNull
  public final ConstraintLayout layoutToolbar;

  @NonNull
  public final RecyclerView rvButtons;

  @NonNull
  public final TextView tvGoCheck;

  @NonNull
  public final TextView tvMissedCall;

  @NonNull
  public final TextView tvToolbarTitle;

  private FragmentPenHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull GuideOverlayView guideOverlay, @NonNull ImageView ivMissedCallClose,
      @NonNull ImageView ivMissedCallCloseCover, @NonNull ConstraintLayout layoutMissedCall,
      @NonNull ConstraintLayout layoutToolbar, @NonNull RecyclerView rvButtons,
      @NonNull TextView tvGoCheck, @NonNull TextView tvMissedCall,
      @NonNull TextView tvToolbarTitle) {
    this.rootView = rootView;
    this.guideOverlay = guideOverlay;
    this.ivMissedCallClose = ivMissedCallClose;
    this.ivMissedCallCloseCover = ivMissedCallCloseCover;
    this.layoutMissedCall = layoutMissedCall;
    this.layoutToolbar = layoutToolbar;
    this.rvButtons = rvButtons;
    this.tvGoCheck = tvGoCheck;
    this.tvMissedCall = tvMissedCall;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPenHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root is not attached and gets no LayoutParams built from a parent,
    // so its layout_ attributes for a parent are not applied. The caller must place getRoot() in a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPenHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams that match the
    // parent type without adding the view. The explicit addView below does the attaching and needs
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_pen_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPenHomeBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup jump to the shared throw after it, and only a run
    // through all nine lookups reaches the return. findChildViewById searches the children of
    // rootView, not rootView itself, so a rootView that is not a ViewGroup fails at the first
    // lookup.
    missingId: {
      id = R.id.guide_overlay;
      GuideOverlayView guideOverlay = ViewBindings.findChildViewById(rootView, id);
      if (guideOverlay == null) {
        break missingId;
      }

      id = R.id.iv_missed_call_close;
      ImageView ivMissedCallClose = ViewBindings.findChildViewById(rootView, id);
      if (ivMissedCallClose == null) {
        break missingId;
      }

      id = R.id.iv_missed_call_close_cover;
      ImageView ivMissedCallCloseCover = ViewBindings.findChildViewById(rootView, id);
      if (ivMissedCallCloseCover == null) {
        break missingId;
      }

      id = R.id.layout_missed_call;
      ConstraintLayout layoutMissedCall = ViewBindings.findChildViewById(rootView, id);
      if (layoutMissedCall == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      ConstraintLayout layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }

      id = R.id.rv_buttons;
      RecyclerView rvButtons = ViewBindings.findChildViewById(rootView, id);
      if (rvButtons == null) {
        break missingId;
      }

      id = R.id.tv_go_check;
      TextView tvGoCheck = ViewBindings.findChildViewById(rootView, id);
      if (tvGoCheck == null) {
        break missingId;
      }

      id = R.id.tv_missed_call;
      TextView tvMissedCall = ViewBindings.findChildViewById(rootView, id);
      if (tvMissedCall == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_title;
      TextView tvToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      // The cast requires the root element of fragment_pen_home to be a ConstraintLayout; any
      // other root type throws ClassCastException here.
      return new FragmentPenHomeBinding((ConstraintLayout) rootView, guideOverlay, ivMissedCallClose,
          ivMissedCallCloseCover, layoutMissedCall, layoutToolbar, rvButtons, tvGoCheck,
          tvMissedCall, tvToolbarTitle);
    }
    // id was set just before the lookup that failed, and getResourceName turns it into a readable
    // name. For example, if only tv_go_check is absent, the lookups for guide_overlay through
    // rv_buttons succeed and the message ends with tv_go_check's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
