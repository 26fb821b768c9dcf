/*
 * Binds the dialog_permission_new layout. inflate builds the tree and hands it to bind, which
 * finds eight descendants by id and uses the FrameLayout root as frameContainer. The buttons here
 * are two CardViewFixed views, each with its own TextView label (tvNegative, tvPositive), rather
 * than Button widgets. A missing id ends binding with a NullPointerException that names it.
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

public final class DialogPermissionNewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout clDialog;

  @NonNull
  public final CardViewFixed cvfNegative;

  @NonNull
  public final CardViewFixed cvfPositive;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final RecyclerView rvDialog;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvNegative;

  @NonNull
  public final TextView tvPositive;

  @NonNull
  public final TextView tvTitle;

  /**
   * Every argument has already been checked for null by bind, which is the only caller.
   */
  private DialogPermissionNewBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout clDialog, @NonNull CardViewFixed cvfNegative,
      @NonNull CardViewFixed cvfPositive, @NonNull FrameLayout frameContainer,
      @NonNull RecyclerView rvDialog, @NonNull TextView tvMessage, @NonNull TextView tvNegative,
      @NonNull TextView tvPositive, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clDialog = clDialog;
    this.cvfNegative = cvfNegative;
    this.cvfPositive = cvfPositive;
    this.frameContainer = frameContainer;
    this.rvDialog = rvDialog;
    this.tvMessage = tvMessage;
    this.tvNegative = tvNegative;
    this.tvPositive = tvPositive;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPermissionNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPermissionNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the parent's layout params on the root. attachToParent
    // true requires a non-null parent for the addView call below.
    View root = inflater.inflate(R.layout.dialog_permission_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPermissionNewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The first failed lookup jumps straight to the throw, so later ids are never searched. For
      // example, if cvf_negative is missing, rv_dialog and the text views are not checked.
      id = R.id.cl_dialog;
      ConstraintLayout clDialog = ViewBindings.findChildViewById(rootView, id);
      if (clDialog == null) {
        break missingId;
      }

      id = R.id.cvf_negative;
      CardViewFixed cvfNegative = ViewBindings.findChildViewById(rootView, id);
      if (cvfNegative == null) {
        break missingId;
      }

      id = R.id.cvf_positive;
      CardViewFixed cvfPositive = ViewBindings.findChildViewById(rootView, id);
      if (cvfPositive == null) {
        break missingId;
      }

      // Cast without a lookup. If the root is not a FrameLayout this throws ClassCastException
      // rather than the missing-view error.
      FrameLayout frameContainer = (FrameLayout) rootView;

      id = R.id.rv_dialog;
      RecyclerView rvDialog = ViewBindings.findChildViewById(rootView, id);
      if (rvDialog == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_negative;
      TextView tvNegative = ViewBindings.findChildViewById(rootView, id);
      if (tvNegative == null) {
        break missingId;
      }

      id = R.id.tv_positive;
      TextView tvPositive = ViewBindings.findChildViewById(rootView, id);
      if (tvPositive == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogPermissionNewBinding((FrameLayout) rootView, clDialog, cvfNegative,
          cvfPositive, frameContainer, rvDialog, tvMessage, tvNegative, tvPositive, tvTitle);
    }
    // Only the break paths reach here, with id left at the failing view's resource id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
