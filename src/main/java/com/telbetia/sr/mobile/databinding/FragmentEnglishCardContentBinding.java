/*
 * Binds the English card content layout under a ConstraintLayout root. bind looks up ten children
 * by id (two ImageViews, two EnhancedImageViews, a NestedScrollView, a SwipeRefreshLayout and four
 * TextViews), storing each in a field whose name differs from its id, such as iv_bg in
 * backgroundImage and srl_content in contentRefresh. It then casts the root for container and
 * calls the private constructor, which only copies references. inflate builds the tree from
 * R.layout.fragment_english_card_content and hands it to bind, so container, rootView and getRoot
 * end up as one object.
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
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

public final class FragmentEnglishCardContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ImageView blankImage;

  @NonNull
  public final EnhancedImageView letterTaskImage;

  @NonNull
  public final EnhancedImageView phoneticsTaskImage;

  @NonNull
  public final NestedScrollView contentScroll;

  /**
   * Found by id below the root, so unlike a layout whose root is the refresh view, this object is
   * distinct from rootView.
   */
  @NonNull
  public final SwipeRefreshLayout contentRefresh;

  @NonNull
  public final TextView letterDescText;

  @NonNull
  public final TextView letterStatusText;

  @NonNull
  public final TextView phoneticsDescText;

  @NonNull
  public final TextView phoneticsStatusText;

  /**
   * The root itself, set by a cast in bind rather than a lookup, so it always equals rootView.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * Parameter order must match the call in bind; fields of the same type, such as the four
   * TextViews, would be mixed up by a swap without any compile error.
   */
  private FragmentEnglishCardContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backgroundImage, @NonNull ImageView blankImage,
      @NonNull EnhancedImageView letterTaskImage,
      @NonNull EnhancedImageView phoneticsTaskImage, @NonNull NestedScrollView contentScroll,
      @NonNull SwipeRefreshLayout contentRefresh, @NonNull TextView letterDescText,
      @NonNull TextView letterStatusText, @NonNull TextView phoneticsDescText,
      @NonNull TextView phoneticsStatusText, @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.blankImage = blankImage;
    this.letterTaskImage = letterTaskImage;
    this.phoneticsTaskImage = phoneticsTaskImage;
    this.contentScroll = contentScroll;
    this.contentRefresh = contentRefresh;
    this.letterDescText = letterDescText;
    this.letterStatusText = letterStatusText;
    this.phoneticsDescText = phoneticsDescText;
    this.phoneticsStatusText = phoneticsStatusText;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEnglishCardContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching; the caller adds the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEnglishCardContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the layout root, which is what bind and getRoot
    // need.
    View root = inflater.inflate(R.layout.fragment_english_card_content, parent, false);
    // A true flag requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEnglishCardContentBinding bind(@NonNull View rootView) {
    // Breaking out of missingId leaves id set to the view that was not found.
    int id;
    missingId: {
      // Field names come only from these assignments; the id on the right, iv_bg here, is what the
      // layout must contain.
      id = R.id.iv_bg;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.iv_blank;
      ImageView blankImage = ViewBindings.findChildViewById(rootView, id);
      if (blankImage == null) {
        break missingId;
      }

      id = R.id.iv_letter_task;
      EnhancedImageView letterTaskImage = ViewBindings.findChildViewById(rootView, id);
      if (letterTaskImage == null) {
        break missingId;
      }

      id = R.id.iv_phonetics_task;
      EnhancedImageView phoneticsTaskImage = ViewBindings.findChildViewById(rootView, id);
      if (phoneticsTaskImage == null) {
        break missingId;
      }

      id = R.id.nsv_content;
      NestedScrollView contentScroll = ViewBindings.findChildViewById(rootView, id);
      if (contentScroll == null) {
        break missingId;
      }

      // srl_content maps to contentRefresh; if it is absent, bind stops here and the views after
      // it, from tv_letter_desc onward, are never searched.
      id = R.id.srl_content;
      SwipeRefreshLayout contentRefresh = ViewBindings.findChildViewById(rootView, id);
      if (contentRefresh == null) {
        break missingId;
      }

      id = R.id.tv_letter_desc;
      TextView letterDescText = ViewBindings.findChildViewById(rootView, id);
      if (letterDescText == null) {
        break missingId;
      }

      id = R.id.tv_letter_status;
      TextView letterStatusText = ViewBindings.findChildViewById(rootView, id);
      if (letterStatusText == null) {
        break missingId;
      }

      id = R.id.tv_phonetics_desc;
      TextView phoneticsDescText = ViewBindings.findChildViewById(rootView, id);
      if (phoneticsDescText == null) {
        break missingId;
      }

      id = R.id.tv_phonetics_status;
      TextView phoneticsStatusText = ViewBindings.findChildViewById(rootView, id);
      if (phoneticsStatusText == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; a root that is not a ConstraintLayout throws
      // ClassCastException here rather than the missing-view error.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new FragmentEnglishCardContentBinding((ConstraintLayout) rootView, backgroundImage,
          blankImage, letterTaskImage, phoneticsTaskImage, contentScroll, contentRefresh,
          letterDescText, letterStatusText, phoneticsDescText, phoneticsStatusText, container);
    }
    // The reported name is the resource id, such as "com.telbetia.sr.mobile:id/iv_bg", not the binding
    // field name backgroundImage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
