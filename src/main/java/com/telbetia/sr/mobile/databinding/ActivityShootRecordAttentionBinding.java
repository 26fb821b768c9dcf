/*
 * Wraps the shoot-record attention layout: a ConstraintLayout root with three numbered preparation
 * rows, each with an icon and a text, plus a toolbar back image, a ready text and a title. Both
 * inflate overloads end in bind. bind resolves nine children in a fixed order (icons 1 to 3, the
 * back image, texts 1 to 3, ready, title) and throws naming the first one absent. The numbers
 * match the ids: preparationIcon2 comes from iv_preparation_2, preparationText2 from
 * tv_preparation_2, and so on.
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

public final class ActivityShootRecordAttentionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView preparationIcon1;

  @NonNull
  public final ImageView preparationIcon2;

  @NonNull
  public final ImageView preparationIcon3;

  @NonNull
  public final ImageView toolbarBack;

  @NonNull
  public final TextView preparationText1;

  @NonNull
  public final TextView preparationText2;

  @NonNull
  public final TextView preparationText3;

  @NonNull
  public final TextView readyText;

  @NonNull
  public final TextView titleText;

  /**
   * Only bind calls this private constructor, after all nine lookups have returned non-null, so
   * each NonNull field holds a view.
   */
  private ActivityShootRecordAttentionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView preparationIcon1, @NonNull ImageView preparationIcon2,
      @NonNull ImageView preparationIcon3, @NonNull ImageView toolbarBack,
      @NonNull TextView preparationText1, @NonNull TextView preparationText2,
      @NonNull TextView preparationText3, @NonNull TextView readyText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.preparationIcon1 = preparationIcon1;
    this.preparationIcon2 = preparationIcon2;
    this.preparationIcon3 = preparationIcon3;
    this.toolbarBack = toolbarBack;
    this.preparationText1 = preparationText1;
    this.preparationText2 = preparationText2;
    this.preparationText3 = preparationText3;
    this.readyText = readyText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShootRecordAttentionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShootRecordAttentionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters without the root being attached. The root is added
    // only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_shoot_record_attention, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout. The cast is at the return, so a wrong root type shows up
   * as ClassCastException only after every lookup has succeeded.
   */
  @NonNull
  public static ActivityShootRecordAttentionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // Each break follows an assignment to id, so the message names the view that failed. For
    // example, if only tv_preparation_2 is missing, the four images and tv_preparation_1 are
    // found, id is R.id.tv_preparation_2 at the throw, and tv_preparation_3, tv_ready and tv_title
    // are never searched.
    missingId: {
      id = R.id.iv_preparation_1;
      ImageView preparationIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (preparationIcon1 == null) {
        break missingId;
      }

      id = R.id.iv_preparation_2;
      ImageView preparationIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (preparationIcon2 == null) {
        break missingId;
      }

      id = R.id.iv_preparation_3;
      ImageView preparationIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (preparationIcon3 == null) {
        break missingId;
      }

      id = R.id.iv_toolbar_back;
      ImageView toolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBack == null) {
        break missingId;
      }

      id = R.id.tv_preparation_1;
      TextView preparationText1 = ViewBindings.findChildViewById(rootView, id);
      if (preparationText1 == null) {
        break missingId;
      }

      id = R.id.tv_preparation_2;
      TextView preparationText2 = ViewBindings.findChildViewById(rootView, id);
      if (preparationText2 == null) {
        break missingId;
      }

      id = R.id.tv_preparation_3;
      TextView preparationText3 = ViewBindings.findChildViewById(rootView, id);
      if (preparationText3 == null) {
        break missingId;
      }

      id = R.id.tv_ready;
      TextView readyText = ViewBindings.findChildViewById(rootView, id);
      if (readyText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ActivityShootRecordAttentionBinding((ConstraintLayout) rootView, preparationIcon1,
          preparationIcon2, preparationIcon3, toolbarBack, preparationText1, preparationText2,
          preparationText3, readyText, titleText);
    }
    // The name has the package:id/entry form. An id with no resource name would raise
    // Resources.NotFoundException here instead of the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
