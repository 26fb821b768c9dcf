/*
 * Binds the content guide layout's views to typed final fields; its root is a LinearLayout, not a
 * ConstraintLayout. inflate creates the layout from its resource and passes the root to bind,
 * which can also be used on an inflated root directly. bind looks up four children in order and
 * fails at the first missing one with an exception naming it. It then reuses the root as
 * containerLayout.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.PressAnimView;

public final class ActivityContentGuideBinding implements ViewBinding {
  /**
   * Same object as containerLayout. The root must be a LinearLayout for the casts in bind to
   * succeed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDevice;

  @NonNull
  public final ImageView ivLight;

  @NonNull
  public final PressAnimView pressAnimView;

  @NonNull
  public final TextView tvNoContentIntro;

  @NonNull
  public final LinearLayout containerLayout;

  /**
   * Private; bind calls it only after every lookup has returned a view.
   */
  private ActivityContentGuideBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivDevice,
      @NonNull ImageView ivLight, @NonNull PressAnimView pressAnimView,
      @NonNull TextView tvNoContentIntro, @NonNull LinearLayout containerLayout) {
    this.rootView = rootView;
    this.ivDevice = ivDevice;
    this.ivLight = ivLight;
    this.pressAnimView = pressAnimView;
    this.tvNoContentIntro = tvNoContentIntro;
    this.containerLayout = containerLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContentGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContentGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaches manually after inflating with false, so the layout root is what gets bound. A null
    // parent combined with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.activity_content_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContentGuideBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view is reported by name.
    int id;
    // Any failed null check breaks out of this labeled block to the error path below.
    missingId: {
      id = R.id.iv_device;
      ImageView ivDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivDevice == null) {
        break missingId;
      }

      id = R.id.iv_light;
      ImageView ivLight = ViewBindings.findChildViewById(rootView, id);
      if (ivLight == null) {
        break missingId;
      }

      id = R.id.press_anim_view;
      // The custom view type must match what the layout declares at this id.
      PressAnimView pressAnimView = ViewBindings.findChildViewById(rootView, id);
      if (pressAnimView == null) {
        break missingId;
      }

      id = R.id.tv_no_content_intro;
      TextView tvNoContentIntro = ViewBindings.findChildViewById(rootView, id);
      if (tvNoContentIntro == null) {
        break missingId;
      }

      // Cast only after all lookups succeed; a root of another type throws ClassCastException
      // here.
      LinearLayout containerLayout = (LinearLayout) rootView;

      return new ActivityContentGuideBinding((LinearLayout) rootView, ivDevice, ivLight,
          pressAnimView, tvNoContentIntro, containerLayout);
    }
    // id still holds the id that failed, converted to its package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
