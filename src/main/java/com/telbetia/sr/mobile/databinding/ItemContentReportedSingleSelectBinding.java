/*
 * Binds one row of a single-choice report list: a ConstraintLayout root holding a content TextView
 * and a select ImageView. inflate creates the row from its layout and delegates to bind. bind
 * resolves both children by id and throws a NullPointerException naming the first id it cannot
 * find.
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

public final class ItemContentReportedSingleSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView select;

  private ItemContentReportedSingleSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView content, @NonNull ImageView select) {
    this.rootView = rootView;
    this.content = content;
    this.select = select;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContentReportedSingleSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContentReportedSingleSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the row root, not parent, is what bind receives. A null
    // parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.item_content_reported_single_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContentReportedSingleSelectBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order iv_select, then tv_content, which is the reverse of the
    // constructor's argument order. If both are missing, the message names iv_select.
    missingId: {
      id = R.id.iv_select;
      ImageView select = ViewBindings.findChildViewById(rootView, id);
      if (select == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // The cast requires the row root to be a ConstraintLayout; any other type throws
      // ClassCastException.
      return new ItemContentReportedSingleSelectBinding((ConstraintLayout) rootView, content,
          select);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
