/*
 * Gives typed access to the six views of the item_j20_comic_journal layout: three image views and
 * three text views. inflate() creates the tree and can add it to a parent before calling bind().
 * bind() resolves each view by id in a fixed order and stores them in final fields. On the first
 * absent view, bind() throws a NullPointerException that carries that view's resource name. The
 * root must be a ConstraintLayout, because bind() casts it.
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
 * Typed handles to every view with an id in the item_j20_comic_journal layout; instances come only from bind().
 */
public final class ItemJ20ComicJournalBinding implements ViewBinding {
  /**
   * Root of the bound item, returned by getRoot(). bind() casts it, so its type is
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final ImageView coverLeftImage;

  @NonNull
  public final ImageView coverRightImage;

  @NonNull
  public final TextView enterText;

  /**
   * Private, so a binding exists only after bind() has found all six views.
   */
  private ItemJ20ComicJournalBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView coverImage, @NonNull TextView titleText, @NonNull TextView dateText, @NonNull ImageView coverLeftImage, @NonNull ImageView coverRightImage, @NonNull TextView enterText) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.titleText = titleText;
    this.dateText = dateText;
    this.coverLeftImage = coverLeftImage;
    this.coverRightImage = coverRightImage;
    this.enterText = enterText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemJ20ComicJournalBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root's layout attributes have no
    // container to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemJ20ComicJournalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because the inflater does not attach here, it returns the item's own root for bind(). A
    // given parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.item_j20_comic_journal, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemJ20ComicJournalBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // The lookup order is cover_image, title_text, date_text, cover_left_image, cover_right_image,
    // enter_text. If date_text and enter_text are both absent, the message names only date_text,
    // because the block exits at the first failure.
    missingId: {
      id = R.id.cover_image;
      // findChildViewById searches the root's descendants and returns null when no view has the
      // id.
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.date_text;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.cover_left_image;
      ImageView coverLeftImage = ViewBindings.findChildViewById(rootView, id);
      if (coverLeftImage == null) {
        break missingId;
      }

      id = R.id.cover_right_image;
      ImageView coverRightImage = ViewBindings.findChildViewById(rootView, id);
      if (coverRightImage == null) {
        break missingId;
      }

      id = R.id.enter_text;
      TextView enterText = ViewBindings.findChildViewById(rootView, id);
      if (enterText == null) {
        break missingId;
      }

      // Reached only with all six views present. A root that is not a ConstraintLayout makes the
      // cast throw ClassCastException.
      return new ItemJ20ComicJournalBinding((ConstraintLayout) rootView, coverImage, titleText, dateText, coverLeftImage, coverRightImage, enterText);
    }
    // id still holds the failed lookup, and getResourceName renders it as package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
