/*
 * Binds the dialog_buy_picture_book layout to typed view references so callers can reach its
 * cards, image and texts without their own lookups. Either inflate overload inflates the layout
 * and hands the root to bind. bind looks up each required child in a fixed order and builds the
 * binding only once every one is found. The first child that cannot be found stops the search and
 * raises a NullPointerException naming that view's resource id, so a returned binding never holds
 * a null field.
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
import com.obsalin.views.cardview.CardViewFixed;

public final class DialogBuyPictureBookBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardViewFixed buyBookCard;

  @NonNull
  public final CardViewFixed buyBookSeriesCard;

  @NonNull
  public final CardViewFixed cancelCard;

  @NonNull
  public final ImageView buyImage;

  @NonNull
  public final ConstraintLayout dialogLayout;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView afterPreviewText;

  @NonNull
  public final TextView buyBookText;

  @NonNull
  public final TextView buyBookSeriesText;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final TextView experienceText;

  /**
   * Private so that instances come only from bind, which has already checked that every looked-up
   * argument is non-null.
   */
  private DialogBuyPictureBookBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardViewFixed buyBookCard, @NonNull CardViewFixed buyBookSeriesCard,
      @NonNull CardViewFixed cancelCard, @NonNull ImageView buyImage,
      @NonNull ConstraintLayout dialogLayout, @NonNull ConstraintLayout rootLayout,
      @NonNull TextView afterPreviewText, @NonNull TextView buyBookText,
      @NonNull TextView buyBookSeriesText, @NonNull TextView cancelText,
      @NonNull TextView experienceText) {
    this.rootView = rootView;
    this.buyBookCard = buyBookCard;
    this.buyBookSeriesCard = buyBookSeriesCard;
    this.cancelCard = cancelCard;
    this.buyImage = buyImage;
    this.dialogLayout = dialogLayout;
    this.rootLayout = rootLayout;
    this.afterPreviewText = afterPreviewText;
    this.buyBookText = buyBookText;
    this.buyBookSeriesText = buyBookSeriesText;
    this.cancelText = cancelText;
    this.experienceText = experienceText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBuyPictureBookBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the layout root gets no layout parameters from a container and
    // nothing is attached; the caller must add getRoot() to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBuyPictureBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent only supplies layout
    // parameters here and the addView call below does the attaching; if attachToParent is true
    // while parent is null, that call throws a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_buy_picture_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBuyPictureBookBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets every failed lookup jump to the single error path below with id
    // still set to the view that was not found.
    missingId: {
      // id is assigned before each lookup rather than inline, because the error path reads it
      // after the break; for example, if cvf_cancel is absent, id still equals R.id.cvf_cancel
      // when control leaves the block.
      id = R.id.cvf_buy_book;
      CardViewFixed buyBookCard = ViewBindings.findChildViewById(rootView, id);
      if (buyBookCard == null) {
        break missingId;
      }

      id = R.id.cvf_buy_book_series;
      CardViewFixed buyBookSeriesCard = ViewBindings.findChildViewById(rootView, id);
      if (buyBookSeriesCard == null) {
        break missingId;
      }

      id = R.id.cvf_cancel;
      CardViewFixed cancelCard = ViewBindings.findChildViewById(rootView, id);
      if (cancelCard == null) {
        break missingId;
      }

      id = R.id.iv_buy;
      ImageView buyImage = ViewBindings.findChildViewById(rootView, id);
      if (buyImage == null) {
        break missingId;
      }

      id = R.id.layout_dialog;
      ConstraintLayout dialogLayout = ViewBindings.findChildViewById(rootView, id);
      if (dialogLayout == null) {
        break missingId;
      }

      // The root itself becomes rootLayout through a cast rather than a lookup; if rootView is not
      // a ConstraintLayout this throws ClassCastException, but only after the five lookups above
      // have succeeded.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.tv_after_preview;
      TextView afterPreviewText = ViewBindings.findChildViewById(rootView, id);
      if (afterPreviewText == null) {
        break missingId;
      }

      id = R.id.tv_buy_book;
      TextView buyBookText = ViewBindings.findChildViewById(rootView, id);
      if (buyBookText == null) {
        break missingId;
      }

      id = R.id.tv_buy_book_series;
      TextView buyBookSeriesText = ViewBindings.findChildViewById(rootView, id);
      if (buyBookSeriesText == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.tv_experience;
      TextView experienceText = ViewBindings.findChildViewById(rootView, id);
      if (experienceText == null) {
        break missingId;
      }

      return new DialogBuyPictureBookBinding((ConstraintLayout) rootView, buyBookCard,
          buyBookSeriesCard, cancelCard, buyImage, dialogLayout, rootLayout, afterPreviewText,
          buyBookText, buyBookSeriesText, cancelText, experienceText);
    }
    // getResourceName turns the numeric id into a readable "package:id/name" form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
