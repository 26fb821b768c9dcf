/*
 * Binds the footer of the single-choice report dialog: a ConstraintLayout root with a negative and
 * a positive TextView. inflate creates the footer layout, optionally adds it to parent, and passes
 * the root to bind. bind resolves both text views by id and builds the holder. When either view is
 * absent, it throws a NullPointerException with the resource name of the one not found.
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

public final class ItemContentReportedSingleSelectDialogFooterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView negative;

  @NonNull
  public final TextView positive;

  private ItemContentReportedSingleSelectDialogFooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView negative, @NonNull TextView positive) {
    this.rootView = rootView;
    this.negative = negative;
    this.positive = positive;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContentReportedSingleSelectDialogFooterBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContentReportedSingleSelectDialogFooterBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the footer root and not parent. Parent still
    // lends its layout parameters, and a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.item_content_reported_single_select_dialog_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContentReportedSingleSelectDialogFooterBinding bind(@NonNull View rootView) {
    int id;
    // tv_item_negative is checked first, so if both views are missing, only tv_item_negative
    // appears in the exception.
    missingId: {
      id = R.id.tv_item_negative;
      TextView negative = ViewBindings.findChildViewById(rootView, id);
      if (negative == null) {
        break missingId;
      }

      id = R.id.tv_item_positive;
      TextView positive = ViewBindings.findChildViewById(rootView, id);
      if (positive == null) {
        break missingId;
      }

      // Casting the root requires the footer layout to start with a ConstraintLayout; otherwise
      // the cast throws ClassCastException.
      return new ItemContentReportedSingleSelectDialogFooterBinding((ConstraintLayout) rootView,
          negative, positive);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
