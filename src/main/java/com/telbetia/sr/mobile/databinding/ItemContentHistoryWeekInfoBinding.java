/*
 * Wraps a history entry whose ConstraintLayout root holds two EnhancedImageViews and six text
 * views, among them a custom-voice text and a separate shadow text view. inflate creates the views
 * from the layout resource and passes the root to bind. bind resolves all eight children by ID, in
 * field order, before constructing the holder. Callers get either a holder with every field set or
 * a NullPointerException naming the first ID that could not be found.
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
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

public final class ItemContentHistoryWeekInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EnhancedImageView ivItemIcon;

  @NonNull
  public final EnhancedImageView ivItemLabel;

  /**
   * tvItemCustomVoice and tvItemCustomVoiceShadow are two distinct views. Setting text on one does
   * not update the other, so callers that change one must update the other themselves.
   */
  @NonNull
  public final TextView tvItemCustomVoice;

  @NonNull
  public final TextView tvItemCustomVoiceShadow;

  @NonNull
  public final TextView tvItemDate;

  @NonNull
  public final TextView tvItemDescription;

  @NonNull
  public final TextView tvItemLabel;

  @NonNull
  public final TextView tvItemName;

  /**
   * Private; bind is the only caller, and it passes the arguments in the same order as the
   * parameters.
   */
  private ItemContentHistoryWeekInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull EnhancedImageView ivItemIcon, @NonNull EnhancedImageView ivItemLabel,
      @NonNull TextView tvItemCustomVoice, @NonNull TextView tvItemCustomVoiceShadow,
      @NonNull TextView tvItemDate, @NonNull TextView tvItemDescription,
      @NonNull TextView tvItemLabel, @NonNull TextView tvItemName) {
    this.rootView = rootView;
    this.ivItemIcon = ivItemIcon;
    this.ivItemLabel = ivItemLabel;
    this.tvItemCustomVoice = tvItemCustomVoice;
    this.tvItemCustomVoiceShadow = tvItemCustomVoiceShadow;
    this.tvItemDate = tvItemDate;
    this.tvItemDescription = tvItemDescription;
    this.tvItemLabel = tvItemLabel;
    this.tvItemName = tvItemName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContentHistoryWeekInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContentHistoryWeekInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params, and attach stays false so the root is
    // returned. With attachToParent true, parent must be non-null, because addView is then called
    // on it.
    View root = inflater.inflate(R.layout.item_content_history_week_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContentHistoryWeekInfoBinding bind(@NonNull View rootView) {
    int id;
    // Order of checks: iv_item_icon, iv_item_label, tv_item_custom_voice,
    // tv_item_custom_voice_shadow, tv_item_date, tv_item_description, tv_item_label, tv_item_name.
    // If the date and name views are both absent, tv_item_date is reported, because the break
    // leaves id at the first failure.
    missingId: {
      id = R.id.iv_item_icon;
      // Assigning to EnhancedImageView makes the inferred lookup throw ClassCastException if the
      // view under this ID has another type.
      EnhancedImageView ivItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivItemIcon == null) {
        break missingId;
      }

      id = R.id.iv_item_label;
      EnhancedImageView ivItemLabel = ViewBindings.findChildViewById(rootView, id);
      if (ivItemLabel == null) {
        break missingId;
      }

      id = R.id.tv_item_custom_voice;
      TextView tvItemCustomVoice = ViewBindings.findChildViewById(rootView, id);
      if (tvItemCustomVoice == null) {
        break missingId;
      }

      id = R.id.tv_item_custom_voice_shadow;
      TextView tvItemCustomVoiceShadow = ViewBindings.findChildViewById(rootView, id);
      if (tvItemCustomVoiceShadow == null) {
        break missingId;
      }

      id = R.id.tv_item_date;
      TextView tvItemDate = ViewBindings.findChildViewById(rootView, id);
      if (tvItemDate == null) {
        break missingId;
      }

      id = R.id.tv_item_description;
      TextView tvItemDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvItemDescription == null) {
        break missingId;
      }

      id = R.id.tv_item_label;
      TextView tvItemLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvItemLabel == null) {
        break missingId;
      }

      id = R.id.tv_item_name;
      TextView tvItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemName == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a missing child is reported before a
      // wrong root type.
      return new ItemContentHistoryWeekInfoBinding((ConstraintLayout) rootView, ivItemIcon,
          ivItemLabel, tvItemCustomVoice, tvItemCustomVoiceShadow, tvItemDate, tvItemDescription,
          tvItemLabel, tvItemName);
    }
    // Reached only by a break, so id always holds a lookup that returned null; getResourceName
    // turns it into the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
