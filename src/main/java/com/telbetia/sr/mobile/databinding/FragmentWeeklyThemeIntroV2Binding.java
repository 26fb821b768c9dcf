/*
 * Gives typed access to nine children of the fragment_weekly_theme_intro_v2 layout: a nested
 * ConstraintLayout, an EnhancedImageView, two ImageViews and five TextViews. Callers use an
 * inflate overload, which creates the tree and hands its root to bind. bind resolves each child by
 * id in order. It then either builds the binding through the private constructor or throws for the
 * first id it cannot find.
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

public final class FragmentWeeklyThemeIntroV2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested ConstraintLayout under R.id.cl_weekly_single, separate from the private root of the
   * same type.
   */
  @NonNull
  public final ConstraintLayout clWeeklySingle;

  @NonNull
  public final EnhancedImageView ivItemIcon;

  /**
   * ivItemPlayCount and ivItemTimeLength are plain ImageViews, distinct from the TextViews
   * tvItemPlayCount and tvItemTimeLength found under their own ids.
   */
  @NonNull
  public final ImageView ivItemPlayCount;

  @NonNull
  public final ImageView ivItemTimeLength;

  /**
   * tvDesc comes from R.id.tv_desc, while tvItemDescription comes from R.id.tv_item_description;
   * the two are separate views.
   */
  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvItemDescription;

  @NonNull
  public final TextView tvItemPlayCount;

  @NonNull
  public final TextView tvItemTimeLength;

  @NonNull
  public final TextView tvItemTitle;

  /**
   * Private; bind passes the nine children by position after the root. Because five arguments
   * share the TextView type, a swapped order would compile and bind the wrong views.
   */
  private FragmentWeeklyThemeIntroV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clWeeklySingle, @NonNull EnhancedImageView ivItemIcon,
      @NonNull ImageView ivItemPlayCount, @NonNull ImageView ivItemTimeLength,
      @NonNull TextView tvDesc, @NonNull TextView tvItemDescription,
      @NonNull TextView tvItemPlayCount, @NonNull TextView tvItemTimeLength,
      @NonNull TextView tvItemTitle) {
    this.rootView = rootView;
    this.clWeeklySingle = clWeeklySingle;
    this.ivItemIcon = ivItemIcon;
    this.ivItemPlayCount = ivItemPlayCount;
    this.ivItemTimeLength = ivItemTimeLength;
    this.tvDesc = tvDesc;
    this.tvItemDescription = tvItemDescription;
    this.tvItemPlayCount = tvItemPlayCount;
    this.tvItemTimeLength = tvItemTimeLength;
    this.tvItemTitle = tvItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWeeklyThemeIntroV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Null parent, no attach: the root has no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWeeklyThemeIntroV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params, while false prevents attaching here. addView attaches
    // afterwards only on request, and then parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_weekly_theme_intro_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWeeklyThemeIntroV2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup records its id first, so after a break id names the first missing child. If
    // tv_desc is absent, the first four resolve, id holds R.id.tv_desc, and the last four are
    // skipped.
    missingId: {
      id = R.id.cl_weekly_single;
      ConstraintLayout clWeeklySingle = ViewBindings.findChildViewById(rootView, id);
      if (clWeeklySingle == null) {
        break missingId;
      }

      id = R.id.iv_item_icon;
      EnhancedImageView ivItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivItemIcon == null) {
        break missingId;
      }

      id = R.id.iv_item_play_count;
      ImageView ivItemPlayCount = ViewBindings.findChildViewById(rootView, id);
      if (ivItemPlayCount == null) {
        break missingId;
      }

      id = R.id.iv_item_time_length;
      ImageView ivItemTimeLength = ViewBindings.findChildViewById(rootView, id);
      if (ivItemTimeLength == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_item_description;
      TextView tvItemDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvItemDescription == null) {
        break missingId;
      }

      id = R.id.tv_item_play_count;
      TextView tvItemPlayCount = ViewBindings.findChildViewById(rootView, id);
      if (tvItemPlayCount == null) {
        break missingId;
      }

      id = R.id.tv_item_time_length;
      TextView tvItemTimeLength = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTimeLength == null) {
        break missingId;
      }

      id = R.id.tv_item_title;
      TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitle == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if bind is given a root that is not a
      // ConstraintLayout.
      return new FragmentWeeklyThemeIntroV2Binding((ConstraintLayout) rootView, clWeeklySingle,
          ivItemIcon, ivItemPlayCount, ivItemTimeLength, tvDesc, tvItemDescription, tvItemPlayCount,
          tvItemTimeLength, tvItemTitle);
    }
    // Only reached via a break; getResourceName gives the full name of the recorded id for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
