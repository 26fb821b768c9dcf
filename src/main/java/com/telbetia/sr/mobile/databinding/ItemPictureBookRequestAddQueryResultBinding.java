/*
 * Binds the query-result item layout: an icon with a background ImageView, three EnhancedImageView
 * tags and a custom-voice TextView, all children of a ConstraintLayout root. inflate creates the
 * view tree and passes the root to bind. bind looks the six children up in a fixed order and
 * returns a holder only when every one exists. The first absent id ends the search and is reported
 * by resource name in a NullPointerException, so later ids are never checked.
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
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

public final class ItemPictureBookRequestAddQueryResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EnhancedImageView icon;

  @NonNull
  public final ImageView iconBackground;

  @NonNull
  public final EnhancedImageView tagFollowRead;

  @NonNull
  public final EnhancedImageView tagFollowReadSecond;

  @NonNull
  public final EnhancedImageView tagIntensiveRead;

  @NonNull
  public final TextView customVoice;

  /**
   * Fields are assigned straight from the arguments and are final, so a holder keeps pointing at
   * the same child views for its whole life.
   */
  private ItemPictureBookRequestAddQueryResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull EnhancedImageView icon, @NonNull ImageView iconBackground,
      @NonNull EnhancedImageView tagFollowRead, @NonNull EnhancedImageView tagFollowReadSecond,
      @NonNull EnhancedImageView tagIntensiveRead, @NonNull TextView customVoice) {
    this.rootView = rootView;
    this.icon = icon;
    this.iconBackground = iconBackground;
    this.tagFollowRead = tagFollowRead;
    this.tagFollowReadSecond = tagFollowReadSecond;
    this.tagIntensiveRead = tagIntensiveRead;
    this.customVoice = customVoice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPictureBookRequestAddQueryResultBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPictureBookRequestAddQueryResultBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent's LayoutParams type shape the root
    // while the inflater still returns the root itself, not the parent.
    View root = inflater.inflate(R.layout.item_picture_book_request_add_query_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPictureBookRequestAddQueryResultBinding bind(@NonNull View rootView) {
    // Resolve each required child; the first missing id is reported.
    int id;
    // Order matters for error reporting: with iv_tag_follow_read present but
    // iv_tag_follow_read_second absent, id is R.id.iv_tag_follow_read_second at the break, and
    // neither the intensive-read tag nor tv_item_custom_voice is looked up.
    missingId: {
      id = R.id.iv_item_icon;
      EnhancedImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iv_item_icon_background;
      ImageView iconBackground = ViewBindings.findChildViewById(rootView, id);
      if (iconBackground == null) {
        break missingId;
      }

      id = R.id.iv_tag_follow_read;
      EnhancedImageView tagFollowRead = ViewBindings.findChildViewById(rootView, id);
      if (tagFollowRead == null) {
        break missingId;
      }

      id = R.id.iv_tag_follow_read_second;
      EnhancedImageView tagFollowReadSecond = ViewBindings.findChildViewById(rootView, id);
      if (tagFollowReadSecond == null) {
        break missingId;
      }

      id = R.id.iv_tag_intensive_read;
      EnhancedImageView tagIntensiveRead = ViewBindings.findChildViewById(rootView, id);
      if (tagIntensiveRead == null) {
        break missingId;
      }

      id = R.id.tv_item_custom_voice;
      TextView customVoice = ViewBindings.findChildViewById(rootView, id);
      if (customVoice == null) {
        break missingId;
      }

      return new ItemPictureBookRequestAddQueryResultBinding((ConstraintLayout) rootView, icon,
          iconBackground, tagFollowRead, tagFollowReadSecond, tagIntensiveRead, customVoice);
    }
    // Reached only through a break, so id is always the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
