/*
 * Binds the verification code layout: a LinearLayout root holding three TextViews and a
 * VerifyCodeView. bind looks up the four children in a fixed order and builds the holder only if
 * all are present. Any absent child raises a NullPointerException with that id's resource name.
 * The inflate overloads create the tree first, while bind can also wrap a root inflated elsewhere.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.VerifyCodeView;

public final class ActivityRepairVerifyCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvGetVerifyCodeAgain;

  @NonNull
  public final TextView tvInputVerifyCodeTitle;

  @NonNull
  public final TextView tvVerifyCodeSendTo;

  /**
   * Found under the id verify_code, whose name differs from the field name, so a search for the
   * field name will not find the layout id.
   */
  @NonNull
  public final VerifyCodeView verifyCodeView;

  /**
   * Private, and every field is final, so a holder's views are fixed once bind returns.
   */
  private ActivityRepairVerifyCodeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvGetVerifyCodeAgain, @NonNull TextView tvInputVerifyCodeTitle,
      @NonNull TextView tvVerifyCodeSendTo, @NonNull VerifyCodeView verifyCodeView) {
    this.rootView = rootView;
    this.tvGetVerifyCodeAgain = tvGetVerifyCodeAgain;
    this.tvInputVerifyCodeTitle = tvInputVerifyCodeTitle;
    this.tvVerifyCodeSendTo = tvVerifyCodeSendTo;
    this.verifyCodeView = verifyCodeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRepairVerifyCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRepairVerifyCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the parent must be non-null, since addView is then called on it.
    View root = inflater.inflate(R.layout.activity_repair_verify_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRepairVerifyCodeBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out so that its id can be reported.
    int id;
    missingId: {
      id = R.id.tv_get_verify_code_again;
      TextView tvGetVerifyCodeAgain = ViewBindings.findChildViewById(rootView, id);
      if (tvGetVerifyCodeAgain == null) {
        break missingId;
      }

      id = R.id.tv_input_verify_code_title;
      TextView tvInputVerifyCodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvInputVerifyCodeTitle == null) {
        break missingId;
      }

      id = R.id.tv_verify_code_send_to;
      TextView tvVerifyCodeSendTo = ViewBindings.findChildViewById(rootView, id);
      if (tvVerifyCodeSendTo == null) {
        break missingId;
      }

      // Last lookup; reaching it means all three TextViews were found.
      id = R.id.verify_code;
      VerifyCodeView verifyCodeView = ViewBindings.findChildViewById(rootView, id);
      if (verifyCodeView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root of the layout is not a LinearLayout.
      return new ActivityRepairVerifyCodeBinding((LinearLayout) rootView, tvGetVerifyCodeAgain,
          tvInputVerifyCodeTitle, tvVerifyCodeSendTo, verifyCodeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
