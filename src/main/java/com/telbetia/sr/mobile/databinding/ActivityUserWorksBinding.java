/*
 * Binds the activity_user_works layout, rooted in a ConstraintLayout, to six required children,
 * including a nested toolbar ConstraintLayout and a CustomViewPager. Both inflate overloads end in
 * bind, which looks up the children by ID in order. It constructs the binding only if none is
 * missing; otherwise it throws with the name of the first one absent.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.content.PlaySimpleControllerView;
import com.telbetia.sr.mobile.ui.view.CustomViewPager;

/**
 * {@code R.layout.activity_user_works} 布局的视图绑定。
 *
 * 以下为视图字段：
 *
 * - {@code toolbarBackIcon}：{@link ImageView}
 * - {@code toolbarDivider}：{@link ImageView}
 * - {@code toolbarLayout}：{@link ConstraintLayout}
 * - {@code playView}：{@link PlaySimpleControllerView}
 * - {@code tabLayout}：{@link TabLayout}
 * - {@code viewPager}：{@link CustomViewPager}
 */
public final class ActivityUserWorksBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the bound view to ConstraintLayout to fill it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView toolbarBackIcon;

  @NonNull
  public final ImageView toolbarDivider;

  @NonNull
  public final ConstraintLayout toolbarLayout;

  @NonNull
  public final PlaySimpleControllerView playView;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Typed as CustomViewPager, so the view found under view_pager must be that class or a subclass,
   * or the assignment in the lookup throws ClassCastException.
   */
  @NonNull
  public final CustomViewPager viewPager;

  private ActivityUserWorksBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView toolbarBackIcon, @NonNull ImageView toolbarDivider,
      @NonNull ConstraintLayout toolbarLayout, @NonNull PlaySimpleControllerView playView,
      @NonNull TabLayout tabLayout, @NonNull CustomViewPager viewPager) {
    this.rootView = rootView;
    this.toolbarBackIcon = toolbarBackIcon;
    this.toolbarDivider = toolbarDivider;
    this.toolbarLayout = toolbarLayout;
    this.playView = playView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserWorksBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: no parent, no layout params from a container, and nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserWorksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False here keeps the return value the layout root; attachment happens below only if
    // requested.
    View root = inflater.inflate(R.layout.activity_user_works, parent, false);
    // parent must not be null when this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserWorksBinding bind(@NonNull View rootView) {
    // 任一必需视图缺失时跳出，并报告其资源 ID
    int id;
    // id is overwritten before every lookup, so after a break it identifies the first missing
    // view.
    missingId: {
      id = R.id.iv_toolbar_back;
      ImageView toolbarBackIcon = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBackIcon == null) {
        break missingId;
      }

      id = R.id.iv_toolbar_divider;
      ImageView toolbarDivider = ViewBindings.findChildViewById(rootView, id);
      if (toolbarDivider == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      ConstraintLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      // IDs such as play_view can appear in other layouts too. The search covers only the subtree
      // of rootView, so each binding picks up its own view.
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
      CustomViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityUserWorksBinding((ConstraintLayout) rootView, toolbarBackIcon,
          toolbarDivider, toolbarLayout, playView, tabLayout, viewPager);
    }
    // If layout_toolbar is missing, for instance, the message ends with id/layout_toolbar and the
    // three later lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
