/*
 * Binds the recording dialog layout, whose root is a LinearLayout, to fields for the volume image
 * and the title text. inflate creates the layout and passes it to bind. bind fails with a
 * NullPointerException naming the first required view it cannot find.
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

public final class DialogRecordBinding implements ViewBinding {
  /**
   * Shares its object with the public root field.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDialogVolume;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView tvDialogTitle;

  private DialogRecordBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivDialogVolume,
      @NonNull LinearLayout root, @NonNull TextView tvDialogTitle) {
    this.rootView = rootView;
    this.ivDialogVolume = ivDialogVolume;
    this.root = root;
    this.tvDialogTitle = tvDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the view to parent only when attachToParent is true.
    // That case requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRecordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_dialog_volume;
      ImageView ivDialogVolume = ViewBindings.findChildViewById(rootView, id);
      if (ivDialogVolume == null) {
        break missingId;
      }

      // The root is cast rather than found by id; a root of another type throws a
      // ClassCastException.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.tv_dialog_title;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      return new DialogRecordBinding((LinearLayout) rootView, ivDialogVolume, root, tvDialogTitle);
    }
    // id is the value set just before the failing lookup, so only the first missing view is named,
    // even if both are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
