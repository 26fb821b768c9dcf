/*
 * Holds direct references to the views of the item_english_card_test_text_option_multiple layout.
 * These are three question slots, each wrapped in its own
 * LayoutEnglishCardTestPictureTextConnectBinding, plus a number image, a number text and a top
 * spacer. Both inflate overloads end in bind, which looks up every required view under the root
 * and then either builds the binding or throws naming the first missing id. The constructor is
 * private, so an instance only comes from inflate or bind, and every field is final and fixed at
 * that moment.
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

public final class ItemEnglishCardTestTextOptionMultipleBinding implements ViewBinding {
  /**
   * The layout's top-level view; getRoot hands it out so the caller can attach or display the
   * whole item.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Binding for the first question slot; the slot's inner views are reached through this object,
   * not through fields of this class.
   */
  @NonNull
  public final LayoutEnglishCardTestPictureTextConnectBinding itemQuestion1;

  @NonNull
  public final LayoutEnglishCardTestPictureTextConnectBinding itemQuestion2;

  @NonNull
  public final LayoutEnglishCardTestPictureTextConnectBinding itemQuestion3;

  /**
   * Number badge image, held as the app's EnhancedImageView type rather than a plain ImageView, so
   * the view in the layout must be of that type for the lookup to yield it.
   */
  @NonNull
  public final EnhancedImageView ivNumber;

  @NonNull
  public final Space topSpace;

  @NonNull
  public final TextView tvNumber;

  private ItemEnglishCardTestTextOptionMultipleBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutEnglishCardTestPictureTextConnectBinding itemQuestion1,
      @NonNull LayoutEnglishCardTestPictureTextConnectBinding itemQuestion2,
      @NonNull LayoutEnglishCardTestPictureTextConnectBinding itemQuestion3,
      @NonNull EnhancedImageView ivNumber, @NonNull Space topSpace, @NonNull TextView tvNumber) {
    this.rootView = rootView;
    this.itemQuestion1 = itemQuestion1;
    this.itemQuestion2 = itemQuestion2;
    this.itemQuestion3 = itemQuestion3;
    this.ivNumber = ivNumber;
    this.topSpace = topSpace;
    this.tvNumber = tvNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEnglishCardTestTextOptionMultipleBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is not
    // attached; the caller must add it to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEnglishCardTestTextOptionMultipleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build matching layout params, but attaching is left
    // to the explicit addView below; attachToParent true with a null parent throws a
    // NullPointerException at that call.
    View root = inflater.inflate(R.layout.item_english_card_test_text_option_multiple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEnglishCardTestTextOptionMultipleBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is not found.
    int id;
    missingId: {
      id = R.id.item_question1;
      // Each slot view is found under rootView and passed to the nested binding's bind at once, so
      // slot one is bound before slot two is even looked up.
      View itemQuestion1 = ViewBindings.findChildViewById(rootView, id);
      if (itemQuestion1 == null) {
        break missingId;
      }
      LayoutEnglishCardTestPictureTextConnectBinding binding_itemQuestion1 = LayoutEnglishCardTestPictureTextConnectBinding.bind(itemQuestion1);

      id = R.id.item_question2;
      View itemQuestion2 = ViewBindings.findChildViewById(rootView, id);
      if (itemQuestion2 == null) {
        break missingId;
      }
      LayoutEnglishCardTestPictureTextConnectBinding binding_itemQuestion2 = LayoutEnglishCardTestPictureTextConnectBinding.bind(itemQuestion2);

      id = R.id.item_question3;
      View itemQuestion3 = ViewBindings.findChildViewById(rootView, id);
      if (itemQuestion3 == null) {
        break missingId;
      }
      LayoutEnglishCardTestPictureTextConnectBinding binding_itemQuestion3 = LayoutEnglishCardTestPictureTextConnectBinding.bind(itemQuestion3);

      id = R.id.iv_number;
      EnhancedImageView ivNumber = ViewBindings.findChildViewById(rootView, id);
      if (ivNumber == null) {
        break missingId;
      }

      id = R.id.top_space;
      Space topSpace = ViewBindings.findChildViewById(rootView, id);
      if (topSpace == null) {
        break missingId;
      }

      id = R.id.tv_number;
      TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      // The cast runs only after all six lookups succeed; a root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new ItemEnglishCardTestTextOptionMultipleBinding((ConstraintLayout) rootView,
          binding_itemQuestion1, binding_itemQuestion2, binding_itemQuestion3, ivNumber, topSpace,
          tvNumber);
    }
    // getResourceName turns the int id into its full name, for example
    // com.telbetia.sr.mobile:id/iv_number when iv_number was the first absent view, even if
    // tv_number is absent too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
