/*
 * Binds the unlock-books dialog layout: three card views, a background image, a linear container
 * and five text views. Inflating goes through bind, which finds each required child by id and
 * takes the root itself as rootLayout. It builds the binding through the private constructor only
 * when every lookup succeeded; the first missing id ends the lookups with an exception that names
 * it. The binding holds view references only and sets no text or listeners.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.obsalin.views.cardview.CardViewFixed;

/**
 * This class holds a binding for a view hierarchy specified in {@code dialog_english_course_unlock_books.xml} layout.
 */
public final class DialogEnglishCourseUnlockBooksBinding implements ViewBinding {
  /**
   * Same object as rootLayout; both are set from the single root passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The three card views are assigned as the card library type, so the layout must declare them
   * with that class, or the assignment from the lookup fails with a ClassCastException.
   */
  @NonNull
  public final CardViewFixed cvfDialogAddCards;

  @NonNull
  public final CardViewFixed cvfDialogNotSet;

  @NonNull
  public final CardViewFixed cvfDialogUnlockBooks;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final LinearLayout layoutDialog;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView tvDialogAddCards;

  @NonNull
  public final TextView tvDialogContent;

  @NonNull
  public final TextView tvDialogNotSet;

  @NonNull
  public final TextView tvDialogTitle;

  @NonNull
  public final TextView tvDialogUnlockBooks;

  /**
   * Private; bind is the only caller and passes only non-null views.
   */
  private DialogEnglishCourseUnlockBooksBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardViewFixed cvfDialogAddCards, @NonNull CardViewFixed cvfDialogNotSet,
      @NonNull CardViewFixed cvfDialogUnlockBooks, @NonNull ImageView ivBackground,
      @NonNull LinearLayout layoutDialog, @NonNull ConstraintLayout rootLayout,
      @NonNull TextView tvDialogAddCards, @NonNull TextView tvDialogContent,
      @NonNull TextView tvDialogNotSet, @NonNull TextView tvDialogTitle,
      @NonNull TextView tvDialogUnlockBooks) {
    this.rootView = rootView;
    this.cvfDialogAddCards = cvfDialogAddCards;
    this.cvfDialogNotSet = cvfDialogNotSet;
    this.cvfDialogUnlockBooks = cvfDialogUnlockBooks;
    this.ivBackground = ivBackground;
    this.layoutDialog = layoutDialog;
    this.rootLayout = rootLayout;
    this.tvDialogAddCards = tvDialogAddCards;
    this.tvDialogContent = tvDialogContent;
    this.tvDialogNotSet = tvDialogNotSet;
    this.tvDialogTitle = tvDialogTitle;
    this.tvDialogUnlockBooks = tvDialogUnlockBooks;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching.
   */
  @NonNull
  public static DialogEnglishCourseUnlockBooksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached, so a non-null parent only supplies layout params, then adds the root when
   * attachToParent is true. That case requires a non-null parent, or addView throws a
   * NullPointerException.
   */
  @NonNull
  public static DialogEnglishCourseUnlockBooksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_english_course_unlock_books, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEnglishCourseUnlockBooksBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error message.
    int id;
    // id is overwritten before each lookup, so after a break it names the view that was not found.
    // The search follows id names alphabetically, so only the first missing view in that order is
    // reported.
    missingId: {
      id = R.id.cvf_dialog_add_cards;
      CardViewFixed cvfDialogAddCards = ViewBindings.findChildViewById(rootView, id);
      if (cvfDialogAddCards == null) {
        break missingId;
      }

      id = R.id.cvf_dialog_not_set;
      CardViewFixed cvfDialogNotSet = ViewBindings.findChildViewById(rootView, id);
      if (cvfDialogNotSet == null) {
        break missingId;
      }

      id = R.id.cvf_dialog_unlock_books;
      CardViewFixed cvfDialogUnlockBooks = ViewBindings.findChildViewById(rootView, id);
      if (cvfDialogUnlockBooks == null) {
        break missingId;
      }

      id = R.id.iv_background;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.layout_dialog;
      LinearLayout layoutDialog = ViewBindings.findChildViewById(rootView, id);
      if (layoutDialog == null) {
        break missingId;
      }

      // The root itself serves as rootLayout, with no lookup or null check; a root of another type
      // fails the cast with ClassCastException.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.tv_dialog_add_cards;
      TextView tvDialogAddCards = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogAddCards == null) {
        break missingId;
      }

      id = R.id.tv_dialog_content;
      TextView tvDialogContent = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogContent == null) {
        break missingId;
      }

      id = R.id.tv_dialog_not_set;
      TextView tvDialogNotSet = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogNotSet == null) {
        break missingId;
      }

      id = R.id.tv_dialog_title;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      id = R.id.tv_dialog_unlock_books;
      TextView tvDialogUnlockBooks = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogUnlockBooks == null) {
        break missingId;
      }

      // Only reached when none of the ten lookups broke out of the block.
      return new DialogEnglishCourseUnlockBooksBinding((ConstraintLayout) rootView,
          cvfDialogAddCards, cvfDialogNotSet, cvfDialogUnlockBooks, ivBackground, layoutDialog,
          rootLayout, tvDialogAddCards, tvDialogContent, tvDialogNotSet, tvDialogTitle,
          tvDialogUnlockBooks);
    }
    // Resolves the failed id to a name such as package:id/layout_dialog for the exception message;
    // no binding is built on this path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
