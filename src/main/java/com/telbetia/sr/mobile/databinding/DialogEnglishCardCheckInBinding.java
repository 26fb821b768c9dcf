/*
 * Gives typed access to the views of the dialog_english_card_check_in layout: a ConstraintLayout,
 * an EditText, an ImageView and two TextViews under a FrameLayout root. Callers get it through
 * inflate, which builds the tree and calls bind, or through bind on an existing tree. bind checks
 * five ids in order and either builds the binding or throws for the first one missing. flRoot and
 * the private rootView hold the same FrameLayout.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class DialogEnglishCardCheckInBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final FrameLayout flRoot;

  @NonNull
  public final ImageView ivDialogTitle;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvDesc;

  private DialogEnglishCardCheckInBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull EditText etInput,
      @NonNull FrameLayout flRoot, @NonNull ImageView ivDialogTitle, @NonNull TextView tvConfirm,
      @NonNull TextView tvDesc) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.etInput = etInput;
    this.flRoot = flRoot;
    this.ivDialogTitle = ivDialogTitle;
    this.tvConfirm = tvConfirm;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEnglishCardCheckInBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached so the caller can attach getRoot where it
    // is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEnglishCardCheckInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_english_card_check_in, parent, false);
    // attachToParent true needs a non-null parent; otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEnglishCardCheckInBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.et_input;
      EditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      // Taken from the root by a cast between two lookups. It does not touch id, so a failure
      // after this still reports a real child id. A root that is not a FrameLayout throws
      // ClassCastException.
      FrameLayout flRoot = (FrameLayout) rootView;

      id = R.id.iv_dialog_title;
      ImageView ivDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivDialogTitle == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      return new DialogEnglishCardCheckInBinding((FrameLayout) rootView, clContent, etInput, flRoot,
          ivDialogTitle, tvConfirm, tvDesc);
    }
    // For example, a tree containing cl_content and et_input but no iv_dialog_title breaks at the
    // third check, and the message carries iv_dialog_title as package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
