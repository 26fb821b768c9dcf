/*
 * Binds the lamp dialog layout: a FrameLayout root used as contentFrame, a linear container,
 * decrease and increase images and a SeekBar. bind resolves the four children by id and constructs
 * the binding only when all are present; otherwise it throws an exception naming the first missing
 * id. No listener or range is set on the SeekBar here.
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

/**
 * This class holds a binding for a view hierarchy specified in {@code dialog_lamp.xml} layout.
 */
public final class DialogLampBinding implements ViewBinding {
  /**
   * Same object as contentFrame.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final ImageView ivDecrease;

  @NonNull
  public final ImageView ivIncrease;

  @NonNull
  public final LinearLayout llDialog;

  @NonNull
  public final SeekBar sbLamp;

  /**
   * Private; only bind calls it.
   */
  private DialogLampBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout contentFrame,
      @NonNull ImageView ivDecrease, @NonNull ImageView ivIncrease,
      @NonNull LinearLayout llDialog, @NonNull SeekBar sbLamp) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.ivDecrease = ivDecrease;
    this.ivIncrease = ivIncrease;
    this.llDialog = llDialog;
    this.sbLamp = sbLamp;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLampBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, then adds the root to the parent when attachToParent is true; the
   * parent must then be non-null.
   */
  @NonNull
  public static DialogLampBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_lamp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLampBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error message.
    int id;
    // id is set before each of the four lookups, so a break leaves it on the missing one.
    missingId: {
      // The content frame is the root itself, cast before any lookup; a root that is not a
      // FrameLayout throws ClassCastException.
      FrameLayout contentFrame = (FrameLayout) rootView;

      id = R.id.iv_decrease;
      ImageView ivDecrease = ViewBindings.findChildViewById(rootView, id);
      if (ivDecrease == null) {
        break missingId;
      }

      id = R.id.iv_increase;
      ImageView ivIncrease = ViewBindings.findChildViewById(rootView, id);
      if (ivIncrease == null) {
        break missingId;
      }

      id = R.id.ll_dialog;
      LinearLayout llDialog = ViewBindings.findChildViewById(rootView, id);
      if (llDialog == null) {
        break missingId;
      }

      id = R.id.sb_lamp;
      SeekBar sbLamp = ViewBindings.findChildViewById(rootView, id);
      if (sbLamp == null) {
        break missingId;
      }

      return new DialogLampBinding((FrameLayout) rootView, contentFrame, ivDecrease, ivIncrease,
          llDialog, sbLamp);
    }
    // Converts the failed id to a resource name; for example, the message ends in id/sb_lamp when
    // the SeekBar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
