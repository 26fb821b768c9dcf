/*
 * Binds the activity_picture_book_column_special layout and exposes ten typed child views under a
 * ConstraintLayout root. These include image views, a FrameLayout, a player view, a RecyclerView,
 * a SwipeRefreshLayout, a TabLayout, a TextView and a ViewPager. Both inflate overloads end in
 * bind, which looks up every child by id in a fixed order and builds the binding only if all ten
 * exist. Otherwise it throws, naming the first missing id.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.content.PlaySimpleControllerView;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

public final class ActivityPictureBookColumnSpecialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under R.id.iv_divider.
   */
  @NonNull
  public final ImageView dividerImage;

  /**
   * Found under R.id.iv_extend.
   */
  @NonNull
  public final EnhancedImageView extendImage;

  /**
   * Found under R.id.iv_mask.
   */
  @NonNull
  public final ImageView maskImage;

  /**
   * Found under R.id.layout_extend.
   */
  @NonNull
  public final FrameLayout extendLayout;

  @NonNull
  public final PlaySimpleControllerView playView;

  /**
   * Found under R.id.rv_tab.
   */
  @NonNull
  public final RecyclerView tabList;

  /**
   * Found under R.id.srl_column_list, not an id matching the field name.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Found under R.id.tv_tab_select.
   */
  @NonNull
  public final TextView tabSelectText;

  /**
   * Found under R.id.vp_child.
   */
  @NonNull
  public final ViewPager childPager;

  /**
   * Only bind calls this, once every lookup has returned a view, so each stored reference is
   * non-null.
   */
  private ActivityPictureBookColumnSpecialBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView dividerImage, @NonNull EnhancedImageView extendImage,
      @NonNull ImageView maskImage, @NonNull FrameLayout extendLayout,
      @NonNull PlaySimpleControllerView playView, @NonNull RecyclerView tabList,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull TabLayout tabLayout,
      @NonNull TextView tabSelectText, @NonNull ViewPager childPager) {
    this.rootView = rootView;
    this.dividerImage = dividerImage;
    this.extendImage = extendImage;
    this.maskImage = maskImage;
    this.extendLayout = extendLayout;
    this.playView = playView;
    this.tabList = tabList;
    this.refreshLayout = refreshLayout;
    this.tabLayout = tabLayout;
    this.tabSelectText = tabSelectText;
    this.childPager = childPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPictureBookColumnSpecialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is handed to the inflater with attachToRoot false, so it only shapes the root's
   * layout params. When attachToParent is true, addView attaches the root afterwards, and parent
   * must then be non-null.
   */
  @NonNull
  public static ActivityPictureBookColumnSpecialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_picture_book_column_special, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPictureBookColumnSpecialBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any lookup that returns null breaks out of this labeled block, skipping the return. id then
    // still holds the id that was not found, and the lookups after it are skipped.
    missingId: {
      id = R.id.iv_divider;
      ImageView dividerImage = ViewBindings.findChildViewById(rootView, id);
      if (dividerImage == null) {
        break missingId;
      }

      id = R.id.iv_extend;
      EnhancedImageView extendImage = ViewBindings.findChildViewById(rootView, id);
      if (extendImage == null) {
        break missingId;
      }

      id = R.id.iv_mask;
      ImageView maskImage = ViewBindings.findChildViewById(rootView, id);
      if (maskImage == null) {
        break missingId;
      }

      id = R.id.layout_extend;
      FrameLayout extendLayout = ViewBindings.findChildViewById(rootView, id);
      if (extendLayout == null) {
        break missingId;
      }

      id = R.id.play_view;
      PlaySimpleControllerView playView = ViewBindings.findChildViewById(rootView, id);
      if (playView == null) {
        break missingId;
      }

      id = R.id.rv_tab;
      RecyclerView tabList = ViewBindings.findChildViewById(rootView, id);
      if (tabList == null) {
        break missingId;
      }

      id = R.id.srl_column_list;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_tab_select;
      TextView tabSelectText = ViewBindings.findChildViewById(rootView, id);
      if (tabSelectText == null) {
        break missingId;
      }

      id = R.id.vp_child;
      ViewPager childPager = ViewBindings.findChildViewById(rootView, id);
      if (childPager == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded. A root that is not a ConstraintLayout makes
      // this cast throw ClassCastException.
      return new ActivityPictureBookColumnSpecialBinding((ConstraintLayout) rootView, dividerImage,
          extendImage, maskImage, extendLayout, playView, tabList, refreshLayout, tabLayout,
          tabSelectText, childPager);
    }
    // Example: if tab_layout is absent, id equals R.id.tab_layout, so the message names tab_layout
    // even if tv_tab_select and vp_child are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
