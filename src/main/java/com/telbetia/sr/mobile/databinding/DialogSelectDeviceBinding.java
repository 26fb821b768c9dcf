/*
 * Binds the device selection dialog layout, rooted in a FrameLayout, to fields for an arrow image,
 * a ConstraintLayout container and a RecyclerView. inflate creates the layout and calls bind. bind
 * checks the three children in order and throws on the first missing one.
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

public final class DialogSelectDeviceBinding implements ViewBinding {
  /**
   * Same object as root and returned by getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout root;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ConstraintLayout layoutDialog;

  /**
   * Only the RecyclerView itself is bound here; no adapter or layout manager is set in this class.
   */
  @NonNull
  public final RecyclerView rvDialog;

  private DialogSelectDeviceBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout root,
      @NonNull ImageView ivArrow, @NonNull ConstraintLayout layoutDialog,
      @NonNull RecyclerView rvDialog) {
    this.rootView = rootView;
    this.root = root;
    this.ivArrow = ivArrow;
    this.layoutDialog = layoutDialog;
    this.rvDialog = rvDialog;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so the layout root is returned. When attachToParent is true it
    // is added by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_select_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectDeviceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any id is set. No break can occur before the first lookup assigns id,
      // so the error path always has an id to report.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.layout_dialog;
      ConstraintLayout layoutDialog = ViewBindings.findChildViewById(rootView, id);
      if (layoutDialog == null) {
        break missingId;
      }

      // Lookup order decides which id is reported when several views are missing.
      id = R.id.rv_dialog;
      RecyclerView rvDialog = ViewBindings.findChildViewById(rootView, id);
      if (rvDialog == null) {
        break missingId;
      }

      return new DialogSelectDeviceBinding((FrameLayout) rootView, root, ivArrow, layoutDialog,
          rvDialog);
    }
    // Reached only through a break; the message holds the resource name of the id that failed,
    // such as rv_dialog when only the list is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
