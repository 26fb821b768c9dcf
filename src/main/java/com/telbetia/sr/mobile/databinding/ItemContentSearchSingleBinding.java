/*
 * Binds one search result row: a ConstraintLayout holding an icon, an index, a title inside its
 * own RelativeLayout, a description, and icon/text pairs for play count and time length, plus a
 * subtitle icon. inflate builds R.layout.item_content_search_single and passes the root to bind.
 * bind resolves all ten children by id in a fixed order and builds the holder only after every
 * lookup succeeds. The first missing child ends bind with a NullPointerException carrying its
 * resource name, and no partial binding is returned.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

public final class ItemContentSearchSingleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * EnhancedImageView found by iv_item_icon; its assignment throws ClassCastException if a plain
   * view type carries that id.
   */
  @NonNull
  public final EnhancedImageView icon;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView index;

  /**
   * ImageView found by iv_item_play_count, paired with the TextView playCount found by
   * tv_item_play_count.
   */
  @NonNull
  public final ImageView playCountIcon;

  @NonNull
  public final TextView playCount;

  @NonNull
  public final ImageView subtitleIcon;

  /**
   * ImageView found by iv_item_time_length, paired with the TextView timeLength found by
   * tv_item_time_length.
   */
  @NonNull
  public final ImageView timeLengthIcon;

  @NonNull
  public final TextView timeLength;

  /**
   * RelativeLayout found by layout_item_title.
   */
  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final TextView title;

  /**
   * Arguments follow field order, not lookup order; only bind calls this constructor, and each
   * assignment below matches by name.
   */
  private ItemContentSearchSingleBinding(@NonNull ConstraintLayout rootView,
      @NonNull EnhancedImageView icon, @NonNull TextView description, @NonNull TextView index,
      @NonNull ImageView playCountIcon, @NonNull TextView playCount,
      @NonNull ImageView subtitleIcon, @NonNull ImageView timeLengthIcon,
      @NonNull TextView timeLength, @NonNull RelativeLayout titleLayout, @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.description = description;
    this.index = index;
    this.playCountIcon = playCountIcon;
    this.playCount = playCount;
    this.subtitleIcon = subtitleIcon;
    this.timeLengthIcon = timeLengthIcon;
    this.timeLength = timeLength;
    this.titleLayout = titleLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContentSearchSingleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContentSearchSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the row root, not parent, is returned and bound. A null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.item_content_search_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContentSearchSingleBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run with image views first, then the title layout, then the text views, each
    // updating id before searching. For example, if both iv_item_subtitle and tv_item_index are
    // missing, the exception names iv_item_subtitle, because the break happens at the first miss.
    missingId: {
      id = R.id.iv_item_icon;
      EnhancedImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iv_item_play_count;
      ImageView playCountIcon = ViewBindings.findChildViewById(rootView, id);
      if (playCountIcon == null) {
        break missingId;
      }

      id = R.id.iv_item_subtitle;
      ImageView subtitleIcon = ViewBindings.findChildViewById(rootView, id);
      if (subtitleIcon == null) {
        break missingId;
      }

      id = R.id.iv_item_time_length;
      ImageView timeLengthIcon = ViewBindings.findChildViewById(rootView, id);
      if (timeLengthIcon == null) {
        break missingId;
      }

      id = R.id.layout_item_title;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tv_item_description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.tv_item_index;
      TextView index = ViewBindings.findChildViewById(rootView, id);
      if (index == null) {
        break missingId;
      }

      id = R.id.tv_item_play_count;
      TextView playCount = ViewBindings.findChildViewById(rootView, id);
      if (playCount == null) {
        break missingId;
      }

      id = R.id.tv_item_time_length;
      TextView timeLength = ViewBindings.findChildViewById(rootView, id);
      if (timeLength == null) {
        break missingId;
      }

      id = R.id.tv_item_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Every local is non-null here, since each null result leaves the block before this line.
      return new ItemContentSearchSingleBinding((ConstraintLayout) rootView, icon, description,
          index, playCountIcon, playCount, subtitleIcon, timeLengthIcon, timeLength, titleLayout,
          title);
    }
    // getResourceName maps the int id to its full name, such as "package:id/tv_item_title", for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
