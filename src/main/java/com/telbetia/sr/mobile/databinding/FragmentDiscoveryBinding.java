/*
 * Binds the discovery screen under a ConstraintLayout root. bind finds ten children by id (two
 * ConstraintLayouts, two ImageViews, a TabLayout, two TextViews, a ViewPager and two ViewStubs),
 * and the private constructor stores them in public final fields. inflate builds the tree from
 * R.layout.fragment_discovery and delegates to bind, so both entry points share one failure: a
 * NullPointerException naming the first missing id. No field here aliases the root; it is reached
 * only through getRoot.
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

public final class FragmentDiscoveryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clSearch;

  @NonNull
  public final ConstraintLayout clToolbar;

  @NonNull
  public final ImageView ivSearchIcon;

  @NonNull
  public final ImageView ivToolbarBack;

  @NonNull
  public final TabLayout tlDiscovery;

  @NonNull
  public final TextView tvAgeArea;

  @NonNull
  public final TextView tvSearchHint;

  @NonNull
  public final ViewPager vpDiscovery;

  /**
   * Holds the ViewStub found at bind time. Inflating a ViewStub replaces it in its parent, so
   * afterwards this field still refers to the stub, not to the view that took its place.
   */
  @NonNull
  public final ViewStub vsLoadFailed;

  @NonNull
  public final ViewStub vsNoDevice;

  private FragmentDiscoveryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clSearch, @NonNull ConstraintLayout clToolbar,
      @NonNull ImageView ivSearchIcon, @NonNull ImageView ivToolbarBack,
      @NonNull TabLayout tlDiscovery, @NonNull TextView tvAgeArea, @NonNull TextView tvSearchHint,
      @NonNull ViewPager vpDiscovery, @NonNull ViewStub vsLoadFailed,
      @NonNull ViewStub vsNoDevice) {
    this.rootView = rootView;
    this.clSearch = clSearch;
    this.clToolbar = clToolbar;
    this.ivSearchIcon = ivSearchIcon;
    this.ivToolbarBack = ivToolbarBack;
    this.tlDiscovery = tlDiscovery;
    this.tvAgeArea = tvAgeArea;
    this.tvSearchHint = tvSearchHint;
    this.vpDiscovery = vpDiscovery;
    this.vsLoadFailed = vsLoadFailed;
    this.vsNoDevice = vsNoDevice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiscoveryBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching: the caller places the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiscoveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the result is the layout root passed to bind, with layout params
    // from parent when one is given.
    View root = inflater.inflate(R.layout.fragment_discovery, parent, false);
    // Needs a non-null parent when true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiscoveryBinding bind(@NonNull View rootView) {
    // Breaking out of missingId leaves id set to the view that was not found.
    int id;
    // Views are checked in the order written, so reordering these steps changes which id an error
    // names when several views are missing.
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

      id = R.id.iv_search_icon;
      ImageView ivSearchIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchIcon == null) {
        break missingId;
      }

      id = R.id.iv_toolbar_back;
      ImageView ivToolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (ivToolbarBack == null) {
        break missingId;
      }

      id = R.id.tl_discovery;
      TabLayout tlDiscovery = ViewBindings.findChildViewById(rootView, id);
      if (tlDiscovery == null) {
        break missingId;
      }

      id = R.id.tv_age_area;
      TextView tvAgeArea = ViewBindings.findChildViewById(rootView, id);
      if (tvAgeArea == null) {
        break missingId;
      }

      id = R.id.tv_search_hint;
      TextView tvSearchHint = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchHint == null) {
        break missingId;
      }

      id = R.id.vp_discovery;
      ViewPager vpDiscovery = ViewBindings.findChildViewById(rootView, id);
      if (vpDiscovery == null) {
        break missingId;
      }

      id = R.id.vs_load_failed;
      ViewStub vsLoadFailed = ViewBindings.findChildViewById(rootView, id);
      if (vsLoadFailed == null) {
        break missingId;
      }

      id = R.id.vs_no_device;
      ViewStub vsNoDevice = ViewBindings.findChildViewById(rootView, id);
      if (vsNoDevice == null) {
        break missingId;
      }

      // Only reached once all ten lookups succeed; the root cast then throws ClassCastException if
      // the layout root is not a ConstraintLayout.
      return new FragmentDiscoveryBinding((ConstraintLayout) rootView, clSearch, clToolbar,
          ivSearchIcon, ivToolbarBack, tlDiscovery, tvAgeArea, tvSearchHint, vpDiscovery,
          vsLoadFailed, vsNoDevice);
    }
    // Example: with tl_discovery absent, the lookups stop after iv_toolbar_back and the message
    // ends in id/tl_discovery, even if later views are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
