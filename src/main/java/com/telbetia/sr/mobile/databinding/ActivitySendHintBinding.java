/*
 * Binds the activity_send_hint layout, a LinearLayout holding a Button and an EditText, into an
 * object with one final field per view. The inflate overloads build the tree and then call bind,
 * which checks both views before the private constructor runs.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivitySendHintBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final Button btnSend;

  @NonNull
  public final EditText etHint;

  @NonNull
  public final LinearLayout rootLayout;

  private ActivitySendHintBinding(@NonNull LinearLayout root, @NonNull Button btnSend,
      @NonNull EditText etHint, @NonNull LinearLayout rootLayout) {
    this.root = root;
    this.btnSend = btnSend;
    this.etHint = etHint;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivitySendHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySendHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind gets the same root either way; parent must be
    // non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.activity_send_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySendHintBinding bind(@NonNull View rootView) {
    // id tracks the current lookup so that the error below reports the view that failed.
    int id;
    missingId: {
      id = R.id.btn_send;
      Button btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.et_hint;
      EditText etHint = ViewBindings.findChildViewById(rootView, id);
      if (etHint == null) {
        break missingId;
      }

      // The root itself, cast and not looked up; this throws ClassCastException if the layout root
      // is not a LinearLayout.
      LinearLayout rootLayout = (LinearLayout) rootView;

      return new ActivitySendHintBinding((LinearLayout) rootView, btnSend, etHint, rootLayout);
    }
    // Reached only by a break; for example, if btn_send is present but et_hint is not, the message
    // names et_hint.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
