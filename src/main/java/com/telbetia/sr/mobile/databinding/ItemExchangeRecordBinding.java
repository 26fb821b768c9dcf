/*
 * Binds the item_exchange_record layout, a ConstraintLayout root with three text views, to typed
 * final fields. inflate creates the view tree and delegates to bind, which resolves the three
 * children in order and throws a NullPointerException naming the first absent ID, so a returned
 * binding never holds a null view.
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

public final class ItemExchangeRecordBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; bind casts the incoming view to ConstraintLayout to fill it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvItemStageDesc;

  @NonNull
  public final TextView tvItemStageIndex;

  @NonNull
  public final TextView tvItemStageState;

  private ItemExchangeRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvItemStageDesc, @NonNull TextView tvItemStageIndex,
      @NonNull TextView tvItemStageState) {
    this.rootView = rootView;
    this.tvItemStageDesc = tvItemStageDesc;
    this.tvItemStageIndex = tvItemStageIndex;
    this.tvItemStageState = tvItemStageState;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExchangeRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the inflated root detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExchangeRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the separate addView below runs only for attachToParent true and
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_exchange_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExchangeRecordBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error names the first missing one.
    int id;
    // Children are checked as desc, index, state. For example, with tv_item_stage_index missing,
    // desc is found first, id then holds R.id.tv_item_stage_index, and the block is left before
    // state is tried.
    missingId: {
      id = R.id.tv_item_stage_desc;
      TextView tvItemStageDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvItemStageDesc == null) {
        break missingId;
      }

      id = R.id.tv_item_stage_index;
      TextView tvItemStageIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvItemStageIndex == null) {
        break missingId;
      }

      id = R.id.tv_item_stage_state;
      TextView tvItemStageState = ViewBindings.findChildViewById(rootView, id);
      if (tvItemStageState == null) {
        break missingId;
      }

      // A root of another class fails this cast with ClassCastException after all lookups pass.
      return new ItemExchangeRecordBinding((ConstraintLayout) rootView, tvItemStageDesc,
          tvItemStageIndex, tvItemStageState);
    }
    // Converts the failing ID into its resource name so the exception message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
