/*
 * Binds the story preview layout to typed fields: an `AppBarLayout`, a card, seven image views, a
 * nested `ConstraintLayout`, a `RecyclerView` and eight text views. `inflate` builds the tree from
 * the layout resource and passes its root to `bind`. `bind` checks nineteen children by id, in
 * field order, and passes them with the root to the private constructor. The binding holds nothing
 * but these final references into one inflated tree. A missing child makes `bind` throw, so every
 * public field of a returned binding is non-null.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;
import com.obsalin.views.cardview.CardViewFixed;

public final class ActivityModelStoryPreviewBinding implements ViewBinding {
  /**
   * Private so callers reach the root only through `getRoot`; it is the same view that `bind` was
   * given.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout ablStory;

  @NonNull
  public final CardViewFixed cvfStartRecord;

  @NonNull
  public final ImageView ivAudition;

  @NonNull
  public final ImageView ivFold;

  @NonNull
  public final ImageView ivHeaderBg;

  @NonNull
  public final ImageView ivPlayAnim;

  /**
   * Three fields use `EnhancedImageView`. `bind` assigns the lookup to that type, so a plain
   * `ImageView` under one of these ids would fail with `ClassCastException`.
   */
  @NonNull
  public final EnhancedImageView ivStoryIcon;

  @NonNull
  public final EnhancedImageView ivStoryIconBlur;

  @NonNull
  public final EnhancedImageView ivStoryLabel;

  /**
   * A `ConstraintLayout` found inside the root, distinct from `rootView`.
   */
  @NonNull
  public final ConstraintLayout layoutBanner;

  @NonNull
  public final RecyclerView rvText;

  @NonNull
  public final TextView tvAudition;

  @NonNull
  public final TextView tvInvisible;

  @NonNull
  public final TextView tvStartRecord;

  @NonNull
  public final TextView tvStoryAbstract;

  @NonNull
  public final TextView tvStoryAuthor;

  @NonNull
  public final TextView tvStoryLabel;

  @NonNull
  public final TextView tvStoryName;

  @NonNull
  public final TextView tvStoryPreview;

  /**
   * Called only from `bind` once all nineteen lookups succeed. Argument order must match the order
   * used there, since several parameters share a type and a swap would still compile.
   */
  private ActivityModelStoryPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout ablStory, @NonNull CardViewFixed cvfStartRecord,
      @NonNull ImageView ivAudition, @NonNull ImageView ivFold, @NonNull ImageView ivHeaderBg,
      @NonNull ImageView ivPlayAnim, @NonNull EnhancedImageView ivStoryIcon,
      @NonNull EnhancedImageView ivStoryIconBlur, @NonNull EnhancedImageView ivStoryLabel,
      @NonNull ConstraintLayout layoutBanner, @NonNull RecyclerView rvText,
      @NonNull TextView tvAudition, @NonNull TextView tvInvisible, @NonNull TextView tvStartRecord,
      @NonNull TextView tvStoryAbstract, @NonNull TextView tvStoryAuthor,
      @NonNull TextView tvStoryLabel, @NonNull TextView tvStoryName,
      @NonNull TextView tvStoryPreview) {
    this.rootView = rootView;
    this.ablStory = ablStory;
    this.cvfStartRecord = cvfStartRecord;
    this.ivAudition = ivAudition;
    this.ivFold = ivFold;
    this.ivHeaderBg = ivHeaderBg;
    this.ivPlayAnim = ivPlayAnim;
    this.ivStoryIcon = ivStoryIcon;
    this.ivStoryIconBlur = ivStoryIconBlur;
    this.ivStoryLabel = ivStoryLabel;
    this.layoutBanner = layoutBanner;
    this.rvText = rvText;
    this.tvAudition = tvAudition;
    this.tvInvisible = tvInvisible;
    this.tvStartRecord = tvStartRecord;
    this.tvStoryAbstract = tvStoryAbstract;
    this.tvStoryAuthor = tvStoryAuthor;
    this.tvStoryLabel = tvStoryLabel;
    this.tvStoryName = tvStoryName;
    this.tvStoryPreview = tvStoryPreview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the `ConstraintLayout` type, narrowing the `View` that the binding interface
    // declares.
    return rootView;
  }

  /**
   * Inflates without a parent, so the root receives no container layout params and stays detached.
   */
  @NonNull
  public static ActivityModelStoryPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModelStoryPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false leaves attaching to the check below, while `parent`, if given, still supplies
    // layout params; `attachToParent` true needs a non-null `parent`.
    View root = inflater.inflate(R.layout.activity_model_story_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModelStoryPreviewBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out to report its id.
    int id;
    // Ids are checked in the order the fields are declared. For example, if `iv_fold` and
    // `tv_story_name` are both absent, the lookups for `abl_story` through `iv_audition` succeed.
    // The break then happens with `id` equal to `R.id.iv_fold`, so only `iv_fold` is named, and
    // the views found so far are dropped.
    missingId: {
      id = R.id.abl_story;
      // `findChildViewById` returns null when no descendant has the id, which is what routes
      // control to the throw.
      AppBarLayout ablStory = ViewBindings.findChildViewById(rootView, id);
      if (ablStory == null) {
        break missingId;
      }

      id = R.id.cvf_start_record;
      CardViewFixed cvfStartRecord = ViewBindings.findChildViewById(rootView, id);
      if (cvfStartRecord == null) {
        break missingId;
      }

      id = R.id.iv_audition;
      ImageView ivAudition = ViewBindings.findChildViewById(rootView, id);
      if (ivAudition == null) {
        break missingId;
      }

      id = R.id.iv_fold;
      ImageView ivFold = ViewBindings.findChildViewById(rootView, id);
      if (ivFold == null) {
        break missingId;
      }

      id = R.id.iv_header_bg;
      ImageView ivHeaderBg = ViewBindings.findChildViewById(rootView, id);
      if (ivHeaderBg == null) {
        break missingId;
      }

      id = R.id.iv_play_anim;
      ImageView ivPlayAnim = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayAnim == null) {
        break missingId;
      }

      id = R.id.iv_story_icon;
      EnhancedImageView ivStoryIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivStoryIcon == null) {
        break missingId;
      }

      id = R.id.iv_story_icon_blur;
      EnhancedImageView ivStoryIconBlur = ViewBindings.findChildViewById(rootView, id);
      if (ivStoryIconBlur == null) {
        break missingId;
      }

      id = R.id.iv_story_label;
      EnhancedImageView ivStoryLabel = ViewBindings.findChildViewById(rootView, id);
      if (ivStoryLabel == null) {
        break missingId;
      }

      id = R.id.layout_banner;
      ConstraintLayout layoutBanner = ViewBindings.findChildViewById(rootView, id);
      if (layoutBanner == null) {
        break missingId;
      }

      id = R.id.rv_text;
      RecyclerView rvText = ViewBindings.findChildViewById(rootView, id);
      if (rvText == null) {
        break missingId;
      }

      id = R.id.tv_audition;
      TextView tvAudition = ViewBindings.findChildViewById(rootView, id);
      if (tvAudition == null) {
        break missingId;
      }

      id = R.id.tv_invisible;
      TextView tvInvisible = ViewBindings.findChildViewById(rootView, id);
      if (tvInvisible == null) {
        break missingId;
      }

      id = R.id.tv_start_record;
      TextView tvStartRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvStartRecord == null) {
        break missingId;
      }

      id = R.id.tv_story_abstract;
      TextView tvStoryAbstract = ViewBindings.findChildViewById(rootView, id);
      if (tvStoryAbstract == null) {
        break missingId;
      }

      id = R.id.tv_story_author;
      TextView tvStoryAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvStoryAuthor == null) {
        break missingId;
      }

      id = R.id.tv_story_label;
      TextView tvStoryLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvStoryLabel == null) {
        break missingId;
      }

      id = R.id.tv_story_name;
      TextView tvStoryName = ViewBindings.findChildViewById(rootView, id);
      if (tvStoryName == null) {
        break missingId;
      }

      id = R.id.tv_story_preview;
      TextView tvStoryPreview = ViewBindings.findChildViewById(rootView, id);
      if (tvStoryPreview == null) {
        break missingId;
      }

      // Reached only when every lookup above is non-null; the root cast requires a
      // `ConstraintLayout` and otherwise throws `ClassCastException`.
      return new ActivityModelStoryPreviewBinding((ConstraintLayout) rootView, ablStory,
          cvfStartRecord, ivAudition, ivFold, ivHeaderBg, ivPlayAnim, ivStoryIcon, ivStoryIconBlur,
          ivStoryLabel, layoutBanner, rvText, tvAudition, tvInvisible, tvStartRecord,
          tvStoryAbstract, tvStoryAuthor, tvStoryLabel, tvStoryName, tvStoryPreview);
    }
    // `getResourceName` gives the resource's full name, so the `NullPointerException` message
    // identifies which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
