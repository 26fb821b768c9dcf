/*
 * Builds an object holding the item_ai_picture_preview layout's root ConstraintLayout, an image
 * view and three text views. Either inflate overload ends in bind, which looks up image,
 * prompt_text, create_date_text and invalid_date_text in that order. It returns the binding only
 * if all four are present, and otherwise throws with the first missing name. The binding fills in
 * none of the views' content.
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

/**
 * Typed handles to every view with an id in the item_ai_picture_preview layout; instances come only from bind().
 */
public final class ItemAiPicturePreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView promptText;

  @NonNull
  public final TextView createDateText;

  @NonNull
  public final TextView invalidDateText;

  private ItemAiPicturePreviewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image, @NonNull TextView promptText, @NonNull TextView createDateText, @NonNull TextView invalidDateText) {
    this.rootView = rootView;
    this.image = image;
    this.promptText = promptText;
    this.createDateText = createDateText;
    this.invalidDateText = invalidDateText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiPicturePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's container-dependent layout attributes go unused and the root is
    // not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAiPicturePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_ai_picture_preview, parent, false);
    // attachToParent true with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiPicturePreviewBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.prompt_text;
      TextView promptText = ViewBindings.findChildViewById(rootView, id);
      if (promptText == null) {
        break missingId;
      }

      // createDateText and invalidDateText are both TextViews, so the constructor call below must
      // keep their order or each field holds the other's view.
      id = R.id.create_date_text;
      TextView createDateText = ViewBindings.findChildViewById(rootView, id);
      if (createDateText == null) {
        break missingId;
      }

      id = R.id.invalid_date_text;
      TextView invalidDateText = ViewBindings.findChildViewById(rootView, id);
      if (invalidDateText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; another type throws ClassCastException.
      return new ItemAiPicturePreviewBinding((ConstraintLayout) rootView, image, promptText, createDateText, invalidDateText);
    }
    // For a layout missing create_date_text, id holds R.id.create_date_text here, and the message
    // ends with its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
