/*
 * Binds the item_recommend_single layout: inflate builds the view tree, and bind looks up five
 * required children by id and stores them next to the ConstraintLayout root for callers to fill
 * in. A binding is created only when all five are found; otherwise bind throws a
 * NullPointerException naming the first missing id.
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

public final class ItemRecommendSingleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EnhancedImageView itemIcon;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView playCountText;

  private ItemRecommendSingleBinding(@NonNull ConstraintLayout rootView,
      @NonNull EnhancedImageView itemIcon, @NonNull ImageView playIcon,
      @NonNull TextView durationText, @NonNull TextView nameText,
      @NonNull TextView playCountText) {
    this.rootView = rootView;
    this.itemIcon = itemIcon;
    this.playIcon = playIcon;
    this.durationText = durationText;
    this.nameText = nameText;
    this.playCountText = playCountText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecommendSingleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecommendSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params without attaching; attachToParent true adds the root
    // afterwards and assumes parent is non-null.
    View root = inflater.inflate(R.layout.item_recommend_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecommendSingleBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups go iv_item_icon, iv_item_play, tv_item_duration, tv_item_name, tv_item_play_count. A
    // null result breaks out with id still set, so if both the name and play-count views are
    // absent, only tv_item_name is reported.
    missingId: {
      id = R.id.iv_item_icon;
      // itemIcon must be an EnhancedImageView; a plain ImageView under this id would throw
      // ClassCastException at this assignment instead of the missing-id error.
      EnhancedImageView itemIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemIcon == null) {
        break missingId;
      }

      id = R.id.iv_item_play;
      ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      id = R.id.tv_item_duration;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.tv_item_name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.tv_item_play_count;
      TextView playCountText = ViewBindings.findChildViewById(rootView, id);
      if (playCountText == null) {
        break missingId;
      }

      return new ItemRecommendSingleBinding((ConstraintLayout) rootView, itemIcon, playIcon,
          durationText, nameText, playCountText);
    }
    // This is reached only through a break; the resource name turns the numeric id into readable
    // text for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
