/*
 * Binds the item_uploaded_and_draft layout: a ConstraintLayout root, two divider images and three
 * text views. Both inflate overloads pass the new tree to bind, which resolves the children and
 * calls the private constructor. Unlike the other public fields, contentLayout is not a child but
 * the root itself, so getRoot and contentLayout return the same object.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ItemUploadedAndDraftBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same instance as rootView; set from a cast in bind, not from a lookup.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView divider0;

  @NonNull
  public final ImageView divider1;

  @NonNull
  public final TextView draftText;

  @NonNull
  public final TextView shareText;

  @NonNull
  public final TextView uploadedText;

  private ItemUploadedAndDraftBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView divider0,
      @NonNull ImageView divider1, @NonNull TextView draftText, @NonNull TextView shareText,
      @NonNull TextView uploadedText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.divider0 = divider0;
    this.divider1 = divider1;
    this.draftText = draftText;
    this.shareText = shareText;
    this.uploadedText = uploadedText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUploadedAndDraftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUploadedAndDraftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the item root; the parent only supplies
    // layout params here.
    View root = inflater.inflate(R.layout.item_uploaded_and_draft, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUploadedAndDraftBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its ID.
    int id;
    missingId: {
      // The root is taken by cast because the lookups below search only its descendants. This cast
      // runs before any lookup, so a root that is not a ConstraintLayout throws ClassCastException
      // even when every child is present.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      // From here the order decides which ID is reported: if iv_divider_1 and tv_share are both
      // absent, the message names iv_divider_1.
      id = R.id.iv_divider_0;
      ImageView divider0 = ViewBindings.findChildViewById(rootView, id);
      if (divider0 == null) {
        break missingId;
      }

      id = R.id.iv_divider_1;
      ImageView divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.tv_draft;
      TextView draftText = ViewBindings.findChildViewById(rootView, id);
      if (draftText == null) {
        break missingId;
      }

      id = R.id.tv_share;
      TextView shareText = ViewBindings.findChildViewById(rootView, id);
      if (shareText == null) {
        break missingId;
      }

      id = R.id.tv_uploaded;
      TextView uploadedText = ViewBindings.findChildViewById(rootView, id);
      if (uploadedText == null) {
        break missingId;
      }

      // Passes the same object twice, once as the private root and once as contentLayout.
      return new ItemUploadedAndDraftBinding((ConstraintLayout) rootView, contentLayout, divider0,
          divider1, draftText, shareText, uploadedText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
