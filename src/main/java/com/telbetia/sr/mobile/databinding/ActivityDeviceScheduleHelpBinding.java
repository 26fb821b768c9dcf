/*
 * Binds a help layout made of a nested top ConstraintLayout, a banner image, a mark image and
 * text, and five numbered image-and-text pairs, all under a ConstraintLayout root. inflate creates
 * the hierarchy and delegates to bind, which can also wrap an existing root. bind looks up all
 * fourteen children in a fixed order and throws a NullPointerException with the resource name of
 * the first missing id. There is no rootContainer field, so the root is reachable only through
 * getRoot.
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

public final class ActivityDeviceScheduleHelpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * helpImage1 to helpImage5 pair by number with helpText1 to helpText5, bound from iv_help_N and
   * tv_help_N; they are separate fields, not an array, so code that treats them as a sequence must
   * name all five.
   */
  @NonNull
  public final EnhancedImageView helpImage1;

  @NonNull
  public final EnhancedImageView helpImage2;

  @NonNull
  public final EnhancedImageView helpImage3;

  @NonNull
  public final EnhancedImageView helpImage4;

  @NonNull
  public final EnhancedImageView helpImage5;

  /**
   * Plain ImageView, unlike the other image fields, which are EnhancedImageView; the lookup result
   * is cast to whichever type the local expects, so a mismatched view class fails with
   * ClassCastException in bind.
   */
  @NonNull
  public final ImageView helpBannerImage;

  @NonNull
  public final EnhancedImageView markImage;

  /**
   * A nested ConstraintLayout found by layout_top, distinct from the root that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final TextView helpText1;

  @NonNull
  public final TextView helpText2;

  @NonNull
  public final TextView helpText3;

  @NonNull
  public final TextView helpText4;

  @NonNull
  public final TextView helpText5;

  @NonNull
  public final TextView markText;

  private ActivityDeviceScheduleHelpBinding(@NonNull ConstraintLayout rootView,
      @NonNull EnhancedImageView helpImage1, @NonNull EnhancedImageView helpImage2,
      @NonNull EnhancedImageView helpImage3, @NonNull EnhancedImageView helpImage4,
      @NonNull EnhancedImageView helpImage5, @NonNull ImageView helpBannerImage,
      @NonNull EnhancedImageView markImage, @NonNull ConstraintLayout topLayout,
      @NonNull TextView helpText1, @NonNull TextView helpText2, @NonNull TextView helpText3,
      @NonNull TextView helpText4, @NonNull TextView helpText5, @NonNull TextView markText) {
    this.rootView = rootView;
    this.helpImage1 = helpImage1;
    this.helpImage2 = helpImage2;
    this.helpImage3 = helpImage3;
    this.helpImage4 = helpImage4;
    this.helpImage5 = helpImage5;
    this.helpBannerImage = helpBannerImage;
    this.markImage = markImage;
    this.topLayout = topLayout;
    this.helpText1 = helpText1;
    this.helpText2 = helpText2;
    this.helpText3 = helpText3;
    this.helpText4 = helpText4;
    this.helpText5 = helpText5;
    this.markText = markText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceScheduleHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceScheduleHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; the root is added to parent only when attachToParent is true,
    // and parent must be non-null then.
    View root = inflater.inflate(R.layout.activity_device_schedule_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceScheduleHelpBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Ids are tried in alphabetical order: the iv_ ids, then layout_top, then the tv_ ids. If
      // iv_mark and tv_help_2 were both absent, the error would name iv_mark.
      id = R.id.iv_help_1;
      EnhancedImageView helpImage1 = ViewBindings.findChildViewById(rootView, id);
      if (helpImage1 == null) {
        break missingId;
      }

      id = R.id.iv_help_2;
      EnhancedImageView helpImage2 = ViewBindings.findChildViewById(rootView, id);
      if (helpImage2 == null) {
        break missingId;
      }

      id = R.id.iv_help_3;
      EnhancedImageView helpImage3 = ViewBindings.findChildViewById(rootView, id);
      if (helpImage3 == null) {
        break missingId;
      }

      id = R.id.iv_help_4;
      EnhancedImageView helpImage4 = ViewBindings.findChildViewById(rootView, id);
      if (helpImage4 == null) {
        break missingId;
      }

      id = R.id.iv_help_5;
      EnhancedImageView helpImage5 = ViewBindings.findChildViewById(rootView, id);
      if (helpImage5 == null) {
        break missingId;
      }

      id = R.id.iv_help_banner;
      ImageView helpBannerImage = ViewBindings.findChildViewById(rootView, id);
      if (helpBannerImage == null) {
        break missingId;
      }

      id = R.id.iv_mark;
      EnhancedImageView markImage = ViewBindings.findChildViewById(rootView, id);
      if (markImage == null) {
        break missingId;
      }

      id = R.id.layout_top;
      ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.tv_help_1;
      TextView helpText1 = ViewBindings.findChildViewById(rootView, id);
      if (helpText1 == null) {
        break missingId;
      }

      id = R.id.tv_help_2;
      TextView helpText2 = ViewBindings.findChildViewById(rootView, id);
      if (helpText2 == null) {
        break missingId;
      }

      id = R.id.tv_help_3;
      TextView helpText3 = ViewBindings.findChildViewById(rootView, id);
      if (helpText3 == null) {
        break missingId;
      }

      id = R.id.tv_help_4;
      TextView helpText4 = ViewBindings.findChildViewById(rootView, id);
      if (helpText4 == null) {
        break missingId;
      }

      id = R.id.tv_help_5;
      TextView helpText5 = ViewBindings.findChildViewById(rootView, id);
      if (helpText5 == null) {
        break missingId;
      }

      id = R.id.tv_mark;
      TextView markText = ViewBindings.findChildViewById(rootView, id);
      if (markText == null) {
        break missingId;
      }

      // Only here is the root cast to ConstraintLayout, after all fourteen lookups; a root of
      // another class throws ClassCastException instead of the missing-view error.
      return new ActivityDeviceScheduleHelpBinding((ConstraintLayout) rootView, helpImage1,
          helpImage2, helpImage3, helpImage4, helpImage5, helpBannerImage, markImage, topLayout,
          helpText1, helpText2, helpText3, helpText4, helpText5, markText);
    }
    // Because id is reassigned before every lookup, it names exactly the view that broke out, for
    // example tv_mark when only the last lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
