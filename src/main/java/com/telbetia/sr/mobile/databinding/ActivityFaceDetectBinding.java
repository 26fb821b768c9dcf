/*
 * Binds the face detection screen's layout to typed fields. inflate builds the view tree from
 * R.layout.activity_face_detect and hands its root to bind. bind looks up each required child by
 * id and either returns a fully populated instance or throws. Every field is final, so after one
 * successful bind the instance never re-reads the tree and stays tied to the views it was built
 * from. The root must be a ConstraintLayout, since it is cast to that type and exposed both
 * through getRoot and as clRoot.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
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

public final class ActivityFaceDetectBinding implements ViewBinding {
  /**
   * Held privately and returned only through getRoot; clRoot refers to this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Alias of the root rather than a child lookup: bind fills it by casting rootView, so clRoot and
   * getRoot() are the same view.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivSwitchCamera;

  @NonNull
  public final ImageView ivTip1;

  @NonNull
  public final ImageView ivTip2;

  @NonNull
  public final ImageView ivTip3;

  /**
   * The preview surface is non-null like every field here, because bind refuses to build an
   * instance when any lookup fails.
   */
  @NonNull
  public final TextureView textureView;

  @NonNull
  public final TextView tvCaptureTips;

  @NonNull
  public final TextView tvCaptureTipsContent;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvRegister;

  @NonNull
  public final TextView tvTip1;

  @NonNull
  public final TextView tvTip2;

  @NonNull
  public final TextView tvTip3;

  /**
   * Private so that instances come only from bind, which has already checked every argument; the
   * first argument and clRoot receive the same view.
   */
  private ActivityFaceDetectBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRoot, @NonNull ImageView ivCover,
      @NonNull ImageView ivSwitchCamera,
      @NonNull ImageView ivTip1, @NonNull ImageView ivTip2, @NonNull ImageView ivTip3,
      @NonNull TextureView textureView, @NonNull TextView tvCaptureTips,
      @NonNull TextView tvCaptureTipsContent, @NonNull TextView tvHint, @NonNull TextView tvRegister,
      @NonNull TextView tvTip1,
      @NonNull TextView tvTip2, @NonNull TextView tvTip3) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.ivCover = ivCover;
    this.ivSwitchCamera = ivSwitchCamera;
    this.ivTip1 = ivTip1;
    this.ivTip2 = ivTip2;
    this.ivTip3 = ivTip3;
    this.textureView = textureView;
    this.tvCaptureTips = tvCaptureTips;
    this.tvCaptureTipsContent = tvCaptureTipsContent;
    this.tvHint = tvHint;
    this.tvRegister = tvRegister;
    this.tvTip1 = tvTip1;
    this.tvTip2 = tvTip2;
    this.tvTip3 = tvTip3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFaceDetectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFaceDetectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false even when a parent is given, so the returned view is
    // always the layout's own root rather than the parent; attaching happens explicitly below.
    View root = inflater.inflate(R.layout.activity_face_detect, parent, false);
    // When this is true the parent must be non-null, otherwise addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFaceDetectBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup so that, after a break, the code below the block knows
    // which view was missing.
    int id;
    // Each failed lookup breaks out of this labeled block, and the return inside it is the only
    // success path, so the lines after the block run only on failure.
    missingId: {
      id = R.id.iv_cover;
      // findChildViewById returns null when no matching view exists under rootView; lookups run in
      // a fixed order, so only the first missing id is reported.
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_switch_camera;
      ImageView ivSwitchCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitchCamera == null) {
        break missingId;
      }

      id = R.id.iv_tip1;
      ImageView ivTip1 = ViewBindings.findChildViewById(rootView, id);
      if (ivTip1 == null) {
        break missingId;
      }

      id = R.id.iv_tip2;
      ImageView ivTip2 = ViewBindings.findChildViewById(rootView, id);
      if (ivTip2 == null) {
        break missingId;
      }

      id = R.id.iv_tip3;
      ImageView ivTip3 = ViewBindings.findChildViewById(rootView, id);
      if (ivTip3 == null) {
        break missingId;
      }

      // This cast comes after the first five lookups, so a root that is not a ConstraintLayout
      // throws ClassCastException only if those five views were all found.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.textureView;
      TextureView textureView = ViewBindings.findChildViewById(rootView, id);
      if (textureView == null) {
        break missingId;
      }

      id = R.id.tv_capture_tips;
      TextView tvCaptureTips = ViewBindings.findChildViewById(rootView, id);
      if (tvCaptureTips == null) {
        break missingId;
      }

      id = R.id.tv_capture_tips_content;
      TextView tvCaptureTipsContent = ViewBindings.findChildViewById(rootView, id);
      if (tvCaptureTipsContent == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_register;
      TextView tvRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvRegister == null) {
        break missingId;
      }

      id = R.id.tv_tip1;
      TextView tvTip1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTip1 == null) {
        break missingId;
      }

      id = R.id.tv_tip2;
      TextView tvTip2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTip2 == null) {
        break missingId;
      }

      id = R.id.tv_tip3;
      TextView tvTip3 = ViewBindings.findChildViewById(rootView, id);
      if (tvTip3 == null) {
        break missingId;
      }

      return new ActivityFaceDetectBinding((ConstraintLayout) rootView, clRoot, ivCover,
          ivSwitchCamera, ivTip1, ivTip2, ivTip3, textureView,
          tvCaptureTips, tvCaptureTipsContent, tvHint, tvRegister,
          tvTip1, tvTip2, tvTip3);
    }
    // getResourceName turns the numeric id into its package:type/name form; for example, a missing
    // tv_hint yields a message ending in id/tv_hint.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown with the id name so the failure points at the absent view instead of surfacing later
    // as a null field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
