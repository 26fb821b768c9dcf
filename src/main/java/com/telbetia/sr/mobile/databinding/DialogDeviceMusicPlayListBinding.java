/*
 * Wraps the dialog_device_music_play_list layout so callers get its widgets as typed, non-null
 * fields. inflate produces the view tree and passes its root to bind. bind resolves ten required
 * children by ID, in a fixed order, and only then calls the private constructor. The root is a
 * ConstraintLayout, held both as rootView, which getRoot returns, and as container. The first ID
 * not found ends the lookups, and its resource name goes into the thrown NullPointerException.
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

public final class DialogDeviceMusicPlayListBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as container.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clDialog;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final ImageView ivPlayMode;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvListSize;

  @NonNull
  public final TextView tvPlayMode;

  /**
   * Filled in by bind with the root view, cast to ConstraintLayout, and not found by a child
   * lookup.
   */
  @NonNull
  public final ConstraintLayout container;

  private DialogDeviceMusicPlayListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clDialog, @NonNull ImageView ivBackground,
      @NonNull ImageView ivDelete, @NonNull ImageView ivEmpty, @NonNull ImageView ivPlayMode,
      @NonNull RecyclerView recycleView, @NonNull TextView tvClose, @NonNull TextView tvEmpty,
      @NonNull TextView tvListSize, @NonNull TextView tvPlayMode,
      @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.clDialog = clDialog;
    this.ivBackground = ivBackground;
    this.ivDelete = ivDelete;
    this.ivEmpty = ivEmpty;
    this.ivPlayMode = ivPlayMode;
    this.recycleView = recycleView;
    this.tvClose = tvClose;
    this.tvEmpty = tvEmpty;
    this.tvListSize = tvListSize;
    this.tvPlayMode = tvPlayMode;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeviceMusicPlayListBinding inflate(@NonNull LayoutInflater inflater) {
    // Supplies no parent, so the root's layout_* attributes yield no LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeviceMusicPlayListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the result is the layout root that bind expects, not parent.
    // parent only contributes LayoutParams here, and it must be non-null if attachToParent is
    // true.
    View root = inflater.inflate(R.layout.dialog_device_music_play_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeviceMusicPlayListBinding bind(@NonNull View rootView) {
    // Each lookup first stores its ID here, so after a break it still names the view that was
    // absent.
    int id;
    missingId: {
      id = R.id.cl_dialog;
      ConstraintLayout clDialog = ViewBindings.findChildViewById(rootView, id);
      if (clDialog == null) {
        break missingId;
      }

      id = R.id.iv_background;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_empty;
      ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.iv_play_mode;
      ImageView ivPlayMode = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayMode == null) {
        break missingId;
      }

      // Looks up the ID recycle_view, so a layout that uses any other ID for its list fails here.
      id = R.id.recycle_view;
      RecyclerView recycleView = ViewBindings.findChildViewById(rootView, id);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.tv_close;
      TextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_list_size;
      TextView tvListSize = ViewBindings.findChildViewById(rootView, id);
      if (tvListSize == null) {
        break missingId;
      }

      id = R.id.tv_play_mode;
      TextView tvPlayMode = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayMode == null) {
        break missingId;
      }

      // Runs only after all ten lookups have succeeded, so a missing child is always reported
      // before this cast can throw ClassCastException for a root that is not a ConstraintLayout.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // The same root reference is passed twice, as rootView first and as container last.
      return new DialogDeviceMusicPlayListBinding((ConstraintLayout) rootView, clDialog,
          ivBackground, ivDelete, ivEmpty, ivPlayMode, recycleView, tvClose, tvEmpty, tvListSize,
          tvPlayMode, container);
    }
    // For example, if tv_list_size is absent, id is R.id.tv_list_size at the break, and the
    // message ends with a name of the form package:id/tv_list_size. tv_play_mode is then never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
