/*
 * Wraps the item_record_pic_book layout in final typed fields. Its ConstraintLayout root holds an
 * EnhancedImageView icon, three more images and a name label. The inflate overloads create the
 * view tree and hand it to bind, which resolves each child by id. A binding therefore exists only
 * when all five children were found; otherwise bind throws and names the first missing id.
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

public final class ItemRecordPicBookBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EnhancedImageView ivItemIcon;

  @NonNull
  public final ImageView ivItemIconBackground;

  @NonNull
  public final ImageView ivItemIconForeground;

  @NonNull
  public final ImageView ivItemRecord;

  @NonNull
  public final TextView tvItemName;

  /**
   * Only bind calls this, once every lookup is non-null; rootView is the cast root.
   */
  private ItemRecordPicBookBinding(@NonNull ConstraintLayout rootView,
      @NonNull EnhancedImageView ivItemIcon, @NonNull ImageView ivItemIconBackground,
      @NonNull ImageView ivItemIconForeground, @NonNull ImageView ivItemRecord,
      @NonNull TextView tvItemName) {
    this.rootView = rootView;
    this.ivItemIcon = ivItemIcon;
    this.ivItemIconBackground = ivItemIconBackground;
    this.ivItemIconForeground = ivItemIconForeground;
    this.ivItemRecord = ivItemRecord;
    this.tvItemName = tvItemName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecordPicBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecordPicBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The real attach happens through addView, so the
    // returned root is the layout itself. Passing attachToParent true with a null parent throws
    // from addView.
    View root = inflater.inflate(R.layout.item_record_pic_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecordPicBookBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_item_icon;
      // The result is assigned straight to EnhancedImageView. A child with this id but of another
      // class fails with ClassCastException, not through the missing-view path.
      EnhancedImageView ivItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivItemIcon == null) {
        break missingId;
      }

      id = R.id.iv_item_icon_background;
      ImageView ivItemIconBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivItemIconBackground == null) {
        break missingId;
      }

      id = R.id.iv_item_icon_foreground;
      ImageView ivItemIconForeground = ViewBindings.findChildViewById(rootView, id);
      if (ivItemIconForeground == null) {
        break missingId;
      }

      id = R.id.iv_item_record;
      ImageView ivItemRecord = ViewBindings.findChildViewById(rootView, id);
      if (ivItemRecord == null) {
        break missingId;
      }

      id = R.id.tv_item_name;
      TextView tvItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemName == null) {
        break missingId;
      }

      // The root itself is cast here, so bind expects a ConstraintLayout root. Any other root type
      // fails only after all the children were found.
      return new ItemRecordPicBookBinding((ConstraintLayout) rootView, ivItemIcon,
          ivItemIconBackground, ivItemIconForeground, ivItemRecord, tvItemName);
    }
    // id is whichever lookup broke out. For example, it is iv_item_record when the first three
    // views were found but that one was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
