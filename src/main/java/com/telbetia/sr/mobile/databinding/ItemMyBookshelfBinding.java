/*
 * Binds the item_my_bookshelf layout to its ConstraintLayout root and sixteen child views. Fifteen
 * of these form three numbered sets, each holding a container, a cover, a cover background, a
 * record tag and a title, alongside a single bookshelf image. inflate turns the layout resource
 * into a view tree and passes its root to bind. bind looks up every child by id and constructs the
 * binding only after all sixteen are found. The sets share no state in this class: each field is
 * an independent final reference, and matching the three sets to data is up to the caller.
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

/**
 * The constructor is private, so an instance exists only after bind has found every one of the
 * sixteen children.
 */
public final class ItemMyBookshelfBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Fields ending in 1, 2 or 3 are read from ids ending in the same digit. Code that fills the
   * numbered sets should keep container, cover, background, tag and title indices aligned, because
   * nothing here links them.
   */
  @NonNull
  public final ConstraintLayout clBook1;

  @NonNull
  public final ConstraintLayout clBook2;

  @NonNull
  public final ConstraintLayout clBook3;

  @NonNull
  public final EnhancedImageView ivBookCover1;

  @NonNull
  public final EnhancedImageView ivBookCover2;

  @NonNull
  public final EnhancedImageView ivBookCover3;

  @NonNull
  public final ImageView ivBookCoverBackground1;

  @NonNull
  public final ImageView ivBookCoverBackground2;

  @NonNull
  public final ImageView ivBookCoverBackground3;

  /**
   * The only child without a number; like the covers it is typed EnhancedImageView, so a view of
   * another class under iv_bookshelf makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final EnhancedImageView ivBookshelf;

  @NonNull
  public final ImageView ivRecordTag1;

  @NonNull
  public final ImageView ivRecordTag2;

  @NonNull
  public final ImageView ivRecordTag3;

  @NonNull
  public final TextView tvBookTitle1;

  @NonNull
  public final TextView tvBookTitle2;

  @NonNull
  public final TextView tvBookTitle3;

  /**
   * Only bind calls this constructor, passing arguments in the same order as the fields are
   * declared. Any new field must be added to both the parameter list and the call in bind, in
   * matching positions.
   */
  private ItemMyBookshelfBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBook1, @NonNull ConstraintLayout clBook2,
      @NonNull ConstraintLayout clBook3, @NonNull EnhancedImageView ivBookCover1,
      @NonNull EnhancedImageView ivBookCover2, @NonNull EnhancedImageView ivBookCover3,
      @NonNull ImageView ivBookCoverBackground1, @NonNull ImageView ivBookCoverBackground2,
      @NonNull ImageView ivBookCoverBackground3, @NonNull EnhancedImageView ivBookshelf,
      @NonNull ImageView ivRecordTag1, @NonNull ImageView ivRecordTag2,
      @NonNull ImageView ivRecordTag3, @NonNull TextView tvBookTitle1,
      @NonNull TextView tvBookTitle2, @NonNull TextView tvBookTitle3) {
    this.rootView = rootView;
    this.clBook1 = clBook1;
    this.clBook2 = clBook2;
    this.clBook3 = clBook3;
    this.ivBookCover1 = ivBookCover1;
    this.ivBookCover2 = ivBookCover2;
    this.ivBookCover3 = ivBookCover3;
    this.ivBookCoverBackground1 = ivBookCoverBackground1;
    this.ivBookCoverBackground2 = ivBookCoverBackground2;
    this.ivBookCoverBackground3 = ivBookCoverBackground3;
    this.ivBookshelf = ivBookshelf;
    this.ivRecordTag1 = ivRecordTag1;
    this.ivRecordTag2 = ivRecordTag2;
    this.ivRecordTag3 = ivRecordTag3;
    this.tvBookTitle1 = tvBookTitle1;
    this.tvBookTitle2 = tvBookTitle2;
    this.tvBookTitle3 = tvBookTitle3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyBookshelfBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not applied as layout params and the tree
    // stays detached until the caller adds getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyBookshelfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always asked not to attach, so the returned view is the layout root.
    // Attaching is done only through addView below, which requires parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_my_bookshelf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyBookshelfBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which names it in the exception.
    int id;
    // The searches go by group rather than by index: the three containers, then the three covers,
    // the three backgrounds, the bookshelf, the three tags and the three titles. A break reports
    // the first gap in that order. For example, if cl_book_3 and iv_book_cover_1 are both missing,
    // the message names cl_book_3 and the remaining thirteen lookups are skipped.
    missingId: {
      id = R.id.cl_book_1;
      ConstraintLayout clBook1 = ViewBindings.findChildViewById(rootView, id);
      if (clBook1 == null) {
        break missingId;
      }

      id = R.id.cl_book_2;
      ConstraintLayout clBook2 = ViewBindings.findChildViewById(rootView, id);
      if (clBook2 == null) {
        break missingId;
      }

      id = R.id.cl_book_3;
      ConstraintLayout clBook3 = ViewBindings.findChildViewById(rootView, id);
      if (clBook3 == null) {
        break missingId;
      }

      // The covers are EnhancedImageView while their backgrounds are plain ImageView, so the
      // generic lookup assigns to different types for views that otherwise follow the same
      // pattern.
      id = R.id.iv_book_cover_1;
      EnhancedImageView ivBookCover1 = ViewBindings.findChildViewById(rootView, id);
      if (ivBookCover1 == null) {
        break missingId;
      }

      id = R.id.iv_book_cover_2;
      EnhancedImageView ivBookCover2 = ViewBindings.findChildViewById(rootView, id);
      if (ivBookCover2 == null) {
        break missingId;
      }

      id = R.id.iv_book_cover_3;
      EnhancedImageView ivBookCover3 = ViewBindings.findChildViewById(rootView, id);
      if (ivBookCover3 == null) {
        break missingId;
      }

      id = R.id.iv_book_cover_background_1;
      ImageView ivBookCoverBackground1 = ViewBindings.findChildViewById(rootView, id);
      if (ivBookCoverBackground1 == null) {
        break missingId;
      }

      id = R.id.iv_book_cover_background_2;
      ImageView ivBookCoverBackground2 = ViewBindings.findChildViewById(rootView, id);
      if (ivBookCoverBackground2 == null) {
        break missingId;
      }

      id = R.id.iv_book_cover_background_3;
      ImageView ivBookCoverBackground3 = ViewBindings.findChildViewById(rootView, id);
      if (ivBookCoverBackground3 == null) {
        break missingId;
      }

      // Found after all three backgrounds; if it were the only view missing, nine lookups would
      // already have succeeded before the break.
      id = R.id.iv_bookshelf;
      EnhancedImageView ivBookshelf = ViewBindings.findChildViewById(rootView, id);
      if (ivBookshelf == null) {
        break missingId;
      }

      id = R.id.iv_record_tag_1;
      ImageView ivRecordTag1 = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordTag1 == null) {
        break missingId;
      }

      id = R.id.iv_record_tag_2;
      ImageView ivRecordTag2 = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordTag2 == null) {
        break missingId;
      }

      id = R.id.iv_record_tag_3;
      ImageView ivRecordTag3 = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordTag3 == null) {
        break missingId;
      }

      id = R.id.tv_book_title_1;
      TextView tvBookTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvBookTitle1 == null) {
        break missingId;
      }

      id = R.id.tv_book_title_2;
      TextView tvBookTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvBookTitle2 == null) {
        break missingId;
      }

      id = R.id.tv_book_title_3;
      TextView tvBookTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (tvBookTitle3 == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned non-null. Casting the root to
      // ConstraintLayout can still throw ClassCastException if the view passed to bind has another
      // type.
      return new ItemMyBookshelfBinding((ConstraintLayout) rootView, clBook1, clBook2, clBook3,
          ivBookCover1, ivBookCover2, ivBookCover3, ivBookCoverBackground1, ivBookCoverBackground2,
          ivBookCoverBackground3, ivBookshelf, ivRecordTag1, ivRecordTag2, ivRecordTag3,
          tvBookTitle1, tvBookTitle2, tvBookTitle3);
    }
    // id still holds the value set just before the failed search, so getResourceName yields that
    // view's name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
