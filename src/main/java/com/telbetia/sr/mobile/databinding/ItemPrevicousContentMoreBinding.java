/*
 * Binds the item_previcous_content_more layout: a ConstraintLayout root holding a nested
 * ConstraintLayout, an image view and a text view. The inflate overloads produce the view tree and
 * pass it to bind. bind resolves the three children by id in a fixed order and returns a holder of
 * final references, or throws naming the first child it could not find.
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

public final class ItemPrevicousContentMoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested container looked up by its own id, distinct from rootView even though both are
   * ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout clItemContent;

  @NonNull
  public final ImageView ivItemArrow;

  @NonNull
  public final TextView tvItemMore;

  private ItemPrevicousContentMoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clItemContent, @NonNull ImageView ivItemArrow,
      @NonNull TextView tvItemMore) {
    this.rootView = rootView;
    this.clItemContent = clItemContent;
    this.ivItemArrow = ivItemArrow;
    this.tvItemMore = tvItemMore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPrevicousContentMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPrevicousContentMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params for the root here; attaching is left to the explicit
    // addView below, which runs only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_previcous_content_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPrevicousContentMoreBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.cl_item_content;
      ConstraintLayout clItemContent = ViewBindings.findChildViewById(rootView, id);
      if (clItemContent == null) {
        break missingId;
      }

      id = R.id.iv_item_arrow;
      ImageView ivItemArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivItemArrow == null) {
        break missingId;
      }

      id = R.id.tv_item_more;
      TextView tvItemMore = ViewBindings.findChildViewById(rootView, id);
      if (tvItemMore == null) {
        break missingId;
      }

      return new ItemPrevicousContentMoreBinding((ConstraintLayout) rootView, clItemContent,
          ivItemArrow, tvItemMore);
    }
    // id holds the first lookup that failed; e.g. if cl_item_content and iv_item_arrow resolve but
    // tv_item_more does not, the message ends in tv_item_more's full resource name.
    // getResourceName itself throws Resources.NotFoundException if these resources do not know the
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
