/*
 * Binds a ConstraintLayout-rooted layout with nine required children, among them a TabLayout, a
 * ViewPager, a RecyclerView and a SwipeRefreshLayout, and exposes them as final fields. Both
 * inflate overloads inflate the layout and pass the root to bind. bind either finds every child by
 * id or throws before any binding exists.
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
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

public final class FragmentWeeklyUpdateTotalBinding implements ViewBinding {
  /**
   * getRoot returns this field, the same view bind received.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView divider;

  @NonNull
  public final EnhancedImageView extendIcon;

  @NonNull
  public final ImageView mask;

  @NonNull
  public final FrameLayout extendLayout;

  @NonNull
  public final RecyclerView tabRecyclerView;

  @NonNull
  public final SwipeRefreshLayout columnList;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tabSelectText;

  @NonNull
  public final ViewPager childPager;

  /**
   * Only bind calls this, and only once all nine lookups have returned non-null views.
   */
  private FragmentWeeklyUpdateTotalBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView divider, @NonNull EnhancedImageView extendIcon, @NonNull ImageView mask,
      @NonNull FrameLayout extendLayout, @NonNull RecyclerView tabRecyclerView,
      @NonNull SwipeRefreshLayout columnList, @NonNull TabLayout tabLayout,
      @NonNull TextView tabSelectText, @NonNull ViewPager childPager) {
    this.rootView = rootView;
    this.divider = divider;
    this.extendIcon = extendIcon;
    this.mask = mask;
    this.extendLayout = extendLayout;
    this.tabRecyclerView = tabRecyclerView;
    this.columnList = columnList;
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
  public static FragmentWeeklyUpdateTotalBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached. The
    // caller adds the root later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWeeklyUpdateTotalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes layout params here. Attaching happens in the next step,
    // so it comes before bind.
    View root = inflater.inflate(R.layout.fragment_weekly_update_total, parent, false);
    // A true flag with a null parent throws NullPointerException at addView. If bind then fails,
    // the root stays attached to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWeeklyUpdateTotalBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups follow the order below and stop at the first null, so only the earliest missing id
    // is ever reported.
    missingId: {
      id = R.id.iv_divider;
      ImageView divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iv_extend;
      EnhancedImageView extendIcon = ViewBindings.findChildViewById(rootView, id);
      if (extendIcon == null) {
        break missingId;
      }

      id = R.id.iv_mask;
      ImageView mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.layout_extend;
      FrameLayout extendLayout = ViewBindings.findChildViewById(rootView, id);
      if (extendLayout == null) {
        break missingId;
      }

      id = R.id.rv_tab;
      RecyclerView tabRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (tabRecyclerView == null) {
        break missingId;
      }

      id = R.id.srl_column_list;
      SwipeRefreshLayout columnList = ViewBindings.findChildViewById(rootView, id);
      if (columnList == null) {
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
      // The assignment's implicit cast fails with ClassCastException if the view found at vp_child
      // is not this ViewPager type.
      ViewPager childPager = ViewBindings.findChildViewById(rootView, id);
      if (childPager == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout at the top of the layout.
      return new FragmentWeeklyUpdateTotalBinding((ConstraintLayout) rootView, divider, extendIcon,
          mask, extendLayout, tabRecyclerView, columnList, tabLayout, tabSelectText, childPager);
    }
    // Example: if iv_divider, iv_extend, iv_mask and layout_extend are found but rv_tab is absent,
    // id holds R.id.rv_tab. The last three ids are never searched, and the message carries
    // rv_tab's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
