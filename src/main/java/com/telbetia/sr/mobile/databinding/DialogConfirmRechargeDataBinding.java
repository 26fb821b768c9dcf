/*
 * Binds the recharge-confirmation dialog layout to typed view fields. Each inflate overload loads
 * dialog_confirm_recharge_data and passes the resulting tree to bind. bind looks up every required
 * child by id and hands them all to the private constructor, so a binding either holds every view
 * or is never created. The root ConstraintLayout is stored twice, as rootView for getRoot and as
 * layoutContainer. All fields are final, so a new inflation needs a new binding.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.obsalin.views.cardview.CardViewFixed;

public final class DialogConfirmRechargeDataBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  /**
   * Holds the same object as rootView, because bind assigns the cast root here instead of looking
   * up a child.
   */
  @NonNull
  public final ConstraintLayout layoutContainer;

  @NonNull
  public final CardViewFixed negativeCard;

  @NonNull
  public final CardViewFixed positiveCard;

  @NonNull
  public final ConstraintLayout layoutButtons;

  @NonNull
  public final TextView tvDeviceSn;

  @NonNull
  public final TextView tvNegative;

  @NonNull
  public final TextView tvPositive;

  @NonNull
  public final TextView tvRechargeData;

  @NonNull
  public final TextView tvRechargeDevice;

  @NonNull
  public final TextView tvSimpleDesc;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, and only after every lookup has returned non-null, so each field refers
   * to a view in the same inflated tree.
   */
  private DialogConfirmRechargeDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull ConstraintLayout layoutContainer,
      @NonNull CardViewFixed negativeCard, @NonNull CardViewFixed positiveCard,
      @NonNull ConstraintLayout layoutButtons, @NonNull TextView tvDeviceSn,
      @NonNull TextView tvNegative, @NonNull TextView tvPositive, @NonNull TextView tvRechargeData,
      @NonNull TextView tvRechargeDevice, @NonNull TextView tvSimpleDesc, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.layoutContainer = layoutContainer;
    this.negativeCard = negativeCard;
    this.positiveCard = positiveCard;
    this.layoutButtons = layoutButtons;
    this.tvDeviceSn = tvDeviceSn;
    this.tvNegative = tvNegative;
    this.tvPositive = tvPositive;
    this.tvRechargeData = tvRechargeData;
    this.tvRechargeDevice = tvRechargeDevice;
    this.tvSimpleDesc = tvSimpleDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConfirmRechargeDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfirmRechargeDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout params and the
    // addView below does any attaching; passing attachToParent as true therefore needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_confirm_recharge_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConfirmRechargeDataBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so after a break id names the first missing view
    // in lookup order; for example, if cl_content is found but cvf_negative is not, the message
    // reports cvf_negative and the later ids are never checked.
    missingId: {
      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      // The root itself fills layoutContainer, so this cast requires the layout's root to be a
      // ConstraintLayout or a ClassCastException is thrown.
      ConstraintLayout layoutContainer = (ConstraintLayout) rootView;

      id = R.id.cvf_negative;
      CardViewFixed negativeCard = ViewBindings.findChildViewById(rootView, id);
      if (negativeCard == null) {
        break missingId;
      }

      id = R.id.cvf_positive;
      CardViewFixed positiveCard = ViewBindings.findChildViewById(rootView, id);
      if (positiveCard == null) {
        break missingId;
      }

      id = R.id.layout_buttons;
      ConstraintLayout layoutButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutButtons == null) {
        break missingId;
      }

      id = R.id.tv_device_sn;
      TextView tvDeviceSn = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceSn == null) {
        break missingId;
      }

      id = R.id.tv_negative;
      TextView tvNegative = ViewBindings.findChildViewById(rootView, id);
      if (tvNegative == null) {
        break missingId;
      }

      id = R.id.tv_positive;
      TextView tvPositive = ViewBindings.findChildViewById(rootView, id);
      if (tvPositive == null) {
        break missingId;
      }

      id = R.id.tv_recharge_data;
      TextView tvRechargeData = ViewBindings.findChildViewById(rootView, id);
      if (tvRechargeData == null) {
        break missingId;
      }

      id = R.id.tv_recharge_device;
      TextView tvRechargeDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvRechargeDevice == null) {
        break missingId;
      }

      id = R.id.tv_simple_desc;
      TextView tvSimpleDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvSimpleDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all eleven child lookups succeeded.
      return new DialogConfirmRechargeDataBinding((ConstraintLayout) rootView, clContent,
          layoutContainer, negativeCard, positiveCard, layoutButtons, tvDeviceSn, tvNegative,
          tvPositive, tvRechargeData, tvRechargeDevice, tvSimpleDesc, tvTitle);
    }
    // Reached only through a break; the resource name of the last id tried goes into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
