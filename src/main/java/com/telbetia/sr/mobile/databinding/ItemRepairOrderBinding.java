/*
 * Holds one inflated repair-order row so callers reach its eleven text views as final fields
 * instead of repeated id lookups. Both inflate methods build the view tree from
 * R.layout.item_repair_order and pass its root to bind. bind looks up each child by id in a fixed
 * order and calls the private constructor only when all eleven are found. A binding therefore
 * holds every view or is never created, because bind throws on the first id it cannot find.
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

public final class ItemRepairOrderBinding implements ViewBinding {
  /**
   * Cast to ConstraintLayout in bind, so a layout whose root is another view type fails there with
   * ClassCastException before the constructor runs.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView billNo;

  @NonNull
  public final TextView billNoValue;

  @NonNull
  public final TextView checkResult;

  @NonNull
  public final TextView checkResultValue;

  @NonNull
  public final TextView more;

  @NonNull
  public final TextView progress;

  @NonNull
  public final TextView progressValue;

  @NonNull
  public final TextView repairCost;

  @NonNull
  public final TextView repairCostValue;

  @NonNull
  public final TextView submitTime;

  @NonNull
  public final TextView submitTimeValue;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null.
   */
  private ItemRepairOrderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView billNo,
      @NonNull TextView billNoValue, @NonNull TextView checkResult,
      @NonNull TextView checkResultValue, @NonNull TextView more, @NonNull TextView progress,
      @NonNull TextView progressValue, @NonNull TextView repairCost,
      @NonNull TextView repairCostValue, @NonNull TextView submitTime,
      @NonNull TextView submitTimeValue) {
    this.rootView = rootView;
    this.billNo = billNo;
    this.billNoValue = billNoValue;
    this.checkResult = checkResult;
    this.checkResultValue = checkResultValue;
    this.more = more;
    this.progress = progress;
    this.progressValue = progressValue;
    this.repairCost = repairCost;
    this.repairCostValue = repairCostValue;
    this.submitTime = submitTime;
    this.submitTimeValue = submitTimeValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRepairOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no container to derive layout params from, so the root's own
    // layout width and height attributes may be dropped; prefer the three-argument form when a
    // parent exists.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRepairOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attachToParent is true, so the inflater returns the row root rather
    // than the parent, which is the view bind expects; parent still supplies layout params.
    View root = inflater.inflate(R.layout.item_repair_order, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRepairOrderBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error below can name the missing view.
    int id;
    // Any break skips the return, so leaving this block means id holds the first absent view; for
    // example, if tv_item_bill_no is found but tv_item_bill_no_value is not, id stays at
    // tv_item_bill_no_value and the nine later lookups never run.
    missingId: {
      id = R.id.tv_item_bill_no;
      TextView billNo = ViewBindings.findChildViewById(rootView, id);
      if (billNo == null) {
        break missingId;
      }

      id = R.id.tv_item_bill_no_value;
      TextView billNoValue = ViewBindings.findChildViewById(rootView, id);
      if (billNoValue == null) {
        break missingId;
      }

      id = R.id.tv_item_check_result;
      TextView checkResult = ViewBindings.findChildViewById(rootView, id);
      if (checkResult == null) {
        break missingId;
      }

      id = R.id.tv_item_check_result_value;
      TextView checkResultValue = ViewBindings.findChildViewById(rootView, id);
      if (checkResultValue == null) {
        break missingId;
      }

      id = R.id.tv_item_more;
      TextView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.tv_item_progress;
      TextView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.tv_item_progress_value;
      TextView progressValue = ViewBindings.findChildViewById(rootView, id);
      if (progressValue == null) {
        break missingId;
      }

      id = R.id.tv_item_repair_cost;
      TextView repairCost = ViewBindings.findChildViewById(rootView, id);
      if (repairCost == null) {
        break missingId;
      }

      id = R.id.tv_item_repair_cost_value;
      TextView repairCostValue = ViewBindings.findChildViewById(rootView, id);
      if (repairCostValue == null) {
        break missingId;
      }

      id = R.id.tv_item_submit_time;
      TextView submitTime = ViewBindings.findChildViewById(rootView, id);
      if (submitTime == null) {
        break missingId;
      }

      id = R.id.tv_item_submit_time_value;
      TextView submitTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (submitTimeValue == null) {
        break missingId;
      }

      // Reached only after all eleven checks pass; the argument order must match the constructor,
      // since every view is a TextView and a swap would still compile.
      return new ItemRepairOrderBinding((ConstraintLayout) rootView, billNo, billNoValue,
          checkResult, checkResultValue, more, progress, progressValue, repairCost, repairCostValue,
          submitTime, submitTimeValue);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
