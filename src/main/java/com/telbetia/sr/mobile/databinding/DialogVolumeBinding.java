/*
 * Wraps the dialog_volume layout: a FrameLayout root with decrease and increase ImageViews, a
 * LinearLayout and a SeekBar. Both inflate overloads end in bind, which casts the root and then
 * finds the four children by id in a fixed order. If any child is absent, bind throws a
 * NullPointerException naming the first missing id. Otherwise it returns a holder whose final
 * fields keep the views for its lifetime; the binding only finds views and sets no listeners or
 * SeekBar range.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class DialogVolumeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivVolumeDecrease;

  @NonNull
  public final ImageView ivVolumeIncrease;

  @NonNull
  public final LinearLayout llDialog;

  /**
   * Points at the root itself, the same instance getRoot returns.
   */
  @NonNull
  public final FrameLayout rootAlias;

  @NonNull
  public final SeekBar sbVolume;

  private DialogVolumeBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivVolumeDecrease,
      @NonNull ImageView ivVolumeIncrease, @NonNull LinearLayout llDialog,
      @NonNull FrameLayout rootAlias, @NonNull SeekBar sbVolume) {
    this.rootView = rootView;
    this.ivVolumeDecrease = ivVolumeDecrease;
    this.ivVolumeIncrease = ivVolumeIncrease;
    this.llDialog = llDialog;
    this.rootAlias = rootAlias;
    this.sbVolume = sbVolume;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVolumeBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with a null parent and attach false, leaving placement of the root to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVolumeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the layout's root, which bind needs; the parent,
    // if given, still supplies layout params, and attaching is left to addView.
    View root = inflater.inflate(R.layout.dialog_volume, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVolumeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    missingId: {
      // Done before any lookup, so a root of another type fails with ClassCastException no matter
      // which children it has.
      FrameLayout rootAlias = (FrameLayout) rootView;

      id = R.id.iv_volume_decrease;
      ImageView ivVolumeDecrease = ViewBindings.findChildViewById(rootView, id);
      if (ivVolumeDecrease == null) {
        break missingId;
      }

      id = R.id.iv_volume_increase;
      ImageView ivVolumeIncrease = ViewBindings.findChildViewById(rootView, id);
      if (ivVolumeIncrease == null) {
        break missingId;
      }

      id = R.id.ll_dialog;
      LinearLayout llDialog = ViewBindings.findChildViewById(rootView, id);
      if (llDialog == null) {
        break missingId;
      }

      // sb_volume is the last lookup; if it alone is missing, id is R.id.sb_volume when the block
      // is left.
      id = R.id.sb_volume;
      SeekBar sbVolume = ViewBindings.findChildViewById(rootView, id);
      if (sbVolume == null) {
        break missingId;
      }

      return new DialogVolumeBinding((FrameLayout) rootView, ivVolumeDecrease, ivVolumeIncrease,
          llDialog, rootAlias, sbVolume);
    }
    // Runs only after a break, and the message ends with the resource name of the child that was
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
