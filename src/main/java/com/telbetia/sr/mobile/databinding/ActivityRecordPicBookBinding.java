/*
 * Gives typed access to the views of the activity_record_pic_book layout. A caller either inflates
 * the layout through one of the inflate overloads or passes an already inflated root to bind. Both
 * paths end in bind, which looks up 49 descendants by id in a fixed order and passes them, with
 * the root itself, to the private constructor. The resulting object only holds final references,
 * so it reflects the view tree at bind time and does no later lookups. If an id is absent, bind
 * stops at the first one and throws a NullPointerException naming it, so no half-filled binding is
 * returned.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.record.WaveView;
import com.telbetia.sr.mobile.ui.view.Camera.CameraView;
import com.telbetia.sr.mobile.ui.view.Camera.CropOverlayView;
import com.telbetia.sr.mobile.ui.view.Camera.EdgeView;

/**
 * Every public field is non-null once construction succeeds. The constructor is private, and bind
 * calls it only after each lookup has returned a view, so callers can dereference fields without
 * null checks.
 */
public final class ActivityRecordPicBookBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It refers to the same object as the public
   * rootLayout field, since bind passes the one root view for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * These views use classes from this app's own packages. Each assignment in bind casts to the
   * declared type, so the layout must place exactly these classes, or subclasses of them, under
   * the matching ids.
   */
  @NonNull
  public final CameraView cameraView;

  @NonNull
  public final ConstraintLayout clDubbing;

  @NonNull
  public final ConstraintLayout clEdit;

  @NonNull
  public final ConstraintLayout clEditBigIcon;

  @NonNull
  public final ConstraintLayout clEditSmallIcon;

  @NonNull
  public final ConstraintLayout clPreview;

  @NonNull
  public final ConstraintLayout clProgress;

  @NonNull
  public final ConstraintLayout clShoot;

  @NonNull
  public final CropOverlayView cropOverlayView;

  @NonNull
  public final EdgeView edgeView;

  /**
   * Found by id like any other view, so a missing or renamed guideline makes bind fail just as a
   * missing widget would.
   */
  @NonNull
  public final Guideline glTop30;

  @NonNull
  public final ImageView ivAudition;

  @NonNull
  public final ImageView ivAuditionBottom;

  @NonNull
  public final ImageView ivCropComplete;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final ImageView ivEditRightBottom;

  @NonNull
  public final ImageView ivEditRightMid;

  @NonNull
  public final ImageView ivEditRightTop;

  @NonNull
  public final ImageView ivMidDivider;

  @NonNull
  public final ImageView ivReRecord;

  @NonNull
  public final ImageView ivReRecordBottom;

  @NonNull
  public final ImageView ivRecordBottom;

  @NonNull
  public final ImageView ivReshoot;

  @NonNull
  public final ImageView ivRotateRight;

  @NonNull
  public final ImageView ivShoot;

  @NonNull
  public final ImageView ivToolbarBack;

  @NonNull
  public final ImageView ivTopShadow;

  @NonNull
  public final LinearLayout llDelete;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Unlike the other fields, this one is not looked up by id. Bind fills it by casting the root
   * view, so rootLayout == getRoot() holds for every instance.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView tvAudition;

  @NonNull
  public final TextView tvAuditionBottom;

  @NonNull
  public final TextView tvBottom;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvEditRightBottom;

  @NonNull
  public final TextView tvEditRightMid;

  @NonNull
  public final TextView tvEditRightTop;

  @NonNull
  public final TextView tvListHint;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvReRecord;

  @NonNull
  public final TextView tvReRecordBottom;

  @NonNull
  public final TextView tvRecordBottom;

  @NonNull
  public final TextView tvReshoot;

  @NonNull
  public final TextView tvRotateRight;

  @NonNull
  public final TextView tvTopHint;

  /**
   * Declared as plain View, so bind accepts any view class under this id without a cast failure.
   */
  @NonNull
  public final View viewDisableClick;

  @NonNull
  public final WaveView waveView;

  /**
   * Only stores the arguments and performs no null or type checks of its own, relying on bind to
   * have verified each reference. The parameter order must match the argument order in bind's
   * return statement. Many neighbours share a type, so a swap would still compile and silently
   * bind the wrong view.
   */
  private ActivityRecordPicBookBinding(@NonNull ConstraintLayout rootView,
      @NonNull CameraView cameraView, @NonNull ConstraintLayout clDubbing,
      @NonNull ConstraintLayout clEdit, @NonNull ConstraintLayout clEditBigIcon,
      @NonNull ConstraintLayout clEditSmallIcon, @NonNull ConstraintLayout clPreview,
      @NonNull ConstraintLayout clProgress, @NonNull ConstraintLayout clShoot,
      @NonNull CropOverlayView cropOverlayView, @NonNull EdgeView edgeView,
      @NonNull Guideline glTop30, @NonNull ImageView ivAudition,
      @NonNull ImageView ivAuditionBottom, @NonNull ImageView ivCropComplete,
      @NonNull ImageView ivEdit, @NonNull ImageView ivEditRightBottom,
      @NonNull ImageView ivEditRightMid, @NonNull ImageView ivEditRightTop,
      @NonNull ImageView ivMidDivider, @NonNull ImageView ivReRecord,
      @NonNull ImageView ivReRecordBottom, @NonNull ImageView ivRecordBottom,
      @NonNull ImageView ivReshoot, @NonNull ImageView ivRotateRight, @NonNull ImageView ivShoot,
      @NonNull ImageView ivToolbarBack, @NonNull ImageView ivTopShadow,
      @NonNull LinearLayout llDelete, @NonNull RecyclerView recyclerView,
      @NonNull ConstraintLayout rootLayout, @NonNull SeekBar seekBar, @NonNull TextView tvAudition,
      @NonNull TextView tvAuditionBottom, @NonNull TextView tvBottom, @NonNull TextView tvDelete,
      @NonNull TextView tvEdit, @NonNull TextView tvEditRightBottom,
      @NonNull TextView tvEditRightMid, @NonNull TextView tvEditRightTop,
      @NonNull TextView tvListHint, @NonNull TextView tvMessage, @NonNull TextView tvProgress,
      @NonNull TextView tvReRecord, @NonNull TextView tvReRecordBottom,
      @NonNull TextView tvRecordBottom, @NonNull TextView tvReshoot, @NonNull TextView tvRotateRight,
      @NonNull TextView tvTopHint, @NonNull View viewDisableClick, @NonNull WaveView waveView) {
    this.rootView = rootView;
    this.cameraView = cameraView;
    this.clDubbing = clDubbing;
    this.clEdit = clEdit;
    this.clEditBigIcon = clEditBigIcon;
    this.clEditSmallIcon = clEditSmallIcon;
    this.clPreview = clPreview;
    this.clProgress = clProgress;
    this.clShoot = clShoot;
    this.cropOverlayView = cropOverlayView;
    this.edgeView = edgeView;
    this.glTop30 = glTop30;
    this.ivAudition = ivAudition;
    this.ivAuditionBottom = ivAuditionBottom;
    this.ivCropComplete = ivCropComplete;
    this.ivEdit = ivEdit;
    this.ivEditRightBottom = ivEditRightBottom;
    this.ivEditRightMid = ivEditRightMid;
    this.ivEditRightTop = ivEditRightTop;
    this.ivMidDivider = ivMidDivider;
    this.ivReRecord = ivReRecord;
    this.ivReRecordBottom = ivReRecordBottom;
    this.ivRecordBottom = ivRecordBottom;
    this.ivReshoot = ivReshoot;
    this.ivRotateRight = ivRotateRight;
    this.ivShoot = ivShoot;
    this.ivToolbarBack = ivToolbarBack;
    this.ivTopShadow = ivTopShadow;
    this.llDelete = llDelete;
    this.recyclerView = recyclerView;
    this.rootLayout = rootLayout;
    this.seekBar = seekBar;
    this.tvAudition = tvAudition;
    this.tvAuditionBottom = tvAuditionBottom;
    this.tvBottom = tvBottom;
    this.tvDelete = tvDelete;
    this.tvEdit = tvEdit;
    this.tvEditRightBottom = tvEditRightBottom;
    this.tvEditRightMid = tvEditRightMid;
    this.tvEditRightTop = tvEditRightTop;
    this.tvListHint = tvListHint;
    this.tvMessage = tvMessage;
    this.tvProgress = tvProgress;
    this.tvReRecord = tvReRecord;
    this.tvReRecordBottom = tvReRecordBottom;
    this.tvRecordBottom = tvRecordBottom;
    this.tvReshoot = tvReshoot;
    this.tvRotateRight = tvRotateRight;
    this.tvTopHint = tvTopHint;
    this.viewDisableClick = viewDisableClick;
    this.waveView = waveView;
  }

  /**
   * Implements ViewBinding, so code holding only the interface type gets the same root object as
   * rootLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root passed to bind. After inflate, that is the freshly inflated layout root,
    // whether or not it was attached to a parent.
    return rootView;
  }

  @NonNull
  public static ActivityRecordPicBookBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching. With a null parent, the inflater has nothing to
    // build LayoutParams from, so the root element's XML layout attributes are not turned into
    // LayoutParams here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecordPicBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot always false, even when attachToParent is true. Passing the
    // parent still lets the inflater build LayoutParams of the parent's type for the root. With
    // false, the inflater returns the layout root itself rather than the parent, which is what
    // bind needs.
    View root = inflater.inflate(R.layout.activity_record_pic_book, parent, false);
    // Attaching is done by hand after inflation. The parent must be non-null when attachToParent
    // is true; otherwise the addView call throws a NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // Bind runs after any addView, so a missing id is only reported after the root has already
    // been added to the parent.
    return bind(root);
  }

  /**
   * Accepts a root inflated elsewhere, as long as it is a ConstraintLayout that contains every
   * required id. A root of a different class fails with a ClassCastException at the rootLayout
   * cast, but only after the first 29 lookups have succeeded.
   */
  @NonNull
  public static ActivityRecordPicBookBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id, which is reported in the exception.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below, with id
    // still holding the id that failed. Normal completion never reaches that path, because the
    // block ends in a return.
    missingId: {
      // Each step writes id before the lookup, which keeps id equal to the failing one at the
      // break. ViewBindings.findChildViewById searches the root's children and their descendants,
      // not the root itself. Its generic result is cast to the local's type on assignment, so a
      // view of the wrong class under a correct id throws ClassCastException rather than reaching
      // the missing-view error.
      id = R.id.camera_view;
      CameraView cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.id.cl_dubbing;
      ConstraintLayout clDubbing = ViewBindings.findChildViewById(rootView, id);
      if (clDubbing == null) {
        break missingId;
      }

      id = R.id.cl_edit;
      ConstraintLayout clEdit = ViewBindings.findChildViewById(rootView, id);
      if (clEdit == null) {
        break missingId;
      }

      id = R.id.cl_edit_big_icon;
      ConstraintLayout clEditBigIcon = ViewBindings.findChildViewById(rootView, id);
      if (clEditBigIcon == null) {
        break missingId;
      }

      id = R.id.cl_edit_small_icon;
      ConstraintLayout clEditSmallIcon = ViewBindings.findChildViewById(rootView, id);
      if (clEditSmallIcon == null) {
        break missingId;
      }

      id = R.id.cl_preview;
      ConstraintLayout clPreview = ViewBindings.findChildViewById(rootView, id);
      if (clPreview == null) {
        break missingId;
      }

      id = R.id.cl_progress;
      ConstraintLayout clProgress = ViewBindings.findChildViewById(rootView, id);
      if (clProgress == null) {
        break missingId;
      }

      id = R.id.cl_shoot;
      ConstraintLayout clShoot = ViewBindings.findChildViewById(rootView, id);
      if (clShoot == null) {
        break missingId;
      }

      id = R.id.crop_overlay_view;
      CropOverlayView cropOverlayView = ViewBindings.findChildViewById(rootView, id);
      if (cropOverlayView == null) {
        break missingId;
      }

      id = R.id.edge_view;
      EdgeView edgeView = ViewBindings.findChildViewById(rootView, id);
      if (edgeView == null) {
        break missingId;
      }

      id = R.id.gl_top_30;
      Guideline glTop30 = ViewBindings.findChildViewById(rootView, id);
      if (glTop30 == null) {
        break missingId;
      }

      // Lookup order decides which id gets reported when several are missing. For example, with
      // both iv_edit and tv_edit absent, only iv_edit appears in the exception, because its lookup
      // runs first and breaks out of the block.
      id = R.id.iv_audition;
      ImageView ivAudition = ViewBindings.findChildViewById(rootView, id);
      if (ivAudition == null) {
        break missingId;
      }

      id = R.id.iv_audition_bottom;
      ImageView ivAuditionBottom = ViewBindings.findChildViewById(rootView, id);
      if (ivAuditionBottom == null) {
        break missingId;
      }

      id = R.id.iv_crop_complete;
      ImageView ivCropComplete = ViewBindings.findChildViewById(rootView, id);
      if (ivCropComplete == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.iv_edit_right_bottom;
      ImageView ivEditRightBottom = ViewBindings.findChildViewById(rootView, id);
      if (ivEditRightBottom == null) {
        break missingId;
      }

      id = R.id.iv_edit_right_mid;
      ImageView ivEditRightMid = ViewBindings.findChildViewById(rootView, id);
      if (ivEditRightMid == null) {
        break missingId;
      }

      id = R.id.iv_edit_right_top;
      ImageView ivEditRightTop = ViewBindings.findChildViewById(rootView, id);
      if (ivEditRightTop == null) {
        break missingId;
      }

      id = R.id.iv_mid_divider;
      ImageView ivMidDivider = ViewBindings.findChildViewById(rootView, id);
      if (ivMidDivider == null) {
        break missingId;
      }

      id = R.id.iv_re_record;
      ImageView ivReRecord = ViewBindings.findChildViewById(rootView, id);
      if (ivReRecord == null) {
        break missingId;
      }

      id = R.id.iv_re_record_bottom;
      ImageView ivReRecordBottom = ViewBindings.findChildViewById(rootView, id);
      if (ivReRecordBottom == null) {
        break missingId;
      }

      id = R.id.iv_record_bottom;
      ImageView ivRecordBottom = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordBottom == null) {
        break missingId;
      }

      id = R.id.iv_reshoot;
      ImageView ivReshoot = ViewBindings.findChildViewById(rootView, id);
      if (ivReshoot == null) {
        break missingId;
      }

      id = R.id.iv_rotate_right;
      ImageView ivRotateRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRotateRight == null) {
        break missingId;
      }

      id = R.id.iv_shoot;
      ImageView ivShoot = ViewBindings.findChildViewById(rootView, id);
      if (ivShoot == null) {
        break missingId;
      }

      id = R.id.iv_toolbar_back;
      ImageView ivToolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (ivToolbarBack == null) {
        break missingId;
      }

      id = R.id.iv_top_shadow;
      ImageView ivTopShadow = ViewBindings.findChildViewById(rootView, id);
      if (ivTopShadow == null) {
        break missingId;
      }

      id = R.id.ll_delete;
      LinearLayout llDelete = ViewBindings.findChildViewById(rootView, id);
      if (llDelete == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // There is no lookup and no null check here, because the root is cast directly. This is the
      // one field that cannot trigger the missing-id path; a root that is not a ConstraintLayout
      // throws ClassCastException here instead.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // Until this assignment, id still holds R.id.recycler_view from the previous step. That
      // value is never read, because the cast above either succeeds or throws.
      id = R.id.seek_bar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tv_audition;
      TextView tvAudition = ViewBindings.findChildViewById(rootView, id);
      if (tvAudition == null) {
        break missingId;
      }

      id = R.id.tv_audition_bottom;
      TextView tvAuditionBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvAuditionBottom == null) {
        break missingId;
      }

      id = R.id.tv_bottom;
      TextView tvBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvBottom == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tv_edit_right_bottom;
      TextView tvEditRightBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvEditRightBottom == null) {
        break missingId;
      }

      id = R.id.tv_edit_right_mid;
      TextView tvEditRightMid = ViewBindings.findChildViewById(rootView, id);
      if (tvEditRightMid == null) {
        break missingId;
      }

      id = R.id.tv_edit_right_top;
      TextView tvEditRightTop = ViewBindings.findChildViewById(rootView, id);
      if (tvEditRightTop == null) {
        break missingId;
      }

      id = R.id.tv_list_hint;
      TextView tvListHint = ViewBindings.findChildViewById(rootView, id);
      if (tvListHint == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_re_record;
      TextView tvReRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvReRecord == null) {
        break missingId;
      }

      id = R.id.tv_re_record_bottom;
      TextView tvReRecordBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvReRecordBottom == null) {
        break missingId;
      }

      id = R.id.tv_record_bottom;
      TextView tvRecordBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordBottom == null) {
        break missingId;
      }

      id = R.id.tv_reshoot;
      TextView tvReshoot = ViewBindings.findChildViewById(rootView, id);
      if (tvReshoot == null) {
        break missingId;
      }

      id = R.id.tv_rotate_right;
      TextView tvRotateRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRotateRight == null) {
        break missingId;
      }

      id = R.id.tv_top_hint;
      TextView tvTopHint = ViewBindings.findChildViewById(rootView, id);
      if (tvTopHint == null) {
        break missingId;
      }

      // Uses the base View type, so no cast can fail for this id; only absence breaks out.
      id = R.id.view_disable_click;
      View viewDisableClick = ViewBindings.findChildViewById(rootView, id);
      if (viewDisableClick == null) {
        break missingId;
      }

      // Last of the 49 lookups. A null here reports wave_view, after every other view has been
      // found.
      id = R.id.wave_view;
      WaveView waveView = ViewBindings.findChildViewById(rootView, id);
      if (waveView == null) {
        break missingId;
      }

      // Reached only when every lookup has returned non-null. The root is cast again for the
      // private rootView field, which cannot fail because the same cast for rootLayout already
      // succeeded.
      return new ActivityRecordPicBookBinding((ConstraintLayout) rootView, cameraView, clDubbing,
          clEdit, clEditBigIcon, clEditSmallIcon, clPreview, clProgress, clShoot, cropOverlayView,
          edgeView, glTop30, ivAudition, ivAuditionBottom, ivCropComplete, ivEdit,
          ivEditRightBottom, ivEditRightMid, ivEditRightTop, ivMidDivider, ivReRecord,
          ivReRecordBottom, ivRecordBottom, ivReshoot, ivRotateRight, ivShoot, ivToolbarBack,
          ivTopShadow, llDelete, recyclerView, rootLayout, seekBar, tvAudition, tvAuditionBottom,
          tvBottom, tvDelete, tvEdit, tvEditRightBottom, tvEditRightMid, tvEditRightTop,
          tvListHint, tvMessage, tvProgress, tvReRecord, tvReRecordBottom, tvRecordBottom,
          tvReshoot, tvRotateRight, tvTopHint, viewDisableClick, waveView);
    }
    // Turns the numeric id into its resource name, of the form package:id/entry, so the message
    // names the layout id rather than an integer. For example, a missing tv_message produces a
    // message ending in id/tv_message. If the id is unknown to these resources, getResourceName
    // throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, which keeps the @NonNull return of bind, and of both
    // inflate overloads, true. The inflate methods do not catch the exception, so it reaches their
    // callers unchanged.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
