/*
 * Gives typed access to five children of the fragment_wake_up_sleep_content layout. The inflate
 * overloads create the tree and pass its root to bind, which looks each child up by id. bind stops
 * at the first one missing; otherwise it builds the binding through the private constructor.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.CustomViewPager;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

public final class FragmentWakeUpSleepContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBackground;

  /**
   * ivLeftPoint and ivRightPoint share the EnhancedImageView type but come from distinct ids,
   * iv_left_point and iv_right_point.
   */
  @NonNull
  public final EnhancedImageView ivLeftPoint;

  @NonNull
  public final EnhancedImageView ivRightPoint;

  @NonNull
  public final Space spaceToolbar;

  /**
   * Found under R.id.view_pager; the layout entry must be a CustomViewPager for the typed lookup
   * in bind to succeed.
   */
  @NonNull
  public final CustomViewPager viewPager;

  private FragmentWakeUpSleepContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBackground, @NonNull EnhancedImageView ivLeftPoint,
      @NonNull EnhancedImageView ivRightPoint, @NonNull Space spaceToolbar,
      @NonNull CustomViewPager viewPager) {
    this.rootView = rootView;
    this.ivBackground = ivBackground;
    this.ivLeftPoint = ivLeftPoint;
    this.ivRightPoint = ivRightPoint;
    this.spaceToolbar = spaceToolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWakeUpSleepContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attach; the root then carries no layout params derived
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWakeUpSleepContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to build layout params and is told not to attach. A true
    // attachToParent with a null parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_wake_up_sleep_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWakeUpSleepContentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step records its id before searching, so breaking out leaves id at the missing child.
    // If space_toolbar is absent, id holds R.id.space_toolbar and view_pager is never looked up.
    missingId: {
      id = R.id.iv_background;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.iv_left_point;
      EnhancedImageView ivLeftPoint = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftPoint == null) {
        break missingId;
      }

      id = R.id.iv_right_point;
      EnhancedImageView ivRightPoint = ViewBindings.findChildViewById(rootView, id);
      if (ivRightPoint == null) {
        break missingId;
      }

      id = R.id.space_toolbar;
      Space spaceToolbar = ViewBindings.findChildViewById(rootView, id);
      if (spaceToolbar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      CustomViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Throws ClassCastException if the view given to bind is not itself a ConstraintLayout.
      return new FragmentWakeUpSleepContentBinding((ConstraintLayout) rootView, ivBackground,
          ivLeftPoint, ivRightPoint, spaceToolbar, viewPager);
    }
    // Only reached through a break; the resource name of the recorded id forms the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
