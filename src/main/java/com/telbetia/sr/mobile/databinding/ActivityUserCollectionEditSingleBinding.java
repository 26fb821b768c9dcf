/*
 * Binds the six required views of activity_user_collection_edit_single to typed fields. The
 * inflate overloads inflate the layout and pass the root to bind. bind finds each view by id in a
 * fixed order and either constructs the binding or throws, naming the first id that is missing.
 * getRoot returns the root that bind received.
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
import com.telbetia.sr.mobile.ui.shared.recycler_view.LoadMoreRecyclerView;
import com.obsalin.views.cardview.CardViewFixed;

/**
 * Each field is set once, in the private constructor, and only after bind has found it, so none of
 * them is null once an instance exists.
 */
public final class ActivityUserCollectionEditSingleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final CardViewFixed llBottom;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final RecyclerView rvBottom;

  @NonNull
  public final LoadMoreRecyclerView rvMusicPushEdit;

  @NonNull
  public final TextView tvEmpty;

  /**
   * Only bind creates instances, passing views that it has already checked for null.
   */
  private ActivityUserCollectionEditSingleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivEmpty, @NonNull CardViewFixed llBottom, @NonNull LinearLayout llEmpty,
      @NonNull RecyclerView rvBottom, @NonNull LoadMoreRecyclerView rvMusicPushEdit,
      @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.ivEmpty = ivEmpty;
    this.llBottom = llBottom;
    this.llEmpty = llEmpty;
    this.rvBottom = rvBottom;
    this.rvMusicPushEdit = rvMusicPushEdit;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflating with a null parent and attachToParent false, so nothing is attached.
   */
  @NonNull
  public static ActivityUserCollectionEditSingleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches by itself; the root is added to parent only when attachToParent is
   * true, and in that case parent must be non-null or addView throws.
   */
  @NonNull
  public static ActivityUserCollectionEditSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_user_collection_edit_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, and the views are looked up among its descendants, not on
   * rootView itself.
   */
  @NonNull
  public static ActivityUserCollectionEditSingleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The checks run in this order, so if both ll_empty and tv_empty were missing, the exception
      // would report ll_empty.
      id = R.id.iv_empty;
      ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      CardViewFixed llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.ll_empty;
      LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.rv_bottom;
      RecyclerView rvBottom = ViewBindings.findChildViewById(rootView, id);
      if (rvBottom == null) {
        break missingId;
      }

      id = R.id.rv_music_push_edit;
      LoadMoreRecyclerView rvMusicPushEdit = ViewBindings.findChildViewById(rootView, id);
      if (rvMusicPushEdit == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      return new ActivityUserCollectionEditSingleBinding((ConstraintLayout) rootView, ivEmpty,
          llBottom, llEmpty, rvBottom, rvMusicPushEdit, tvEmpty);
    }
    // id holds the resource id of the view that was not found; getResourceName supplies the
    // readable name used in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
