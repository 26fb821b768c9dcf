/*
 * Wraps the repair record list layout so callers reach each child view through a typed field
 * instead of repeated lookups. Both inflate methods build the view tree from the layout resource
 * and pass its root to bind. bind finds each of the eight required children by id and builds the
 * holder only when all of them exist. A missing child throws a NullPointerException naming the
 * resource, so a layout that drops an id fails when the screen is bound, not on first use of the
 * view.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityRepairRecordListBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to LinearLayout there; getRoot returns this same instance.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivNoOrder;

  @NonNull
  public final RecyclerView rvOrder;

  @NonNull
  public final SwipeRefreshLayout srlOrders;

  @NonNull
  public final TextView tvNoOrder;

  @NonNull
  public final TextView tvQueryRecordOld;

  @NonNull
  public final TextView tvRequestRepair;

  @NonNull
  public final LinearLayout viewTopBg;

  /**
   * Private so that instances come only from bind, which has already rejected any null child.
   */
  private ActivityRepairRecordListBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivArrow,
      @NonNull ImageView ivNoOrder, @NonNull RecyclerView rvOrder,
      @NonNull SwipeRefreshLayout srlOrders, @NonNull TextView tvNoOrder,
      @NonNull TextView tvQueryRecordOld, @NonNull TextView tvRequestRepair,
      @NonNull LinearLayout viewTopBg) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.ivNoOrder = ivNoOrder;
    this.rvOrder = rvOrder;
    this.srlOrders = srlOrders;
    this.tvNoOrder = tvNoOrder;
    this.tvQueryRecordOld = tvQueryRecordOld;
    this.tvRequestRepair = tvRequestRepair;
    this.viewTopBg = viewTopBg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRepairRecordListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRepairRecordListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attachment is done separately because inflate
    // with attach true would return the parent, not the layout root that bind needs.
    View root = inflater.inflate(R.layout.activity_repair_record_list, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRepairRecordListBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out so that its id can be reported.
    int id;
    missingId: {
      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_no_order;
      ImageView ivNoOrder = ViewBindings.findChildViewById(rootView, id);
      if (ivNoOrder == null) {
        break missingId;
      }

      id = R.id.rv_order;
      RecyclerView rvOrder = ViewBindings.findChildViewById(rootView, id);
      if (rvOrder == null) {
        break missingId;
      }

      id = R.id.srl_orders;
      SwipeRefreshLayout srlOrders = ViewBindings.findChildViewById(rootView, id);
      if (srlOrders == null) {
        break missingId;
      }

      id = R.id.tv_no_order;
      TextView tvNoOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvNoOrder == null) {
        break missingId;
      }

      id = R.id.tv_query_record_old;
      TextView tvQueryRecordOld = ViewBindings.findChildViewById(rootView, id);
      if (tvQueryRecordOld == null) {
        break missingId;
      }

      id = R.id.tv_request_repair;
      TextView tvRequestRepair = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestRepair == null) {
        break missingId;
      }

      id = R.id.view_top_bg;
      LinearLayout viewTopBg = ViewBindings.findChildViewById(rootView, id);
      if (viewTopBg == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the cast throws ClassCastException if the
      // layout root is not a LinearLayout.
      return new ActivityRepairRecordListBinding((LinearLayout) rootView, ivArrow, ivNoOrder,
          rvOrder, srlOrders, tvNoOrder, tvQueryRecordOld, tvRequestRepair, viewTopBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
