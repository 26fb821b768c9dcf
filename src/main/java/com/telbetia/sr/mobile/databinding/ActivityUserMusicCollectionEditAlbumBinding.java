/*
 * Binds the activity_user_music_collection_edit_album layout, whose root is a ConstraintLayout, to
 * seven typed fields. inflate turns the resource into a detached view tree and adds it to a parent
 * only on request. bind then looks up each required child by ID in the order iv_empty, ll_bottom,
 * ll_empty, recycler_view, rv_bottom, swipe_refresh_layout, tv_empty. Success yields a holder
 * whose fields are final, while a single absent child aborts the whole binding with an exception.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.shared.recycler_view.LoadMoreRecyclerView;
import com.obsalin.views.cardview.CardViewFixed;

/**
 * {@code R.layout.activity_user_music_collection_edit_album} 布局的视图绑定。
 *
 * 以下为视图字段：
 *
 * - {@code emptyImage}：{@link ImageView}
 * - {@code bottomLayout}：{@link CardViewFixed}
 * - {@code emptyLayout}：{@link LinearLayout}
 * - {@code recyclerView}：{@link LoadMoreRecyclerView}
 * - {@code bottomRecyclerView}：{@link RecyclerView}
 * - {@code swipeRefreshLayout}：{@link SwipeRefreshLayout}
 * - {@code emptyText}：{@link TextView}
 */
public final class ActivityUserMusicCollectionEditAlbumBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final CardViewFixed bottomLayout;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final LoadMoreRecyclerView recyclerView;

  @NonNull
  public final RecyclerView bottomRecyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView emptyText;

  private ActivityUserMusicCollectionEditAlbumBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView emptyImage, @NonNull CardViewFixed bottomLayout,
      @NonNull LinearLayout emptyLayout, @NonNull LoadMoreRecyclerView recyclerView,
      @NonNull RecyclerView bottomRecyclerView, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView emptyText) {
    this.rootView = rootView;
    this.emptyImage = emptyImage;
    this.bottomLayout = bottomLayout;
    this.emptyLayout = emptyLayout;
    this.recyclerView = recyclerView;
    this.bottomRecyclerView = bottomRecyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.emptyText = emptyText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserMusicCollectionEditAlbumBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Shortcut for the detached case: with no parent, the root gets no layout params from a
    // container and is not added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserMusicCollectionEditAlbumBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still passed so the layout root's own layout attributes can be turned into
    // params for that parent, while false keeps the return value the layout root itself.
    View root = inflater.inflate(R.layout.activity_user_music_collection_edit_album, parent, false);
    // Attaching after inflation gives the same tree as inflating with attachToRoot true. parent
    // must be non-null here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserMusicCollectionEditAlbumBinding bind(@NonNull View rootView) {
    // 任一必需视图缺失时跳出，并报告其资源 ID
    int id;
    // Every lookup writes id first, so a break leaves id holding the failing view's ID. Checks run
    // in order and stop at the first gap.
    missingId: {
      id = R.id.iv_empty;
      ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      CardViewFixed bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.ll_empty;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // findChildViewById is generic, so the cast to LoadMoreRecyclerView happens on assignment. A
      // view with this ID but another class throws ClassCastException instead of reaching the null
      // check.
      LoadMoreRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rv_bottom;
      RecyclerView bottomRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (bottomRecyclerView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      return new ActivityUserMusicCollectionEditAlbumBinding((ConstraintLayout) rootView,
          emptyImage, bottomLayout, emptyLayout, recyclerView, bottomRecyclerView,
          swipeRefreshLayout, emptyText);
    }
    // Reached only through a break. getResourceName turns the stored integer into package:id/entry
    // text for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
