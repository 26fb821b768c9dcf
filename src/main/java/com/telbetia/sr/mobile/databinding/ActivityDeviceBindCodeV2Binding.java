/*
 * Binds the activity_device_bind_code_v2 layout, a FrameLayout root holding an EditText and two
 * TextViews. inflate creates the view tree and passes it to bind, the only creator of instances
 * since the constructor is private. bind looks up the three children in order and throws a
 * NullPointerException naming the first absent one, so a returned binding never holds a null
 * field. The root is reachable both through getRoot and the public container field, which point to
 * one object.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityDeviceBindCodeV2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText bindCodeInput;

  @NonNull
  public final TextView introText;

  @NonNull
  public final TextView nextText;

  @NonNull
  public final FrameLayout container;

  private ActivityDeviceBindCodeV2Binding(@NonNull FrameLayout rootView,
      @NonNull EditText bindCodeInput, @NonNull TextView introText, @NonNull TextView nextText,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.bindCodeInput = bindCodeInput;
    this.introText = introText;
    this.nextText = nextText;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceBindCodeV2Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root stays detached and gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceBindCodeV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params suited to that parent
    // while leaving attachment to the explicit check below; attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_device_bind_code_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceBindCodeV2Binding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id, which is reported below.
    int id;
    // Each id is recorded before its lookup, so breaking out leaves id on the failed child; if
    // et_bind_code and tv_intro exist but tv_next does not, the message names R.id.tv_next.
    missingId: {
      id = R.id.et_bind_code;
      EditText bindCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (bindCodeInput == null) {
        break missingId;
      }

      id = R.id.tv_intro;
      TextView introText = ViewBindings.findChildViewById(rootView, id);
      if (introText == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView nextText = ViewBindings.findChildViewById(rootView, id);
      if (nextText == null) {
        break missingId;
      }

      // Requires the root to be a FrameLayout; otherwise this cast throws ClassCastException.
      FrameLayout container = (FrameLayout) rootView;

      return new ActivityDeviceBindCodeV2Binding((FrameLayout) rootView, bindCodeInput, introText,
          nextText, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
