/*
 * Binds the layout fragment_read_picture_book: a toolbar with search and scan controls, a tab
 * strip with a pager, an age label and a stub for a load-failure view. inflate creates the tree
 * and defers to bind, which resolves each required child by id and then builds the holder. No
 * holder is created unless all nine children are present. Fields are public and final, so callers
 * read views directly without further lookups.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telbetia.sr.mobile.R;

public final class FragmentReadPictureBookBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView ageAreaText;

  @NonNull
  public final ConstraintLayout clSearch;

  @NonNull
  public final ConstraintLayout clToolbar;

  @NonNull
  public final ViewPager discoveryPager;

  @NonNull
  public final TabLayout discoveryTabs;

  @NonNull
  public final ImageView ivScan;

  @NonNull
  public final ImageView ivSearchIcon;

  @NonNull
  public final TextView searchHintText;

  /**
   * ViewStub.inflate replaces the stub in the hierarchy, but this field still points at the
   * detached stub afterwards. The inflated view has to be taken from inflate's return value or
   * looked up separately.
   */
  @NonNull
  public final ViewStub vsLoadFailed;

  /**
   * Parameters follow the field order, not the order in which bind finds the views, so the
   * constructor call at the end of bind reorders the lookups to match.
   */
  private FragmentReadPictureBookBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView ageAreaText, @NonNull ConstraintLayout clSearch,
      @NonNull ConstraintLayout clToolbar, @NonNull ViewPager discoveryPager,
      @NonNull TabLayout discoveryTabs, @NonNull ImageView ivScan,
      @NonNull ImageView ivSearchIcon, @NonNull TextView searchHintText,
      @NonNull ViewStub vsLoadFailed) {
    this.rootView = rootView;
    this.ageAreaText = ageAreaText;
    this.clSearch = clSearch;
    this.clToolbar = clToolbar;
    this.discoveryPager = discoveryPager;
    this.discoveryTabs = discoveryTabs;
    this.ivScan = ivScan;
    this.ivSearchIcon = ivSearchIcon;
    this.searchHintText = searchHintText;
    this.vsLoadFailed = vsLoadFailed;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReadPictureBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReadPictureBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_read_picture_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReadPictureBookBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    // Lookups follow the alphabetical order of the id names, which differ from the field names
    // here: tl_discovery feeds discoveryTabs, tv_age_area feeds ageAreaText, tv_search_hint feeds
    // searchHintText and vp_discovery feeds discoveryPager.
    missingId: {
      id = R.id.cl_search;
      ConstraintLayout clSearch = ViewBindings.findChildViewById(rootView, id);
      if (clSearch == null) {
        break missingId;
      }

      id = R.id.cl_toolbar;
      ConstraintLayout clToolbar = ViewBindings.findChildViewById(rootView, id);
      if (clToolbar == null) {
        break missingId;
      }

      id = R.id.iv_scan;
      ImageView ivScan = ViewBindings.findChildViewById(rootView, id);
      if (ivScan == null) {
        break missingId;
      }

      id = R.id.iv_search_icon;
      ImageView ivSearchIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchIcon == null) {
        break missingId;
      }

      id = R.id.tl_discovery;
      // findChildViewById is generic, so the declared type decides the cast. If the view with this
      // id is not a TabLayout, the assignment throws ClassCastException instead of taking the
      // break path.
      TabLayout discoveryTabs = ViewBindings.findChildViewById(rootView, id);
      if (discoveryTabs == null) {
        break missingId;
      }

      id = R.id.tv_age_area;
      TextView ageAreaText = ViewBindings.findChildViewById(rootView, id);
      if (ageAreaText == null) {
        break missingId;
      }

      id = R.id.tv_search_hint;
      TextView searchHintText = ViewBindings.findChildViewById(rootView, id);
      if (searchHintText == null) {
        break missingId;
      }

      id = R.id.vp_discovery;
      ViewPager discoveryPager = ViewBindings.findChildViewById(rootView, id);
      if (discoveryPager == null) {
        break missingId;
      }

      id = R.id.vs_load_failed;
      ViewStub vsLoadFailed = ViewBindings.findChildViewById(rootView, id);
      if (vsLoadFailed == null) {
        break missingId;
      }

      return new FragmentReadPictureBookBinding((ConstraintLayout) rootView, ageAreaText, clSearch,
          clToolbar, discoveryPager, discoveryTabs, ivScan, ivSearchIcon, searchHintText,
          vsLoadFailed);
    }
    // getResourceName yields the full package:id/entry form, so a missing pager is reported as
    // something like "Missing required view with ID: <package>:id/vp_discovery".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
