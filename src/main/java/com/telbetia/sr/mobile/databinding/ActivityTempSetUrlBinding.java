/*
 * Binds the two views of R.layout.activity_temp_set_url, an EditText found through et_input and a
 * TextView found through tv_save, to final fields. inflate inflates the layout and passes the root
 * to bind. bind throws NullPointerException naming the missing ID, or otherwise builds the binding
 * around a ConstraintLayout root.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityTempSetUrlBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText input;

  @NonNull
  public final TextView saveText;

  private ActivityTempSetUrlBinding(@NonNull ConstraintLayout rootView, @NonNull EditText input,
      @NonNull TextView saveText) {
    this.rootView = rootView;
    this.input = input;
    this.saveText = saveText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTempSetUrlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params during inflation. When attachToParent is true, addView
   * attaches the root, which needs a non-null parent, and bind still receives the inflated root.
   */
  @NonNull
  public static ActivityTempSetUrlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_temp_set_url, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTempSetUrlBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // The et_input lookup runs first, so if both views are absent the message names et_input;
    // tv_save is reported only when et_input is present.
    missingId: {
      id = R.id.et_input;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView saveText = ViewBindings.findChildViewById(rootView, id);
      if (saveText == null) {
        break missingId;
      }

      // The root is cast here only after both lookups succeed, so a root that is not a
      // ConstraintLayout throws ClassCastException at this point.
      return new ActivityTempSetUrlBinding((ConstraintLayout) rootView, input, saveText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
