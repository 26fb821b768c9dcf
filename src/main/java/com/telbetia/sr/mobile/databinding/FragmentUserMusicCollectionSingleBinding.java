/*
 * Holds typed references to the nine required child views of the
 * fragment_user_music_collection_single layout, whose root is a LinearLayout. The inflate
 * overloads create the view tree and delegate to bind, which resolves every child by id in a fixed
 * order. If any child is absent, bind stops at it and throws. The resulting object is the one
 * place callers get these views, so the layout and bind must keep the same ids.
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
import com.telbetia.sr.mobile.ui.view.VerticalSwipeRefreshLayout;

public final class FragmentUserMusicCollectionSingleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView divider;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final ImageView multiSelect;

  @NonNull
  public final ImageView sort;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final LoadMoreRecyclerView singleList;

  @NonNull
  public final VerticalSwipeRefreshLayout singleRefresh;

  @NonNull
  public final TextView devicePlayAll;

  @NonNull
  public final TextView emptyText;

  private FragmentUserMusicCollectionSingleBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView divider, @NonNull ImageView emptyImage, @NonNull ImageView multiSelect,
      @NonNull ImageView sort, @NonNull LinearLayout emptyLayout,
      @NonNull LoadMoreRecyclerView singleList, @NonNull VerticalSwipeRefreshLayout singleRefresh,
      @NonNull TextView devicePlayAll, @NonNull TextView emptyText) {
    this.rootView = rootView;
    this.divider = divider;
    this.emptyImage = emptyImage;
    this.multiSelect = multiSelect;
    this.sort = sort;
    this.emptyLayout = emptyLayout;
    this.singleList = singleList;
    this.singleRefresh = singleRefresh;
    this.devicePlayAll = devicePlayAll;
    this.emptyText = emptyText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserMusicCollectionSingleBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no container. The root is not attached anywhere, and the caller
    // is responsible for adding it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserMusicCollectionSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and then calling addView keeps the return value the
    // layout's own root rather than the parent. Calling with attachToParent true and a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.fragment_user_music_collection_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserMusicCollectionSingleBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in a fixed order: iv_divider, iv_empty, iv_single_multi_select,
    // iv_single_sort, ll_empty, rv_single, srl_single, tv_device_play_all, tv_empty. Only the
    // first missing one is reported. If both iv_single_sort and rv_single are absent, the
    // exception names iv_single_sort, and rv_single is never searched.
    missingId: {
      id = R.id.iv_divider;
      ImageView divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iv_empty;
      ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.iv_single_multi_select;
      ImageView multiSelect = ViewBindings.findChildViewById(rootView, id);
      if (multiSelect == null) {
        break missingId;
      }

      id = R.id.iv_single_sort;
      ImageView sort = ViewBindings.findChildViewById(rootView, id);
      if (sort == null) {
        break missingId;
      }

      id = R.id.ll_empty;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.rv_single;
      LoadMoreRecyclerView singleList = ViewBindings.findChildViewById(rootView, id);
      if (singleList == null) {
        break missingId;
      }

      id = R.id.srl_single;
      VerticalSwipeRefreshLayout singleRefresh = ViewBindings.findChildViewById(rootView, id);
      if (singleRefresh == null) {
        break missingId;
      }

      id = R.id.tv_device_play_all;
      TextView devicePlayAll = ViewBindings.findChildViewById(rootView, id);
      if (devicePlayAll == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root. A layout whose root has a different type passes
      // every lookup but fails here with a ClassCastException.
      return new FragmentUserMusicCollectionSingleBinding((LinearLayout) rootView, divider,
          emptyImage, multiSelect, sort, emptyLayout, singleList, singleRefresh, devicePlayAll,
          emptyText);
    }
    // id still holds the value assigned just before the failed lookup, so the resource name
    // matches the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
