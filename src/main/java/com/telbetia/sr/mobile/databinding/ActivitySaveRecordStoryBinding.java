/*
 * Binds the save-story screen's layout to 23 typed fields plus its LinearLayout root. inflate
 * builds the view tree from the layout resource and passes the root to bind. bind looks up each
 * required child by id, one after another, and passes them all to the private constructor. If any
 * lookup finds no view, bind stops there and throws an exception carrying that id's resource name,
 * so callers never receive a binding with an unset field. The public final fields and getRoot are
 * then read by the screen's code.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.obsalin.views.cardview.CardViewFixed;

public final class ActivitySaveRecordStoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardViewFixed cvfPublish;

  @NonNull
  public final CardViewFixed cvfSave;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final ImageView ivBgMusicArrow;

  @NonNull
  public final ImageView ivNameArrow;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivPlayAnim;

  @NonNull
  public final ImageView ivRoleArrow;

  @NonNull
  public final LinearLayout llBgMusic;

  @NonNull
  public final LinearLayout llName;

  @NonNull
  public final LinearLayout llRole;

  @NonNull
  public final TextView tvBgMusic;

  @NonNull
  public final TextView tvBgMusicTitle;

  @NonNull
  public final TextView tvCompleteStoryToPublish;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNameTitle;

  @NonNull
  public final TextView tvPageNumber;

  @NonNull
  public final TextView tvPlayTime;

  @NonNull
  public final TextView tvPublish;

  @NonNull
  public final TextView tvRole;

  @NonNull
  public final TextView tvRoleTitle;

  @NonNull
  public final TextView tvSave;

  /**
   * Private, so instances come only from bind. Many parameters share a type, for example 12
   * TextViews in a row, so two swapped arguments would still compile; the order here must match
   * both the field assignments and the call in bind.
   */
  private ActivitySaveRecordStoryBinding(@NonNull LinearLayout rootView,
      @NonNull CardViewFixed cvfPublish, @NonNull CardViewFixed cvfSave, @NonNull View divider1,
      @NonNull View divider2, @NonNull ImageView ivBgMusicArrow, @NonNull ImageView ivNameArrow,
      @NonNull ImageView ivPlay, @NonNull ImageView ivPlayAnim, @NonNull ImageView ivRoleArrow,
      @NonNull LinearLayout llBgMusic, @NonNull LinearLayout llName, @NonNull LinearLayout llRole,
      @NonNull TextView tvBgMusic, @NonNull TextView tvBgMusicTitle,
      @NonNull TextView tvCompleteStoryToPublish, @NonNull TextView tvName,
      @NonNull TextView tvNameTitle, @NonNull TextView tvPageNumber, @NonNull TextView tvPlayTime,
      @NonNull TextView tvPublish, @NonNull TextView tvRole, @NonNull TextView tvRoleTitle,
      @NonNull TextView tvSave) {
    this.rootView = rootView;
    this.cvfPublish = cvfPublish;
    this.cvfSave = cvfSave;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.ivBgMusicArrow = ivBgMusicArrow;
    this.ivNameArrow = ivNameArrow;
    this.ivPlay = ivPlay;
    this.ivPlayAnim = ivPlayAnim;
    this.ivRoleArrow = ivRoleArrow;
    this.llBgMusic = llBgMusic;
    this.llName = llName;
    this.llRole = llRole;
    this.tvBgMusic = tvBgMusic;
    this.tvBgMusicTitle = tvBgMusicTitle;
    this.tvCompleteStoryToPublish = tvCompleteStoryToPublish;
    this.tvName = tvName;
    this.tvNameTitle = tvNameTitle;
    this.tvPageNumber = tvPageNumber;
    this.tvPlayTime = tvPlayTime;
    this.tvPublish = tvPublish;
    this.tvRole = tvRole;
    this.tvRoleTitle = tvRoleTitle;
    this.tvSave = tvSave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySaveRecordStoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root with no parent layout params; the caller is responsible for adding
    // it to a window or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySaveRecordStoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching is requested, so parent only shapes the layout
    // params and the attach happens below through addView.
    View root = inflater.inflate(R.layout.activity_save_record_story, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySaveRecordStoryBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so when a lookup fails and the block is left it still holds the
    // id that could not be found.
    int id;
    // Every null check breaks out of this labelled block, skipping the constructor and falling
    // through to the exception; the String declared after it reuses the name without clashing,
    // since labels are a separate namespace.
    missingId: {
      id = R.id.cvf_publish;
      // findChildViewById yields null when no view matches, and its generic result is cast to the
      // declared type on assignment.
      CardViewFixed cvfPublish = ViewBindings.findChildViewById(rootView, id);
      if (cvfPublish == null) {
        break missingId;
      }

      id = R.id.cvf_save;
      CardViewFixed cvfSave = ViewBindings.findChildViewById(rootView, id);
      if (cvfSave == null) {
        break missingId;
      }

      id = R.id.divider_1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider_2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.iv_bg_music_arrow;
      ImageView ivBgMusicArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivBgMusicArrow == null) {
        break missingId;
      }

      id = R.id.iv_name_arrow;
      ImageView ivNameArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivNameArrow == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_play_anim;
      ImageView ivPlayAnim = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayAnim == null) {
        break missingId;
      }

      id = R.id.iv_role_arrow;
      ImageView ivRoleArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivRoleArrow == null) {
        break missingId;
      }

      id = R.id.ll_bg_music;
      LinearLayout llBgMusic = ViewBindings.findChildViewById(rootView, id);
      if (llBgMusic == null) {
        break missingId;
      }

      id = R.id.ll_name;
      LinearLayout llName = ViewBindings.findChildViewById(rootView, id);
      if (llName == null) {
        break missingId;
      }

      id = R.id.ll_role;
      LinearLayout llRole = ViewBindings.findChildViewById(rootView, id);
      if (llRole == null) {
        break missingId;
      }

      id = R.id.tv_bg_music;
      TextView tvBgMusic = ViewBindings.findChildViewById(rootView, id);
      if (tvBgMusic == null) {
        break missingId;
      }

      id = R.id.tv_bg_music_title;
      TextView tvBgMusicTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBgMusicTitle == null) {
        break missingId;
      }

      id = R.id.tv_complete_story_to_publish;
      TextView tvCompleteStoryToPublish = ViewBindings.findChildViewById(rootView, id);
      if (tvCompleteStoryToPublish == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_name_title;
      TextView tvNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNameTitle == null) {
        break missingId;
      }

      id = R.id.tv_page_number;
      TextView tvPageNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvPageNumber == null) {
        break missingId;
      }

      id = R.id.tv_play_time;
      TextView tvPlayTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayTime == null) {
        break missingId;
      }

      id = R.id.tv_publish;
      TextView tvPublish = ViewBindings.findChildViewById(rootView, id);
      if (tvPublish == null) {
        break missingId;
      }

      id = R.id.tv_role;
      TextView tvRole = ViewBindings.findChildViewById(rootView, id);
      if (tvRole == null) {
        break missingId;
      }

      id = R.id.tv_role_title;
      TextView tvRoleTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRoleTitle == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      // Reached only after all 23 lookups returned a view, so every constructor argument is
      // non-null.
      return new ActivitySaveRecordStoryBinding((LinearLayout) rootView, cvfPublish, cvfSave,
          divider1, divider2, ivBgMusicArrow, ivNameArrow, ivPlay, ivPlayAnim, ivRoleArrow,
          llBgMusic, llName, llRole, tvBgMusic, tvBgMusicTitle, tvCompleteStoryToPublish, tvName,
          tvNameTitle, tvPageNumber, tvPlayTime, tvPublish, tvRole, tvRoleTitle, tvSave);
    }
    // Only the first missing view is reported. Example: if tv_play_time and tv_save are both
    // absent, the 18 lookups before tv_play_time succeed, the 19th breaks out with id set to
    // R.id.tv_play_time, and the message never mentions tv_save.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so a caller that gets a binding back can use every field
    // without null checks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
