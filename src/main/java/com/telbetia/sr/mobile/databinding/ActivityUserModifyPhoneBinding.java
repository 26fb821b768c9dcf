/*
 * Binds the three required views of activity_user_modify_phone: two EditText fields and a
 * TextView. inflate builds the layout and passes its root to bind. bind finds et_account, et_sms
 * and tv_sms in that order and either returns a binding over them or throws with the first missing
 * id. getRoot returns the root.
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

/**
 * Every field is set once, in the private constructor, from views that bind has already checked.
 */
public final class ActivityUserModifyPhoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etAccount;

  @NonNull
  public final EditText etSms;

  @NonNull
  public final TextView tvSms;

  /**
   * Only bind calls this, after all three views have been found.
   */
  private ActivityUserModifyPhoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etAccount, @NonNull EditText etSms, @NonNull TextView tvSms) {
    this.rootView = rootView;
    this.etAccount = etAccount;
    this.etSms = etSms;
    this.tvSms = tvSms;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and no attaching.
   */
  @NonNull
  public static ActivityUserModifyPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is attached only through addView, and only when attachToParent is true; parent must
   * then be non-null.
   */
  @NonNull
  public static ActivityUserModifyPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_user_modify_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, and the ids are searched for below it, not on rootView
   * itself.
   */
  @NonNull
  public static ActivityUserModifyPhoneBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // If both et_sms and tv_sms were missing, the exception would report et_sms, because the
      // checks run top to bottom and stop at the first failure.
      id = R.id.et_account;
      EditText etAccount = ViewBindings.findChildViewById(rootView, id);
      if (etAccount == null) {
        break missingId;
      }

      id = R.id.et_sms;
      EditText etSms = ViewBindings.findChildViewById(rootView, id);
      if (etSms == null) {
        break missingId;
      }

      id = R.id.tv_sms;
      TextView tvSms = ViewBindings.findChildViewById(rootView, id);
      if (tvSms == null) {
        break missingId;
      }

      return new ActivityUserModifyPhoneBinding((ConstraintLayout) rootView, etAccount, etSms,
          tvSms);
    }
    // id still holds the resource id of the lookup that failed, and its resource name becomes part
    // of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
