/*
 * Binds the item_study_history layout, whose ConstraintLayout root holds six required children: an
 * EnhancedImageView, a CircleProgressView and four TextViews. inflate turns the resource into a
 * view tree and passes it to bind, which looks up each child by id in a fixed order and builds the
 * binding only when none is null. The first failed lookup leaves its id in a local variable, which
 * becomes a resource name in the NullPointerException message.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.CircleProgressView;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

public final class ItemStudyHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EnhancedImageView ivItemIcon;

  @NonNull
  public final CircleProgressView pbItemPercent;

  @NonNull
  public final TextView tvItemPercent;

  @NonNull
  public final TextView tvItemPercentRaw;

  @NonNull
  public final TextView tvItemSubtitle;

  @NonNull
  public final TextView tvItemTitle;

  private ItemStudyHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull EnhancedImageView ivItemIcon, @NonNull CircleProgressView pbItemPercent,
      @NonNull TextView tvItemPercent, @NonNull TextView tvItemPercentRaw,
      @NonNull TextView tvItemSubtitle, @NonNull TextView tvItemTitle) {
    this.rootView = rootView;
    this.ivItemIcon = ivItemIcon;
    this.pbItemPercent = pbItemPercent;
    this.tvItemPercent = tvItemPercent;
    this.tvItemPercentRaw = tvItemPercentRaw;
    this.tvItemSubtitle = tvItemSubtitle;
    this.tvItemTitle = tvItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStudyHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStudyHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent decides only whether addView is called after inflating. If it is true and
    // parent is null, addView fails with a NullPointerException.
    View root = inflater.inflate(R.layout.item_study_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStudyHistoryBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id set.
    int id;
    missingId: {
      id = R.id.iv_item_icon;
      EnhancedImageView ivItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivItemIcon == null) {
        break missingId;
      }

      id = R.id.pb_item_percent;
      // The lookup casts to CircleProgressView, so the view with pb_item_percent in the layout
      // must be that type or a subclass.
      CircleProgressView pbItemPercent = ViewBindings.findChildViewById(rootView, id);
      if (pbItemPercent == null) {
        break missingId;
      }

      id = R.id.tv_item_percent;
      TextView tvItemPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvItemPercent == null) {
        break missingId;
      }

      // tv_item_percent and tv_item_percent_raw are separate ids, checked separately. If only the
      // second is missing, the first check passes and the message names tv_item_percent_raw.
      id = R.id.tv_item_percent_raw;
      TextView tvItemPercentRaw = ViewBindings.findChildViewById(rootView, id);
      if (tvItemPercentRaw == null) {
        break missingId;
      }

      id = R.id.tv_item_subtitle;
      TextView tvItemSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_item_title;
      TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitle == null) {
        break missingId;
      }

      // Reached only when all six lookups returned views; the root cast happens here, last.
      return new ItemStudyHistoryBinding((ConstraintLayout) rootView, ivItemIcon, pbItemPercent,
          tvItemPercent, tvItemPercentRaw, tvItemSubtitle, tvItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
