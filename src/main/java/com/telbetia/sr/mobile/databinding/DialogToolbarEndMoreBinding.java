/*
 * Holds the views of the dialog_toolbar_end_more layout: a ConstraintLayout root, a FrameLayout
 * container and a RecyclerView. The inflate overloads produce the root and defer to bind. bind
 * resolves fl_content and then rv_dialog by id, throwing a NullPointerException named after the
 * first missing one. Only after both are found does it cast the root and build the holder.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class DialogToolbarEndMoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flContent;

  /**
   * The same object as rootView and as getRoot's result, exposed as a public field.
   */
  @NonNull
  public final ConstraintLayout rootAlias;

  @NonNull
  public final RecyclerView rvDialog;

  private DialogToolbarEndMoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flContent, @NonNull ConstraintLayout rootAlias,
      @NonNull RecyclerView rvDialog) {
    this.rootView = rootView;
    this.flContent = flContent;
    this.rootAlias = rootAlias;
    this.rvDialog = rvDialog;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogToolbarEndMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogToolbarEndMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that bind gets the inflated root rather than the parent; when
    // requested, attaching happens through addView just below.
    View root = inflater.inflate(R.layout.dialog_toolbar_end_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogToolbarEndMoreBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    missingId: {
      id = R.id.fl_content;
      FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.rv_dialog;
      RecyclerView rvDialog = ViewBindings.findChildViewById(rootView, id);
      if (rvDialog == null) {
        break missingId;
      }

      // The cast comes after both lookups, so missing children are reported before a wrong root
      // type. A root that is not a ConstraintLayout but has both children fails here with
      // ClassCastException.
      ConstraintLayout rootAlias = (ConstraintLayout) rootView;

      return new DialogToolbarEndMoreBinding((ConstraintLayout) rootView, flContent, rootAlias,
          rvDialog);
    }
    // For example, with fl_content present but rv_dialog absent, id equals R.id.rv_dialog at the
    // break, and that resource's name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
