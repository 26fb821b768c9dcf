/*
 * Binds the activity_user_personal_information_export layout, rooted in a ConstraintLayout, to
 * thirteen typed child references, among them two nested ConstraintLayout containers, layout_email
 * and layout_sms. The static inflate overloads build the view tree and always finish in bind. bind
 * resolves the children one by one and constructs the binding only when all thirteen exist.
 * Callers reach the views through the public final fields and getRoot.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.VerifyCodeView;

/**
 * {@code R.layout.activity_user_personal_information_export} 布局的视图绑定。
 *
 * 以下为视图字段：
 *
 * - {@code emailEditText}：{@link EditText}
 * - {@code deleteIcon}：{@link ImageView}
 * - {@code emailLayout}：{@link ConstraintLayout}
 * - {@code smsLayout}：{@link ConstraintLayout}
 * - {@code commitButton}：{@link TextView}
 * - {@code emailAddressLabel}：{@link TextView}
 * - {@code emailAddressText}：{@link TextView}
 * - {@code exportDescription}：{@link TextView}
 * - {@code getVerifyCodeAgainText}：{@link TextView}
 * - {@code inputVerifyCodeTitle}：{@link TextView}
 * - {@code smsDescription}：{@link TextView}
 * - {@code verifyCodeSendToText}：{@link TextView}
 * - {@code verifyCodeView}：{@link VerifyCodeView}
 */
public final class ActivityUserPersonalInformationExportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText emailEditText;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final ConstraintLayout emailLayout;

  @NonNull
  public final ConstraintLayout smsLayout;

  @NonNull
  public final TextView commitButton;

  @NonNull
  public final TextView emailAddressLabel;

  @NonNull
  public final TextView emailAddressText;

  @NonNull
  public final TextView exportDescription;

  @NonNull
  public final TextView getVerifyCodeAgainText;

  @NonNull
  public final TextView inputVerifyCodeTitle;

  @NonNull
  public final TextView smsDescription;

  @NonNull
  public final TextView verifyCodeSendToText;

  @NonNull
  public final VerifyCodeView verifyCodeView;

  /**
   * Private, so bind is the only way to obtain an instance. The argument order must match the call
   * in bind: eight parameters share the TextView type, so a swapped pair would still compile.
   */
  private ActivityUserPersonalInformationExportBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText emailEditText, @NonNull ImageView deleteIcon,
      @NonNull ConstraintLayout emailLayout, @NonNull ConstraintLayout smsLayout,
      @NonNull TextView commitButton, @NonNull TextView emailAddressLabel,
      @NonNull TextView emailAddressText, @NonNull TextView exportDescription,
      @NonNull TextView getVerifyCodeAgainText, @NonNull TextView inputVerifyCodeTitle,
      @NonNull TextView smsDescription, @NonNull TextView verifyCodeSendToText,
      @NonNull VerifyCodeView verifyCodeView) {
    this.rootView = rootView;
    this.emailEditText = emailEditText;
    this.deleteIcon = deleteIcon;
    this.emailLayout = emailLayout;
    this.smsLayout = smsLayout;
    this.commitButton = commitButton;
    this.emailAddressLabel = emailAddressLabel;
    this.emailAddressText = emailAddressText;
    this.exportDescription = exportDescription;
    this.getVerifyCodeAgainText = getVerifyCodeAgainText;
    this.inputVerifyCodeTitle = inputVerifyCodeTitle;
    this.smsDescription = smsDescription;
    this.verifyCodeSendToText = verifyCodeSendToText;
    this.verifyCodeView = verifyCodeView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserPersonalInformationExportBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the caller must add the result to a window or
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserPersonalInformationExportBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout root, which is what bind
    // expects. Inflating with true would return the parent instead.
    View root = inflater.inflate(R.layout.activity_user_personal_information_export, parent, false);
    // Needs a non-null parent when true, since addView is invoked on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserPersonalInformationExportBinding bind(@NonNull View rootView) {
    // 任一必需视图缺失时跳出，并报告其资源 ID
    int id;
    // Thirteen sequential lookups share one id variable. The lookup that fails leaves its ID there
    // for the message built after the block.
    missingId: {
      id = R.id.et_email;
      // If rootView is not a ViewGroup, findChildViewById returns null, so binding fails here on
      // the first ID, et_email.
      EditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = R.id.layout_email;
      ConstraintLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.layout_sms;
      ConstraintLayout smsLayout = ViewBindings.findChildViewById(rootView, id);
      if (smsLayout == null) {
        break missingId;
      }

      id = R.id.tv_commit;
      TextView commitButton = ViewBindings.findChildViewById(rootView, id);
      if (commitButton == null) {
        break missingId;
      }

      id = R.id.tv_email_address;
      TextView emailAddressLabel = ViewBindings.findChildViewById(rootView, id);
      if (emailAddressLabel == null) {
        break missingId;
      }

      id = R.id.tv_email_address_content;
      TextView emailAddressText = ViewBindings.findChildViewById(rootView, id);
      if (emailAddressText == null) {
        break missingId;
      }

      id = R.id.tv_export_description;
      TextView exportDescription = ViewBindings.findChildViewById(rootView, id);
      if (exportDescription == null) {
        break missingId;
      }

      id = R.id.tv_get_verify_code_again;
      TextView getVerifyCodeAgainText = ViewBindings.findChildViewById(rootView, id);
      if (getVerifyCodeAgainText == null) {
        break missingId;
      }

      id = R.id.tv_input_verify_code_title;
      TextView inputVerifyCodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (inputVerifyCodeTitle == null) {
        break missingId;
      }

      id = R.id.tv_sms_description;
      TextView smsDescription = ViewBindings.findChildViewById(rootView, id);
      if (smsDescription == null) {
        break missingId;
      }

      id = R.id.tv_verify_code_send_to;
      TextView verifyCodeSendToText = ViewBindings.findChildViewById(rootView, id);
      if (verifyCodeSendToText == null) {
        break missingId;
      }

      id = R.id.verify_code;
      // This is the last required child; only when this lookup succeeds does control reach the
      // constructor call.
      VerifyCodeView verifyCodeView = ViewBindings.findChildViewById(rootView, id);
      if (verifyCodeView == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout. Any other root class throws
      // ClassCastException here, after all lookups have passed.
      return new ActivityUserPersonalInformationExportBinding((ConstraintLayout) rootView,
          emailEditText, deleteIcon, emailLayout, smsLayout, commitButton, emailAddressLabel,
          emailAddressText, exportDescription, getVerifyCodeAgainText, inputVerifyCodeTitle,
          smsDescription, verifyCodeSendToText, verifyCodeView);
    }
    // For example, if every view is present except tv_sms_description, id holds that ID here, and
    // the lookups for tv_verify_code_send_to and verify_code were skipped.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as NullPointerException, so a caller that catches only other exception
    // types will not intercept it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
