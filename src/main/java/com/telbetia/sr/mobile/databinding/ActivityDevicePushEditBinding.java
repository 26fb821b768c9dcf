/*
 * Binds the twelve required children of the push-edit layout, which are image, text, linear-layout
 * and load-more list views, to final fields. The root LinearLayout is exposed both through getRoot
 * and as rootContainer. inflate creates the hierarchy, optionally attaches it, and hands it to
 * bind; bind can also wrap a root inflated elsewhere. bind resolves the children in a fixed order
 * and throws as soon as one is absent, so a returned binding has every field non-null.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.shared.recycler_view.LoadMoreRecyclerView;

public final class ActivityDevicePushEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCollect;

  @NonNull
  public final ImageView ivDelete;

  /**
   * Typed as plain View rather than ImageView, so only View methods are available without a cast;
   * bind accepts whatever view carries iv_divider.
   */
  @NonNull
  public final View ivDivider;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llCollect;

  @NonNull
  public final LinearLayout llDelete;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final LoadMoreRecyclerView rvMusicPushEdit;

  /**
   * Same object as rootView: bind assigns it from the cast root instead of from a child lookup, so
   * it needs no id and can never cause a missing-view error.
   */
  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final TextView tvCollect;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvEmpty;

  private ActivityDevicePushEditBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivCollect, @NonNull ImageView ivDelete, @NonNull View ivDivider,
      @NonNull ImageView ivEmpty, @NonNull LinearLayout llBottom, @NonNull LinearLayout llCollect,
      @NonNull LinearLayout llDelete, @NonNull LinearLayout llEmpty,
      @NonNull LoadMoreRecyclerView rvMusicPushEdit, @NonNull LinearLayout rootContainer,
      @NonNull TextView tvCollect, @NonNull TextView tvDelete, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.ivCollect = ivCollect;
    this.ivDelete = ivDelete;
    this.ivDivider = ivDivider;
    this.ivEmpty = ivEmpty;
    this.llBottom = llBottom;
    this.llCollect = llCollect;
    this.llDelete = llDelete;
    this.llEmpty = llEmpty;
    this.rvMusicPushEdit = rvMusicPushEdit;
    this.rootContainer = rootContainer;
    this.tvCollect = tvCollect;
    this.tvDelete = tvDelete;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDevicePushEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDevicePushEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; when attachToParent is true the root is then added with addView, which
    // needs a non-null parent, before bind runs, so the caller gets an attached and fully bound
    // hierarchy.
    View root = inflater.inflate(R.layout.activity_device_push_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDevicePushEditBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Ids are checked in alphabetical order; if both tv_collect and iv_empty were absent, the
      // error would name iv_empty because it is checked first.
      id = R.id.iv_collect;
      ImageView ivCollect = ViewBindings.findChildViewById(rootView, id);
      if (ivCollect == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_divider;
      View ivDivider = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider == null) {
        break missingId;
      }

      id = R.id.iv_empty;
      ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.ll_collect;
      LinearLayout llCollect = ViewBindings.findChildViewById(rootView, id);
      if (llCollect == null) {
        break missingId;
      }

      id = R.id.ll_delete;
      LinearLayout llDelete = ViewBindings.findChildViewById(rootView, id);
      if (llDelete == null) {
        break missingId;
      }

      id = R.id.ll_empty;
      LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.rv_music_push_edit;
      LoadMoreRecyclerView rvMusicPushEdit = ViewBindings.findChildViewById(rootView, id);
      if (rvMusicPushEdit == null) {
        break missingId;
      }

      id = R.id.tv_collect;
      TextView tvCollect = ViewBindings.findChildViewById(rootView, id);
      if (tvCollect == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed; the cast throws ClassCastException if the
      // root is not a LinearLayout, and its result serves as both rootView and rootContainer.
      LinearLayout rootContainer = (LinearLayout) rootView;

      return new ActivityDevicePushEditBinding((LinearLayout) rootView, ivCollect, ivDelete,
          ivDivider, ivEmpty, llBottom, llCollect, llDelete, llEmpty, rvMusicPushEdit,
          rootContainer, tvCollect, tvDelete, tvEmpty);
    }
    // id still holds the value assigned just before the failing lookup, so getResourceName turns
    // it into the package-qualified name that ends up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
