/*
 * Binds the views of the fragment_explore layout, whose root is a LinearLayout, to typed fields.
 * The inflate overloads build the layout and pass its root to bind. bind looks up fourteen
 * children in field order and throws on the first missing one. Otherwise it gives them all to the
 * private constructor, so a returned instance always has every field set.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;
import com.obsalin.views.cardview.CardViewFixed;

public final class FragmentExploreBinding implements ViewBinding {
  /**
   * Root of the tree; a LinearLayout, matching the cast in bind and the return type of getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clDevice;

  @NonNull
  public final CardViewFixed cvfBack;

  @NonNull
  public final EnhancedImageView ivCoding;

  @NonNull
  public final EnhancedImageView ivMoveControl;

  @NonNull
  public final EnhancedImageView ivNoDevice;

  /**
   * layoutToolbar is a FrameLayout in this layout, while the not-start binding holds a view with
   * the same ID as a ConstraintLayout; each lookup is scoped to its own root, so the declared type
   * only has to match this layout.
   */
  @NonNull
  public final FrameLayout layoutToolbar;

  @NonNull
  public final TextView tvComeToMe;

  @NonNull
  public final TextView tvDance;

  @NonNull
  public final TextView tvSayToMe;

  @NonNull
  public final TextView tvStandBack;

  @NonNull
  public final TextView tvToolbarTitle;

  @NonNull
  public final TextView tvTurnAround;

  @NonNull
  public final TextView tvTurnLeft;

  @NonNull
  public final TextView tvVoiceControl;

  /**
   * Private; bind calls it only after all fourteen lookups succeed, passing views in the same
   * alphabetical order as these parameters.
   */
  private FragmentExploreBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clDevice, @NonNull CardViewFixed cvfBack,
      @NonNull EnhancedImageView ivCoding, @NonNull EnhancedImageView ivMoveControl,
      @NonNull EnhancedImageView ivNoDevice, @NonNull FrameLayout layoutToolbar,
      @NonNull TextView tvComeToMe, @NonNull TextView tvDance, @NonNull TextView tvSayToMe,
      @NonNull TextView tvStandBack, @NonNull TextView tvToolbarTitle,
      @NonNull TextView tvTurnAround, @NonNull TextView tvTurnLeft,
      @NonNull TextView tvVoiceControl) {
    this.rootView = rootView;
    this.clDevice = clDevice;
    this.cvfBack = cvfBack;
    this.ivCoding = ivCoding;
    this.ivMoveControl = ivMoveControl;
    this.ivNoDevice = ivNoDevice;
    this.layoutToolbar = layoutToolbar;
    this.tvComeToMe = tvComeToMe;
    this.tvDance = tvDance;
    this.tvSayToMe = tvSayToMe;
    this.tvStandBack = tvStandBack;
    this.tvToolbarTitle = tvToolbarTitle;
    this.tvTurnAround = tvTurnAround;
    this.tvTurnLeft = tvTurnLeft;
    this.tvVoiceControl = tvVoiceControl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExploreBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment: the root's layout attributes yield no layout params, and the
    // caller adds the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExploreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so root is always the layout's own view; when
    // attachToParent is true, addView attaches it and parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_explore, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExploreBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // Breaking out leaves id set to the view that failed; e.g. with cl_device and cvf_back found
    // but iv_coding absent, id is R.id.iv_coding and the remaining eleven lookups never run.
    missingId: {
      id = R.id.cl_device;
      ConstraintLayout clDevice = ViewBindings.findChildViewById(rootView, id);
      if (clDevice == null) {
        break missingId;
      }

      id = R.id.cvf_back;
      CardViewFixed cvfBack = ViewBindings.findChildViewById(rootView, id);
      if (cvfBack == null) {
        break missingId;
      }

      id = R.id.iv_coding;
      EnhancedImageView ivCoding = ViewBindings.findChildViewById(rootView, id);
      if (ivCoding == null) {
        break missingId;
      }

      id = R.id.iv_move_control;
      EnhancedImageView ivMoveControl = ViewBindings.findChildViewById(rootView, id);
      if (ivMoveControl == null) {
        break missingId;
      }

      id = R.id.iv_no_device;
      EnhancedImageView ivNoDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivNoDevice == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      FrameLayout layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }

      id = R.id.tv_come_to_me;
      TextView tvComeToMe = ViewBindings.findChildViewById(rootView, id);
      if (tvComeToMe == null) {
        break missingId;
      }

      id = R.id.tv_dance;
      TextView tvDance = ViewBindings.findChildViewById(rootView, id);
      if (tvDance == null) {
        break missingId;
      }

      id = R.id.tv_say_to_me;
      TextView tvSayToMe = ViewBindings.findChildViewById(rootView, id);
      if (tvSayToMe == null) {
        break missingId;
      }

      id = R.id.tv_stand_back;
      TextView tvStandBack = ViewBindings.findChildViewById(rootView, id);
      if (tvStandBack == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_title;
      TextView tvToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      id = R.id.tv_turn_around;
      TextView tvTurnAround = ViewBindings.findChildViewById(rootView, id);
      if (tvTurnAround == null) {
        break missingId;
      }

      id = R.id.tv_turn_left;
      TextView tvTurnLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvTurnLeft == null) {
        break missingId;
      }

      id = R.id.tv_voice_control;
      TextView tvVoiceControl = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceControl == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; another root type throws
      // ClassCastException even though every child was found.
      return new FragmentExploreBinding((LinearLayout) rootView, clDevice, cvfBack, ivCoding,
          ivMoveControl, ivNoDevice, layoutToolbar, tvComeToMe, tvDance, tvSayToMe, tvStandBack,
          tvToolbarTitle, tvTurnAround, tvTurnLeft, tvVoiceControl);
    }
    // getResourceName yields the full "package:id/name" string, so the example above reports a
    // name ending in id/iv_coding.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means no instance is ever built with a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
