/*
 * Holds typed references to the views of the fragment_jieli_device_record layout: a divider image,
 * a content list inside a swipe-refresh view, and a guide list with its container. The inflate
 * methods create the layout and delegate to bind. bind checks each required child by id, reports
 * the first absent one through a NullPointerException naming it, and otherwise builds an instance
 * with final fields.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class FragmentJieliDeviceRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView dividerImage;

  /**
   * Same object as rootView and as getRoot(). bind casts the root to obtain it rather than looking
   * it up by id.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final RecyclerView contentList;

  @NonNull
  public final RecyclerView guideList;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final LinearLayout guideLayout;

  private FragmentJieliDeviceRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView dividerImage, @NonNull ConstraintLayout rootLayout,
      @NonNull RecyclerView contentList, @NonNull RecyclerView guideList,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull LinearLayout guideLayout) {
    this.rootView = rootView;
    this.dividerImage = dividerImage;
    this.rootLayout = rootLayout;
    this.contentList = contentList;
    this.guideList = guideList;
    this.swipeRefresh = swipeRefresh;
    this.guideLayout = guideLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJieliDeviceRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJieliDeviceRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root bind needs. Attaching
    // happens by hand below, and attachToParent true with a null parent throws on addView.
    View root = inflater.inflate(R.layout.fragment_jieli_device_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJieliDeviceRecordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_divider_1;
      ImageView dividerImage = ViewBindings.findChildViewById(rootView, id);
      if (dividerImage == null) {
        break missingId;
      }

      // This cast comes after the divider lookup, so a missing iv_divider_1 is reported before a
      // non-ConstraintLayout root could fail here with ClassCastException.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.rv_content;
      RecyclerView contentList = ViewBindings.findChildViewById(rootView, id);
      if (contentList == null) {
        break missingId;
      }

      id = R.id.rv_guide;
      RecyclerView guideList = ViewBindings.findChildViewById(rootView, id);
      if (guideList == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      // swipe_refresh_layout and rv_content are both searched from the root, so the binding does
      // not record which view contains which.
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.vg_guide;
      LinearLayout guideLayout = ViewBindings.findChildViewById(rootView, id);
      if (guideLayout == null) {
        break missingId;
      }

      return new FragmentJieliDeviceRecordBinding((ConstraintLayout) rootView, dividerImage,
          rootLayout, contentList, guideList, swipeRefresh, guideLayout);
    }
    // id still holds the last id tried, which is the missing one. getResourceName turns it into
    // the package:id/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
