/*
 * Binds the push list layout, whose root is a FrameLayout, to an object with fields for its
 * empty-state views and its LoadMoreRecyclerView. The inflate overloads inflate the layout and
 * pass the root to bind. bind looks up four ids in order, throws naming the first one missing, and
 * otherwise builds the instance.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.shared.recycler_view.LoadMoreRecyclerView;

public final class FragmentDeviceMusicPushListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageEmpty;

  @NonNull
  public final LinearLayout llEmpty;

  /**
   * Typed as the app's LoadMoreRecyclerView, so rv_music_push_list must resolve to that class or
   * the lookup in bind throws ClassCastException.
   */
  @NonNull
  public final LoadMoreRecyclerView musicPushListRecyclerView;

  @NonNull
  public final TextView tvEmpty;

  private FragmentDeviceMusicPushListBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imageEmpty, @NonNull LinearLayout llEmpty,
      @NonNull LoadMoreRecyclerView musicPushListRecyclerView, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.imageEmpty = imageEmpty;
    this.llEmpty = llEmpty;
    this.musicPushListRecyclerView = musicPushListRecyclerView;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceMusicPushListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since the root is added with addView
   * after inflating with attach false.
   */
  @NonNull
  public static FragmentDeviceMusicPushListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_device_music_push_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceMusicPushListBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // The first failing lookup wins: with iv_empty and tv_empty both missing, the message names
    // iv_empty.
    missingId: {
      id = R.id.iv_empty;
      ImageView imageEmpty = ViewBindings.findChildViewById(rootView, id);
      if (imageEmpty == null) {
        break missingId;
      }

      id = R.id.ll_empty;
      LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.rv_music_push_list;
      LoadMoreRecyclerView musicPushListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (musicPushListRecyclerView == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // The root is cast to FrameLayout without a check, after all four children were found.
      return new FragmentDeviceMusicPushListBinding((FrameLayout) rootView, imageEmpty, llEmpty,
          musicPushListRecyclerView, tvEmpty);
    }
    // getResourceName gives the package:type/entry name of the failed id for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
