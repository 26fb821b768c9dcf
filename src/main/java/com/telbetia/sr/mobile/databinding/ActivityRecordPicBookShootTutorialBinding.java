/*
 * Holds typed references to the views of the activity_record_pic_book_shoot_tutorial layout. An
 * inflate overload builds the view tree and passes its root to bind, or a caller passes an
 * inflated root straight to bind. bind finds seventeen child views in a fixed order and then
 * stores them together with the root. The root is stored twice: as the private rootView returned
 * by getRoot and as the public rootLayout, both pointing at the same ConstraintLayout. If any
 * child is absent, bind throws a NullPointerException naming the first missing resource, so a
 * returned binding has no null fields.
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

/**
 * Only bind calls the private constructor, and only once all seventeen lookups have returned
 * views.
 */
public final class ActivityRecordPicBookShootTutorialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clStep1;

  @NonNull
  public final ConstraintLayout clStep2;

  @NonNull
  public final ConstraintLayout clStep3;

  @NonNull
  public final ImageView ivAnim1;

  @NonNull
  public final ImageView ivAnim2;

  @NonNull
  public final ImageView ivAnim3;

  @NonNull
  public final ImageView ivIndex1;

  @NonNull
  public final ImageView ivIndex2;

  @NonNull
  public final ImageView ivIndex3;

  @NonNull
  public final ImageView ivStep;

  @NonNull
  public final ImageView ivStep1;

  @NonNull
  public final ImageView ivStep2;

  @NonNull
  public final ImageView ivStep3;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvStep1Desc;

  @NonNull
  public final TextView tvStep2Desc;

  @NonNull
  public final TextView tvStep3Desc;

  /**
   * Refers to the same object as rootView, so reading it or calling getRoot gives the same view.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Stores the arguments without checks; bind has already made sure none is null.
   */
  private ActivityRecordPicBookShootTutorialBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clStep1, @NonNull ConstraintLayout clStep2,
      @NonNull ConstraintLayout clStep3, @NonNull ImageView ivAnim1, @NonNull ImageView ivAnim2,
      @NonNull ImageView ivAnim3, @NonNull ImageView ivIndex1, @NonNull ImageView ivIndex2,
      @NonNull ImageView ivIndex3, @NonNull ImageView ivStep, @NonNull ImageView ivStep1,
      @NonNull ImageView ivStep2, @NonNull ImageView ivStep3, @NonNull TextView tvNext,
      @NonNull TextView tvStep1Desc, @NonNull TextView tvStep2Desc, @NonNull TextView tvStep3Desc,
      @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.clStep1 = clStep1;
    this.clStep2 = clStep2;
    this.clStep3 = clStep3;
    this.ivAnim1 = ivAnim1;
    this.ivAnim2 = ivAnim2;
    this.ivAnim3 = ivAnim3;
    this.ivIndex1 = ivIndex1;
    this.ivIndex2 = ivIndex2;
    this.ivIndex3 = ivIndex3;
    this.ivStep = ivStep;
    this.ivStep1 = ivStep1;
    this.ivStep2 = ivStep2;
    this.ivStep3 = ivStep3;
    this.tvNext = tvNext;
    this.tvStep1Desc = tvStep1Desc;
    this.tvStep2Desc = tvStep2Desc;
    this.tvStep3Desc = tvStep3Desc;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument overload with no parent, so the new root is neither attached nor
   * given layout params from a container.
   */
  @NonNull
  public static ActivityRecordPicBookShootTutorialBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecordPicBookShootTutorialBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value as the layout root, which bind
    // needs; with true the inflater would return parent instead.
    View root = inflater.inflate(R.layout.activity_record_pic_book_shoot_tutorial, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each child id below rootView and fails fast on the first one not found. rootView must
   * be a ConstraintLayout, or the casts further down throw ClassCastException.
   */
  @NonNull
  public static ActivityRecordPicBookShootTutorialBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Every failed lookup breaks out of this block, skipping the return and reaching the throw
    // with id naming the absent view.
    missingId: {
      id = R.id.cl_step_1;
      ConstraintLayout clStep1 = ViewBindings.findChildViewById(rootView, id);
      if (clStep1 == null) {
        break missingId;
      }

      id = R.id.cl_step_2;
      ConstraintLayout clStep2 = ViewBindings.findChildViewById(rootView, id);
      if (clStep2 == null) {
        break missingId;
      }

      id = R.id.cl_step_3;
      ConstraintLayout clStep3 = ViewBindings.findChildViewById(rootView, id);
      if (clStep3 == null) {
        break missingId;
      }

      id = R.id.iv_anim_1;
      ImageView ivAnim1 = ViewBindings.findChildViewById(rootView, id);
      if (ivAnim1 == null) {
        break missingId;
      }

      id = R.id.iv_anim_2;
      ImageView ivAnim2 = ViewBindings.findChildViewById(rootView, id);
      if (ivAnim2 == null) {
        break missingId;
      }

      id = R.id.iv_anim_3;
      ImageView ivAnim3 = ViewBindings.findChildViewById(rootView, id);
      if (ivAnim3 == null) {
        break missingId;
      }

      id = R.id.iv_index_1;
      ImageView ivIndex1 = ViewBindings.findChildViewById(rootView, id);
      if (ivIndex1 == null) {
        break missingId;
      }

      id = R.id.iv_index_2;
      ImageView ivIndex2 = ViewBindings.findChildViewById(rootView, id);
      if (ivIndex2 == null) {
        break missingId;
      }

      id = R.id.iv_index_3;
      ImageView ivIndex3 = ViewBindings.findChildViewById(rootView, id);
      if (ivIndex3 == null) {
        break missingId;
      }

      // iv_step and iv_step_1 are distinct ids with separate fields. If both are absent, this
      // search order decides which is reported, and iv_step comes first.
      id = R.id.iv_step;
      ImageView ivStep = ViewBindings.findChildViewById(rootView, id);
      if (ivStep == null) {
        break missingId;
      }

      id = R.id.iv_step_1;
      ImageView ivStep1 = ViewBindings.findChildViewById(rootView, id);
      if (ivStep1 == null) {
        break missingId;
      }

      id = R.id.iv_step_2;
      ImageView ivStep2 = ViewBindings.findChildViewById(rootView, id);
      if (ivStep2 == null) {
        break missingId;
      }

      id = R.id.iv_step_3;
      ImageView ivStep3 = ViewBindings.findChildViewById(rootView, id);
      if (ivStep3 == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_step_1_desc;
      TextView tvStep1Desc = ViewBindings.findChildViewById(rootView, id);
      if (tvStep1Desc == null) {
        break missingId;
      }

      id = R.id.tv_step_2_desc;
      TextView tvStep2Desc = ViewBindings.findChildViewById(rootView, id);
      if (tvStep2Desc == null) {
        break missingId;
      }

      id = R.id.tv_step_3_desc;
      TextView tvStep3Desc = ViewBindings.findChildViewById(rootView, id);
      if (tvStep3Desc == null) {
        break missingId;
      }

      // The root layout is also exposed as a field of its own.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // The root is taken from rootView rather than looked up, since findChildViewById searches
      // only the root's children and their descendants. Both root arguments passed here are that
      // same object.
      return new ActivityRecordPicBookShootTutorialBinding((ConstraintLayout) rootView, clStep1,
          clStep2, clStep3, ivAnim1, ivAnim2, ivAnim3, ivIndex1, ivIndex2, ivIndex3, ivStep, ivStep1,
          ivStep2, ivStep3, tvNext, tvStep1Desc, tvStep2Desc, tvStep3Desc, rootLayout);
    }
    // getResourceName turns the int id into a name such as package:id/tv_next, so a missing
    // tv_next is reported by that name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
