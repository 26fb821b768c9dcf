/*
 * Gives typed access to the LinearLayout root of item_learning_process and its four TextViews. The
 * inflate overloads build the view tree and hand it to bind, which looks up each child by id and
 * either builds the binding or throws naming the first missing view. The constructor is private,
 * so bind is the only way to get an instance.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ItemLearningProcessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvItemName;

  @NonNull
  public final TextView tvItemProcess1;

  @NonNull
  public final TextView tvItemProcess2;

  @NonNull
  public final TextView tvItemProcess3;

  private ItemLearningProcessBinding(@NonNull LinearLayout rootView, @NonNull TextView tvItemName,
      @NonNull TextView tvItemProcess1, @NonNull TextView tvItemProcess2,
      @NonNull TextView tvItemProcess3) {
    this.rootView = rootView;
    this.tvItemName = tvItemName;
    this.tvItemProcess1 = tvItemProcess1;
    this.tvItemProcess2 = tvItemProcess2;
    this.tvItemProcess3 = tvItemProcess3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLearningProcessBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no layout params from a container and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLearningProcessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent only supplies layout params; the view is added below
    // only on request, and addView throws if parent is null.
    View root = inflater.inflate(R.layout.item_learning_process, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLearningProcessBinding bind(@NonNull View rootView) {
    // The id of the last lookup names the missing view in the error below.
    int id;
    missingId: {
      id = R.id.tv_item_name;
      // If tv_item_process_2 is missing after the first two lookups succeed, id still holds
      // R.id.tv_item_process_2 at the break, tv_item_process_3 is never looked up, and the message
      // names tv_item_process_2.
      TextView tvItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemName == null) {
        break missingId;
      }

      id = R.id.tv_item_process_1;
      TextView tvItemProcess1 = ViewBindings.findChildViewById(rootView, id);
      if (tvItemProcess1 == null) {
        break missingId;
      }

      id = R.id.tv_item_process_2;
      TextView tvItemProcess2 = ViewBindings.findChildViewById(rootView, id);
      if (tvItemProcess2 == null) {
        break missingId;
      }

      id = R.id.tv_item_process_3;
      TextView tvItemProcess3 = ViewBindings.findChildViewById(rootView, id);
      if (tvItemProcess3 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ItemLearningProcessBinding((LinearLayout) rootView, tvItemName, tvItemProcess1,
          tvItemProcess2, tvItemProcess3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
