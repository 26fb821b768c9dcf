/*
 * Gives typed access to the dialog_time_range_is_full layout: a FrameLayout root holding an icon
 * ImageView, a LinearLayout and a message TextView. The inflate overloads read the layout and
 * delegate to bind, which resolves the three children by id in a fixed order. If one is absent,
 * bind throws a NullPointerException naming the first missing child. Otherwise it returns a holder
 * whose final fields keep those views.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class DialogTimeRangeIsFullBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout llDialog;

  /**
   * The same instance as rootView, typed as FrameLayout, so getRoot and this field hand out one
   * object.
   */
  @NonNull
  public final FrameLayout rootAlias;

  @NonNull
  public final TextView tvMessage;

  private DialogTimeRangeIsFullBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivIcon,
      @NonNull LinearLayout llDialog, @NonNull FrameLayout rootAlias, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.llDialog = llDialog;
    this.rootAlias = rootAlias;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTimeRangeIsFullBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root gets no parent layout params and is
    // not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTimeRangeIsFullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_time_range_is_full, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTimeRangeIsFullBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    missingId: {
      // Because the cast comes first, a root of another type fails with ClassCastException even
      // when all the children exist.
      FrameLayout rootAlias = (FrameLayout) rootView;

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ll_dialog;
      LinearLayout llDialog = ViewBindings.findChildViewById(rootView, id);
      if (llDialog == null) {
        break missingId;
      }

      // Lookups run in the order iv_icon, ll_dialog, tv_message. If both ll_dialog and tv_message
      // were missing, only ll_dialog would be named, because the block is left at the first miss.
      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      return new DialogTimeRangeIsFullBinding((FrameLayout) rootView, ivIcon, llDialog, rootAlias,
          tvMessage);
    }
    // Reached only through a break, with id set to the child that was not found; getResourceName
    // turns that int into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
