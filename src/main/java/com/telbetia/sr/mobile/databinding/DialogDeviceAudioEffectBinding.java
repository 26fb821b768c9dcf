/*
 * Wraps the dialog_device_audio_effect layout so callers get its widgets as typed, non-null
 * fields. inflate creates the view tree and calls bind, which looks up seven required children in
 * a fixed order and builds an instance only when all of them exist. The FrameLayout root is stored
 * both as rootView, which getRoot returns, and as container. The first missing ID aborts the
 * lookups with a NullPointerException that names it.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.obsalin.views.cardview.CardViewFixed;

public final class DialogDeviceAudioEffectBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout clDialog;

  @NonNull
  public final CardViewFixed cvfCancel;

  @NonNull
  public final CardViewFixed cvfConfirm;

  /**
   * Holds the root view itself, the same object that getRoot returns.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvTitle;

  private DialogDeviceAudioEffectBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout clDialog, @NonNull CardViewFixed cvfCancel,
      @NonNull CardViewFixed cvfConfirm, @NonNull FrameLayout container,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvCancel, @NonNull TextView tvConfirm,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clDialog = clDialog;
    this.cvfCancel = cvfCancel;
    this.cvfConfirm = cvfConfirm;
    this.container = container;
    this.recyclerView = recyclerView;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeviceAudioEffectBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes produce no LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeviceAudioEffectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so root is the layout's own top view and not parent.
    // Attaching afterwards requires parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_device_audio_effect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeviceAudioEffectBinding bind(@NonNull View rootView) {
    // Left holding the ID of the failed lookup when the block is exited by break.
    int id;
    missingId: {
      id = R.id.cl_dialog;
      ConstraintLayout clDialog = ViewBindings.findChildViewById(rootView, id);
      if (clDialog == null) {
        break missingId;
      }

      id = R.id.cvf_cancel;
      CardViewFixed cvfCancel = ViewBindings.findChildViewById(rootView, id);
      if (cvfCancel == null) {
        break missingId;
      }

      id = R.id.cvf_confirm;
      CardViewFixed cvfConfirm = ViewBindings.findChildViewById(rootView, id);
      if (cvfConfirm == null) {
        break missingId;
      }

      // Runs after the two card views have been found. A root that is not a FrameLayout fails here
      // with ClassCastException rather than with the missing-ID message.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when every one of the seven lookups has returned a view.
      return new DialogDeviceAudioEffectBinding((FrameLayout) rootView, clDialog, cvfCancel,
          cvfConfirm, container, recyclerView, tvCancel, tvConfirm, tvTitle);
    }
    // For example, a missing recycler_view leaves id equal to R.id.recycler_view, so the message
    // ends with a name of the form package:id/recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
