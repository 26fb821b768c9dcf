/*
 * Binds the custom view pager of a layout whose root LinearLayout is also exposed as
 * rootContainer. Both inflate methods end in bind, which requires only view_pager and throws a
 * NullPointerException naming that id if it is absent.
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

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.CustomViewPager;

public final class ActivityDevicePushMusicContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same instance as rootView, taken from the cast root rather than looked up by id.
   */
  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final CustomViewPager viewPager;

  private ActivityDevicePushMusicContainerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rootContainer, @NonNull CustomViewPager viewPager) {
    this.rootView = rootView;
    this.rootContainer = rootContainer;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDevicePushMusicContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDevicePushMusicContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the root to parent only when attachToParent is true;
    // in that case parent must be non-null.
    View root = inflater.inflate(R.layout.activity_device_push_music_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDevicePushMusicContainerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.view_pager;
      CustomViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast happens after the single lookup passes, so a root that is not a LinearLayout
      // raises ClassCastException rather than the missing-view error.
      LinearLayout rootContainer = (LinearLayout) rootView;

      return new ActivityDevicePushMusicContainerBinding((LinearLayout) rootView, rootContainer,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
