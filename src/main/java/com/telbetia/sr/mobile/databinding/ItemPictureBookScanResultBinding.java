/*
 * Binds the scan-result item layout, a cover EnhancedImageView, background and foreground
 * ImageViews and a name TextView, to a holder built around its ConstraintLayout root. inflate
 * produces the root and defers to bind, which checks the four children in declaration order and
 * throws on the first one missing.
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

public final class ItemPictureBookScanResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EnhancedImageView cover;

  @NonNull
  public final ImageView iconBackground;

  @NonNull
  public final ImageView iconForeground;

  @NonNull
  public final TextView name;

  /**
   * Only bind calls this, after every lookup has succeeded, so none of the public fields is null.
   */
  private ItemPictureBookScanResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull EnhancedImageView cover, @NonNull ImageView iconBackground,
      @NonNull ImageView iconForeground, @NonNull TextView name) {
    this.rootView = rootView;
    this.cover = cover;
    this.iconBackground = iconBackground;
    this.iconForeground = iconForeground;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPictureBookScanResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment, so the root receives no parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPictureBookScanResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_picture_book_scan_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPictureBookScanResultBinding bind(@NonNull View rootView) {
    // Resolve each required child; the first missing id is reported.
    int id;
    // id is reassigned before each lookup so that, on a break, it names the child that failed;
    // e.g. a layout lacking iv_item_icon_foreground yields a message naming that resource even
    // though cover and background were found.
    missingId: {
      id = R.id.iv_item_cover;
      EnhancedImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.iv_item_icon_background;
      ImageView iconBackground = ViewBindings.findChildViewById(rootView, id);
      if (iconBackground == null) {
        break missingId;
      }

      id = R.id.iv_item_icon_foreground;
      ImageView iconForeground = ViewBindings.findChildViewById(rootView, id);
      if (iconForeground == null) {
        break missingId;
      }

      id = R.id.tv_item_name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, and this only
      // happens after all children have been found.
      return new ItemPictureBookScanResultBinding((ConstraintLayout) rootView, cover,
          iconBackground, iconForeground, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
