/*
 * Binds the item_english_card_test_picture_option_multiple layout: three included sub-layouts, a
 * number image, a Space and a number text. inflate passes its root to bind, which finds each child
 * by id in order. bind wraps each included root in a
 * LayoutEnglishCardTestAudioPictureConnectBinding as soon as it is found, then calls the private
 * constructor. Any missing view makes bind throw an exception that names it, and no binding is
 * returned.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

public final class ItemEnglishCardTestPictureOptionMultipleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * All three question fields share one binding type; the views inside each include are reached
   * through these nested bindings, not through fields on this class.
   */
  @NonNull
  public final LayoutEnglishCardTestAudioPictureConnectBinding question1;

  @NonNull
  public final LayoutEnglishCardTestAudioPictureConnectBinding question2;

  @NonNull
  public final LayoutEnglishCardTestAudioPictureConnectBinding question3;

  @NonNull
  public final EnhancedImageView numberImage;

  @NonNull
  public final Space topSpace;

  @NonNull
  public final TextView numberText;

  /**
   * Private, so it is called only from bind after all six lookups have succeeded.
   */
  private ItemEnglishCardTestPictureOptionMultipleBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutEnglishCardTestAudioPictureConnectBinding question1,
      @NonNull LayoutEnglishCardTestAudioPictureConnectBinding question2,
      @NonNull LayoutEnglishCardTestAudioPictureConnectBinding question3,
      @NonNull EnhancedImageView numberImage, @NonNull Space topSpace,
      @NonNull TextView numberText) {
    this.rootView = rootView;
    this.question1 = question1;
    this.question2 = question2;
    this.question3 = question3;
    this.numberImage = numberImage;
    this.topSpace = topSpace;
    this.numberText = numberText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEnglishCardTestPictureOptionMultipleBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEnglishCardTestPictureOptionMultipleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. Attaching here would make inflate return the parent
    // rather than this layout's root, which bind needs.
    View root = inflater.inflate(R.layout.item_english_card_test_picture_option_multiple, parent, false);
    // A true flag requires a non-null parent for the addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEnglishCardTestPictureOptionMultipleBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // id is set before each lookup, so after a break it names the first view that was not found.
    missingId: {
      id = R.id.item_question1;
      View question1 = ViewBindings.findChildViewById(rootView, id);
      if (question1 == null) {
        break missingId;
      }
      // The nested binding is built straight away from the include's root, so any exception it
      // throws propagates from here, before question2 is looked up. If a later view turns out to
      // be missing, this nested binding is dropped.
      LayoutEnglishCardTestAudioPictureConnectBinding binding_question1 = LayoutEnglishCardTestAudioPictureConnectBinding.bind(question1);

      id = R.id.item_question2;
      View question2 = ViewBindings.findChildViewById(rootView, id);
      if (question2 == null) {
        break missingId;
      }
      LayoutEnglishCardTestAudioPictureConnectBinding binding_question2 = LayoutEnglishCardTestAudioPictureConnectBinding.bind(question2);

      id = R.id.item_question3;
      View question3 = ViewBindings.findChildViewById(rootView, id);
      if (question3 == null) {
        break missingId;
      }
      LayoutEnglishCardTestAudioPictureConnectBinding binding_question3 = LayoutEnglishCardTestAudioPictureConnectBinding.bind(question3);

      id = R.id.iv_number;
      EnhancedImageView numberImage = ViewBindings.findChildViewById(rootView, id);
      if (numberImage == null) {
        break missingId;
      }

      id = R.id.top_space;
      Space topSpace = ViewBindings.findChildViewById(rootView, id);
      if (topSpace == null) {
        break missingId;
      }

      id = R.id.tv_number;
      TextView numberText = ViewBindings.findChildViewById(rootView, id);
      if (numberText == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root must be a ConstraintLayout or the cast
      // throws.
      return new ItemEnglishCardTestPictureOptionMultipleBinding((ConstraintLayout) rootView,
          binding_question1, binding_question2, binding_question3, numberImage, topSpace,
          numberText);
    }
    // Resolves the failing id to its resource name. For example, a missing top_space produces a
    // message ending in that entry's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
