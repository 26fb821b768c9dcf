/*
 * Binds the name input screen: inflate builds R.layout.activity_input_name and bind finds an
 * EditText with id et_nickname and a LinearLayout with id ll_content, then stores them with the
 * root. Callers get either a fully populated instance or a NullPointerException naming the first
 * absent id.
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

public final class ActivityInputNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llContent;

  /**
   * Looked up as et_nickname; the field drops the et_ prefix that the id carries.
   */
  @NonNull
  public final EditText nickname;

  /**
   * Same object as rootView, exposed as a public field.
   */
  @NonNull
  public final LinearLayout root;

  /**
   * nickname comes before llContent here although the fields are declared the other way round;
   * bind passes them positionally in this order.
   */
  private ActivityInputNameBinding(@NonNull LinearLayout rootView, @NonNull EditText nickname,
      @NonNull LinearLayout llContent, @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.llContent = llContent;
    this.nickname = nickname;
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInputNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInputNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_input_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInputNameBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // With both et_nickname and ll_content missing, the first check exits and the message names
    // et_nickname.
    missingId: {
      id = R.id.et_nickname;
      EditText nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      // The cast runs only after both lookups succeed, so a missing child is reported ahead of a
      // wrong root type.
      LinearLayout root = (LinearLayout) rootView;

      return new ActivityInputNameBinding((LinearLayout) rootView, nickname, llContent, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
