/*
 * Binds layout_constraint_toolbar, a ConstraintLayout holding four ImageViews and three TextViews
 * that are looked up by id. inflate builds the tree detached, attaches it only on request and
 * hands the root to bind. bind resolves each child and also exposes the root itself as container.
 * A binding is returned only after every lookup succeeds, so no field is null.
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

public final class LayoutConstraintToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView divider;

  @NonNull
  public final ImageView rightSquareIcon;

  @NonNull
  public final ImageView rightSquareNotification;

  /**
   * Same object as rootView and getRoot: the layout root itself, not a separate child view.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView endText;

  @NonNull
  public final TextView startText;

  @NonNull
  public final TextView titleText;

  private LayoutConstraintToolbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backButton, @NonNull ImageView divider, @NonNull ImageView rightSquareIcon,
      @NonNull ImageView rightSquareNotification, @NonNull ConstraintLayout container,
      @NonNull TextView endText, @NonNull TextView startText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.divider = divider;
    this.rightSquareIcon = rightSquareIcon;
    this.rightSquareNotification = rightSquareNotification;
    this.container = container;
    this.endText = endText;
    this.startText = startText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutConstraintToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutConstraintToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false uses parent only for layout parameters. attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.layout_constraint_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutConstraintToolbarBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by name.
    int id;
    // Lookups go in a fixed order and the first absent id ends the block, so the message names
    // that id. With iv_toolbar_back and iv_toolbar_divider found but iv_toolbar_right_square_1
    // absent, the error names iv_toolbar_right_square_1.
    missingId: {
      id = R.id.iv_toolbar_back;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.iv_toolbar_divider;
      ImageView divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iv_toolbar_right_square_1;
      ImageView rightSquareIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightSquareIcon == null) {
        break missingId;
      }

      id = R.id.iv_toolbar_right_square_1_notification;
      ImageView rightSquareNotification = ViewBindings.findChildViewById(rootView, id);
      if (rightSquareNotification == null) {
        break missingId;
      }

      // This cast sits between lookups. A root that is not a ConstraintLayout throws
      // ClassCastException here once the four image lookups pass, before any text view is looked
      // up.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.tv_toolbar_end;
      TextView endText = ViewBindings.findChildViewById(rootView, id);
      if (endText == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_start;
      TextView startText = ViewBindings.findChildViewById(rootView, id);
      if (startText == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The first argument and container are the same cast root, so rootView and container refer
      // to one object.
      return new LayoutConstraintToolbarBinding((ConstraintLayout) rootView, backButton, divider,
          rightSquareIcon, rightSquareNotification, container, endText, startText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
