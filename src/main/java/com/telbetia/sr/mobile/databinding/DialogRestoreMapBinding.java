/*
 * Binds the restore-map dialog layout, rooted in a ConstraintLayout, to typed fields. These
 * include two CardViewFixed buttons with their labels, a background image, two nested
 * ConstraintLayouts, a RoomMapPreview and a tips text. inflate creates the layout and hands it to
 * bind. bind resolves each child in order and throws on the first missing one. Every field of a
 * returned instance is therefore non-null.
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
import com.telbetia.sr.mobile.ui.cw.room_map_view.RoomMapPreview;
import com.obsalin.views.cardview.CardViewFixed;

public final class DialogRestoreMapBinding implements ViewBinding {
  /**
   * Same object as root; this is what getRoot returns.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The two card views pair with tvNegative and tvPositive, but this class sets no listeners and
   * no link between them.
   */
  @NonNull
  public final CardViewFixed cvfNegative;

  @NonNull
  public final CardViewFixed cvfPositive;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ConstraintLayout layoutButtons;

  @NonNull
  public final ConstraintLayout layoutDialog;

  @NonNull
  public final ConstraintLayout root;

  /**
   * A custom view type; the layout must declare rmp_preview as this class.
   */
  @NonNull
  public final RoomMapPreview rmpPreview;

  @NonNull
  public final TextView tvNegative;

  @NonNull
  public final TextView tvPositive;

  @NonNull
  public final TextView tvTips;

  private DialogRestoreMapBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardViewFixed cvfNegative, @NonNull CardViewFixed cvfPositive,
      @NonNull ImageView ivBackground, @NonNull ConstraintLayout layoutButtons,
      @NonNull ConstraintLayout layoutDialog, @NonNull ConstraintLayout root,
      @NonNull RoomMapPreview rmpPreview, @NonNull TextView tvNegative,
      @NonNull TextView tvPositive, @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.cvfNegative = cvfNegative;
    this.cvfPositive = cvfPositive;
    this.ivBackground = ivBackground;
    this.layoutButtons = layoutButtons;
    this.layoutDialog = layoutDialog;
    this.root = root;
    this.rmpPreview = rmpPreview;
    this.tvNegative = tvNegative;
    this.tvPositive = tvPositive;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRestoreMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRestoreMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with false so that the returned view is the dialog's own root; the parent, if any,
    // only supplies layout parameters until addView runs, which requires it to be non-null.
    View root = inflater.inflate(R.layout.dialog_restore_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRestoreMapBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cvf_negative;
      // findChildViewById is generic, and its result type comes from this assignment. A view with
      // this id but of another class therefore fails with a ClassCastException, not with the
      // missing-view error.
      CardViewFixed cvfNegative = ViewBindings.findChildViewById(rootView, id);
      if (cvfNegative == null) {
        break missingId;
      }

      id = R.id.cvf_positive;
      CardViewFixed cvfPositive = ViewBindings.findChildViewById(rootView, id);
      if (cvfPositive == null) {
        break missingId;
      }

      id = R.id.iv_background;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.layout_buttons;
      ConstraintLayout layoutButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutButtons == null) {
        break missingId;
      }

      id = R.id.layout_dialog;
      ConstraintLayout layoutDialog = ViewBindings.findChildViewById(rootView, id);
      if (layoutDialog == null) {
        break missingId;
      }

      // Obtained by casting the argument itself, so rootView must be a ConstraintLayout.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.rmp_preview;
      RoomMapPreview rmpPreview = ViewBindings.findChildViewById(rootView, id);
      if (rmpPreview == null) {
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

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      return new DialogRestoreMapBinding((ConstraintLayout) rootView, cvfNegative, cvfPositive,
          ivBackground, layoutButtons, layoutDialog, root, rmpPreview, tvNegative, tvPositive,
          tvTips);
    }
    // Example: if tv_positive is missing, id holds R.id.tv_positive after the first eight lookups
    // succeed. The message names that resource, and tv_tips is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
