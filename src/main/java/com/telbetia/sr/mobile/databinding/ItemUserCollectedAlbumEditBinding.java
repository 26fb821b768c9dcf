/*
 * Binds the item_user_collected_album_edit layout, which holds the same icon, three tags and title
 * IDs as the album item above, plus an iv_item_selected image, all inside a ConstraintLayout root.
 * bind finds all six children in a fixed order and only then calls the private constructor. The
 * inflate overloads reach bind after inflating.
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

public final class ItemUserCollectedAlbumEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EnhancedImageView icon;

  /**
   * Plain ImageView, unlike icon, which must be an EnhancedImageView.
   */
  @NonNull
  public final ImageView selectedIcon;

  @NonNull
  public final TextView tag1Text;

  @NonNull
  public final TextView tag2Text;

  @NonNull
  public final TextView tag3Text;

  @NonNull
  public final TextView titleText;

  private ItemUserCollectedAlbumEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull EnhancedImageView icon, @NonNull ImageView selectedIcon, @NonNull TextView tag1Text,
      @NonNull TextView tag2Text, @NonNull TextView tag3Text, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.icon = icon;
    this.selectedIcon = selectedIcon;
    this.tag1Text = tag1Text;
    this.tag2Text = tag2Text;
    this.tag3Text = tag3Text;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserCollectedAlbumEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserCollectedAlbumEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the method can return a binding over the item root. attachToParent
    // then adds the root by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_user_collected_album_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserCollectedAlbumEditBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its ID.
    int id;
    // id is assigned before each search, so after a break it still names the failed lookup. For
    // example, if the first two succeed and tv_item_tag_1 is absent, the message names
    // tv_item_tag_1.
    missingId: {
      id = R.id.iv_item_icon;
      EnhancedImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iv_item_selected;
      ImageView selectedIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectedIcon == null) {
        break missingId;
      }

      id = R.id.tv_item_tag_1;
      TextView tag1Text = ViewBindings.findChildViewById(rootView, id);
      if (tag1Text == null) {
        break missingId;
      }

      id = R.id.tv_item_tag_2;
      TextView tag2Text = ViewBindings.findChildViewById(rootView, id);
      if (tag2Text == null) {
        break missingId;
      }

      id = R.id.tv_item_tag_3;
      TextView tag3Text = ViewBindings.findChildViewById(rootView, id);
      if (tag3Text == null) {
        break missingId;
      }

      id = R.id.tv_item_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The ConstraintLayout cast on rootView happens only here, after all six children are found.
      // So a wrong root type surfaces as ClassCastException rather than as the missing-view
      // message.
      return new ItemUserCollectedAlbumEditBinding((ConstraintLayout) rootView, icon, selectedIcon,
          tag1Text, tag2Text, tag3Text, titleText);
    }
    // getResourceName returns the package:id/entry form, which the message appends after the fixed
    // prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
