/*
 * Holds typed references to three child views of the activity_record_story_content_complete
 * layout, found under its ConstraintLayout root. The inflate overloads create the layout and hand
 * its root to bind. bind looks up the three children in order and throws a NullPointerException
 * naming the first that is absent.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.CustomViewPager;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

public final class ActivityRecordStoryContentCompleteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EnhancedImageView ivToolbarBackground;

  /**
   * vpContent is a plain ViewPager while vpTitle uses CustomViewPager. Each lookup result is cast
   * to its variable's type, so a view of the wrong class under either id fails with
   * ClassCastException.
   */
  @NonNull
  public final ViewPager vpContent;

  @NonNull
  public final CustomViewPager vpTitle;

  private ActivityRecordStoryContentCompleteBinding(@NonNull ConstraintLayout rootView,
      @NonNull EnhancedImageView ivToolbarBackground, @NonNull ViewPager vpContent,
      @NonNull CustomViewPager vpTitle) {
    this.rootView = rootView;
    this.ivToolbarBackground = ivToolbarBackground;
    this.vpContent = vpContent;
    this.vpTitle = vpTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecordStoryContentCompleteBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecordStoryContentCompleteBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the call returns the layout root itself, which bind requires;
    // attaching is done by hand below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_record_story_content_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecordStoryContentCompleteBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Each null result breaks out to the throw below, carrying the id of the missing view in id.
    missingId: {
      id = R.id.iv_toolbar_background;
      EnhancedImageView ivToolbarBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivToolbarBackground == null) {
        break missingId;
      }

      id = R.id.vp_content;
      ViewPager vpContent = ViewBindings.findChildViewById(rootView, id);
      if (vpContent == null) {
        break missingId;
      }

      id = R.id.vp_title;
      CustomViewPager vpTitle = ViewBindings.findChildViewById(rootView, id);
      if (vpTitle == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityRecordStoryContentCompleteBinding((ConstraintLayout) rootView,
          ivToolbarBackground, vpContent, vpTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
