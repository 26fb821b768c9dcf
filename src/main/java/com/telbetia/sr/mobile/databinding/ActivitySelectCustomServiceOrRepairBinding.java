/*
 * Binds the after-sales selection screen's layout to typed fields. inflate builds the view tree
 * from the layout resource and passes its root to bind. bind looks up thirteen child views by id
 * in order: one ImageView and twelve TextViews. It then reuses the root itself as layoutRoot and
 * passes everything to the private constructor. The first lookup that finds nothing ends bind with
 * an exception naming that id, so a returned binding has every field set.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivitySelectCustomServiceOrRepairBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so the layout's top element must be that class; the same
   * object also backs layoutRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivHelp;

  @NonNull
  public final TextView tvAfterSalesType;

  @NonNull
  public final TextView tvAfterSalesPolicy;

  @NonNull
  public final TextView tvCustomServicePrompt;

  @NonNull
  public final TextView tvManualService;

  @NonNull
  public final TextView tvOnlineService;

  @NonNull
  public final TextView tvQuit;

  @NonNull
  public final TextView tvRepairPrompt;

  @NonNull
  public final TextView tvRequestExchange;

  @NonNull
  public final TextView tvRequestRepair;

  @NonNull
  public final TextView tvRequestRepairBySelf;

  @NonNull
  public final TextView tvRequestRepairOnSite;

  @NonNull
  public final TextView tvRequestReturn;

  @NonNull
  public final LinearLayout layoutRoot;

  /**
   * Private, so instances come only from bind. Twelve consecutive parameters are TextViews, so two
   * swapped arguments would still compile; keep this order in step with the field assignments and
   * the call in bind.
   */
  private ActivitySelectCustomServiceOrRepairBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivHelp, @NonNull TextView tvAfterSalesType,
      @NonNull TextView tvAfterSalesPolicy, @NonNull TextView tvCustomServicePrompt,
      @NonNull TextView tvManualService, @NonNull TextView tvOnlineService,
      @NonNull TextView tvQuit, @NonNull TextView tvRepairPrompt,
      @NonNull TextView tvRequestExchange, @NonNull TextView tvRequestRepair,
      @NonNull TextView tvRequestRepairBySelf, @NonNull TextView tvRequestRepairOnSite,
      @NonNull TextView tvRequestReturn, @NonNull LinearLayout layoutRoot) {
    this.rootView = rootView;
    this.ivHelp = ivHelp;
    this.tvAfterSalesType = tvAfterSalesType;
    this.tvAfterSalesPolicy = tvAfterSalesPolicy;
    this.tvCustomServicePrompt = tvCustomServicePrompt;
    this.tvManualService = tvManualService;
    this.tvOnlineService = tvOnlineService;
    this.tvQuit = tvQuit;
    this.tvRepairPrompt = tvRepairPrompt;
    this.tvRequestExchange = tvRequestExchange;
    this.tvRequestRepair = tvRequestRepair;
    this.tvRequestRepairBySelf = tvRequestRepairBySelf;
    this.tvRequestRepairOnSite = tvRequestRepairOnSite;
    this.tvRequestReturn = tvRequestReturn;
    this.layoutRoot = layoutRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectCustomServiceOrRepairBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without parent layout params; the caller must add it to a
    // window or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectCustomServiceOrRepairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only supplies layout params; when attaching is requested,
    // addView below does it.
    View root = inflater.inflate(R.layout.activity_select_custom_service_or_repair, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectCustomServiceOrRepairBinding bind(@NonNull View rootView) {
    // Set before every lookup so that, after a break, it identifies the view that could not be
    // found.
    int id;
    // Each of the thirteen null checks breaks out of this labelled block and skips the
    // constructor; the String declared after it shares the name without clashing, because labels
    // are a separate namespace.
    missingId: {
      id = R.id.iv_help;
      ImageView ivHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivHelp == null) {
        break missingId;
      }

      // Field tvAfterSalesType is bound to the id tv_afte_sales_type; renaming that id in the
      // layout means changing this line too.
      id = R.id.tv_afte_sales_type;
      TextView tvAfterSalesType = ViewBindings.findChildViewById(rootView, id);
      if (tvAfterSalesType == null) {
        break missingId;
      }

      id = R.id.tv_after_sales_policy;
      TextView tvAfterSalesPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvAfterSalesPolicy == null) {
        break missingId;
      }

      id = R.id.tv_custom_service_prompt;
      TextView tvCustomServicePrompt = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomServicePrompt == null) {
        break missingId;
      }

      id = R.id.tv_manual_service;
      TextView tvManualService = ViewBindings.findChildViewById(rootView, id);
      if (tvManualService == null) {
        break missingId;
      }

      id = R.id.tv_online_service;
      TextView tvOnlineService = ViewBindings.findChildViewById(rootView, id);
      if (tvOnlineService == null) {
        break missingId;
      }

      id = R.id.tv_quit;
      TextView tvQuit = ViewBindings.findChildViewById(rootView, id);
      if (tvQuit == null) {
        break missingId;
      }

      id = R.id.tv_repair_prompt;
      TextView tvRepairPrompt = ViewBindings.findChildViewById(rootView, id);
      if (tvRepairPrompt == null) {
        break missingId;
      }

      id = R.id.tv_request_exchange;
      TextView tvRequestExchange = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestExchange == null) {
        break missingId;
      }

      id = R.id.tv_request_repair;
      TextView tvRequestRepair = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestRepair == null) {
        break missingId;
      }

      id = R.id.tv_request_repair_by_self;
      TextView tvRequestRepairBySelf = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestRepairBySelf == null) {
        break missingId;
      }

      id = R.id.tv_request_repair_on_site;
      TextView tvRequestRepairOnSite = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestRepairOnSite == null) {
        break missingId;
      }

      id = R.id.tv_request_return;
      TextView tvRequestReturn = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestReturn == null) {
        break missingId;
      }

      // Taken from the root itself rather than found by a lookup, so it adds no failure case; only
      // the cast can fail, if the top element is not a LinearLayout.
      LinearLayout layoutRoot = (LinearLayout) rootView;

      // Reached only after all thirteen lookups succeed; the root is passed twice, once as
      // rootView and once as layoutRoot.
      return new ActivitySelectCustomServiceOrRepairBinding((LinearLayout) rootView, ivHelp,
          tvAfterSalesType, tvAfterSalesPolicy, tvCustomServicePrompt, tvManualService,
          tvOnlineService, tvQuit, tvRepairPrompt, tvRequestExchange, tvRequestRepair,
          tvRequestRepairBySelf, tvRequestRepairOnSite, tvRequestReturn, layoutRoot);
    }
    // Example: if iv_help is absent, the very first lookup breaks out with id still R.id.iv_help,
    // and getResourceName turns it into the full resource name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so a caller that gets a binding can use every field
    // without null checks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
