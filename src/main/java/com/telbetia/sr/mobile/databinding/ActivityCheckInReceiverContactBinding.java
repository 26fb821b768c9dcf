/*
 * Binds the layout R.layout.activity_check_in_receiver_contact to typed references to its views,
 * so callers can reach them without their own lookups. Callers get an instance from one of the two
 * inflate methods, which build the view tree and pass its root to bind, or by calling bind on a
 * tree already inflated from that layout. bind looks up the children in a fixed order, stops at
 * the first missing one, and calls the private constructor only after all lookups have succeeded.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityCheckInReceiverContactBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etAddress;

  @NonNull
  public final ImageView ivAddressArrow;

  @NonNull
  public final ImageView ivDivider0;

  @NonNull
  public final ImageView ivDivider1;

  @NonNull
  public final ImageView ivPhoneArrow;

  @NonNull
  public final LinearLayout llName;

  @NonNull
  public final LinearLayout llPhone;

  @NonNull
  public final LinearLayout llRegion;

  @NonNull
  public final TextView tvAddressContent;

  @NonNull
  public final TextView tvAddressTitle;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvNameContent;

  @NonNull
  public final TextView tvNameTitle;

  @NonNull
  public final TextView tvPhoneContent;

  @NonNull
  public final TextView tvPhoneTitle;

  /**
   * This is the root view itself, not a child: bind passes the same cast rootView for both this
   * field and rootView, so vContainer and getRoot() return one object.
   */
  @NonNull
  public final ConstraintLayout vContainer;

  private ActivityCheckInReceiverContactBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etAddress, @NonNull ImageView ivAddressArrow, @NonNull ImageView ivDivider0,
      @NonNull ImageView ivDivider1, @NonNull ImageView ivPhoneArrow, @NonNull LinearLayout llName,
      @NonNull LinearLayout llPhone, @NonNull LinearLayout llRegion,
      @NonNull TextView tvAddressContent, @NonNull TextView tvAddressTitle,
      @NonNull TextView tvConfirm, @NonNull TextView tvNameContent, @NonNull TextView tvNameTitle,
      @NonNull TextView tvPhoneContent, @NonNull TextView tvPhoneTitle,
      @NonNull ConstraintLayout vContainer) {
    this.rootView = rootView;
    this.etAddress = etAddress;
    this.ivAddressArrow = ivAddressArrow;
    this.ivDivider0 = ivDivider0;
    this.ivDivider1 = ivDivider1;
    this.ivPhoneArrow = ivPhoneArrow;
    this.llName = llName;
    this.llPhone = llPhone;
    this.llRegion = llRegion;
    this.tvAddressContent = tvAddressContent;
    this.tvAddressTitle = tvAddressTitle;
    this.tvConfirm = tvConfirm;
    this.tvNameContent = tvNameContent;
    this.tvNameTitle = tvNameTitle;
    this.tvPhoneContent = tvPhoneContent;
    this.tvPhoneTitle = tvPhoneTitle;
    this.vContainer = vContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCheckInReceiverContactBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached, and the caller must place getRoot() wherever it needs
    // to go.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckInReceiverContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and attaching by hand below keeps the inflated layout root as the value bind
    // receives; with true, inflate would return parent instead, and bind would search the wrong
    // tree.
    View root = inflater.inflate(R.layout.activity_check_in_receiver_contact, parent, false);
    // A true attachToParent requires a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCheckInReceiverContactBinding bind(@NonNull View rootView) {
    // Every child view is required; the first one not found is reported by its resource name.
    int id;
    // Each break jumps past the end of this block, skipping the constructor, so the block is left
    // normally only through the return. The label and the String local below can share a name
    // because Java keeps labels in a separate namespace.
    missingId: {
      id = R.id.et_address;
      // findChildViewById searches rootView's descendants, not rootView itself. A view of the
      // wrong type under this ID fails with a ClassCastException at this assignment.
      EditText etAddress = ViewBindings.findChildViewById(rootView, id);
      if (etAddress == null) {
        break missingId;
      }

      id = R.id.iv_address_arrow;
      ImageView ivAddressArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivAddressArrow == null) {
        break missingId;
      }

      id = R.id.iv_divider_0;
      ImageView ivDivider0 = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider0 == null) {
        break missingId;
      }

      id = R.id.iv_divider_1;
      ImageView ivDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider1 == null) {
        break missingId;
      }

      id = R.id.iv_phone_arrow;
      ImageView ivPhoneArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoneArrow == null) {
        break missingId;
      }

      id = R.id.ll_name;
      LinearLayout llName = ViewBindings.findChildViewById(rootView, id);
      if (llName == null) {
        break missingId;
      }

      id = R.id.ll_phone;
      LinearLayout llPhone = ViewBindings.findChildViewById(rootView, id);
      if (llPhone == null) {
        break missingId;
      }

      id = R.id.ll_region;
      LinearLayout llRegion = ViewBindings.findChildViewById(rootView, id);
      if (llRegion == null) {
        break missingId;
      }

      id = R.id.tv_address_content;
      TextView tvAddressContent = ViewBindings.findChildViewById(rootView, id);
      if (tvAddressContent == null) {
        break missingId;
      }

      id = R.id.tv_address_title;
      TextView tvAddressTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAddressTitle == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_name_content;
      TextView tvNameContent = ViewBindings.findChildViewById(rootView, id);
      if (tvNameContent == null) {
        break missingId;
      }

      id = R.id.tv_name_title;
      TextView tvNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNameTitle == null) {
        break missingId;
      }

      id = R.id.tv_phone_content;
      TextView tvPhoneContent = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneContent == null) {
        break missingId;
      }

      id = R.id.tv_phone_title;
      TextView tvPhoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneTitle == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws a ClassCastException here, not the
      // missing-view error.
      ConstraintLayout vContainer = (ConstraintLayout) rootView;

      return new ActivityCheckInReceiverContactBinding((ConstraintLayout) rootView, etAddress,
          ivAddressArrow, ivDivider0, ivDivider1, ivPhoneArrow, llName, llPhone, llRegion,
          tvAddressContent, tvAddressTitle, tvConfirm, tvNameContent, tvNameTitle, tvPhoneContent,
          tvPhoneTitle, vContainer);
    }
    // id still holds the last ID tried. For example, with et_address present but iv_address_arrow
    // absent, the message carries that ID's full package:type/entry name, ending in
    // id/iv_address_arrow.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
