/*
 * Binds activity_modify_string, a LinearLayout root containing an EditText and a LinearLayout
 * content container, with ll aliasing the root. inflate hands its result to bind, which checks
 * et_postscript and then ll_content. It throws a NullPointerException that names the first one
 * missing.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityModifyStringBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etPostscript;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout ll;

  private ActivityModifyStringBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etPostscript, @NonNull LinearLayout llContent, @NonNull LinearLayout ll) {
    this.rootView = rootView;
    this.etPostscript = etPostscript;
    this.llContent = llContent;
    this.ll = ll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModifyStringBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModifyStringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root instead of the parent. addView then performs
    // any attachment and needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_modify_string, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModifyStringBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Example: if only ll_content is absent, etPostscript is found, id becomes R.id.ll_content,
    // and that name goes into the exception.
    missingId: {
      id = R.id.et_postscript;
      EditText etPostscript = ViewBindings.findChildViewById(rootView, id);
      if (etPostscript == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      // findChildViewById looks only below the root, so it cannot find the root itself; ll is
      // therefore the cast root, and ll and getRoot() are one object.
      LinearLayout ll = (LinearLayout) rootView;

      return new ActivityModifyStringBinding((LinearLayout) rootView, etPostscript, llContent, ll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
