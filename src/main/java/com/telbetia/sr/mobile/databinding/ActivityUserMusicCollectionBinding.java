/*
 * Wraps an inflated activity_user_music_collection layout, a LinearLayout root holding three
 * required children, in an object with typed fields. Both inflate overloads end in bind, and bind
 * is the only caller of the private constructor, so an instance exists only once every child has
 * been found.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.content.PlaySimpleControllerView;

/**
 * {@code R.layout.activity_user_music_collection} 布局的视图绑定。
 *
 * 以下为视图字段：
 *
 * - {@code playView}：{@link PlaySimpleControllerView}
 * - {@code tabLayout}：{@link TabLayout}
 * - {@code viewPager}：{@link ViewPager}
 */
public final class ActivityUserMusicCollectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PlaySimpleControllerView playView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  private ActivityUserMusicCollectionBinding(@NonNull LinearLayout rootView,
      @NonNull PlaySimpleControllerView playView, @NonNull TabLayout tabLayout,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.playView = playView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserMusicCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserMusicCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because with true the inflater would return the parent instead of
    // the layout root, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.activity_user_music_collection, parent, false);
    // A true flag needs a non-null parent, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserMusicCollectionBinding bind(@NonNull View rootView) {
    // 任一必需视图缺失时跳出，并报告其资源 ID
    int id;
    // Each step stores the ID before the lookup, so after a break id names the first absent view.
    // For example, if tab_layout is absent, view_pager is never looked up and the message reads
    // "Missing required view with ID: <package>:id/tab_layout".
    missingId: {
      id = R.id.play_view;
      PlaySimpleControllerView playView = ViewBindings.findChildViewById(rootView, id);
      if (playView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityUserMusicCollectionBinding((LinearLayout) rootView, playView, tabLayout,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
