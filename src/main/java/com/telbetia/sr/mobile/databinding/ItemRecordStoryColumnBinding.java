/*
 * Inflates or wraps the item_record_story_column layout, whose root is a CardViewFixed, and keeps
 * references to that root plus an image, a RecyclerView and a title text. inflate always goes
 * through bind, the sole caller of the private constructor, so a binding exists only when all
 * three children were found.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.obsalin.views.cardview.CardViewFixed;

public final class ItemRecordStoryColumnBinding implements ViewBinding {
  @NonNull
  private final CardViewFixed rootView;

  /**
   * Refers to the same object as rootView: bind fills both from the one root view, so there is no
   * separate card child to look up.
   */
  @NonNull
  public final CardViewFixed cardView;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final RecyclerView rvColumn;

  @NonNull
  public final TextView tvTitle;

  private ItemRecordStoryColumnBinding(@NonNull CardViewFixed rootView,
      @NonNull CardViewFixed cardView, @NonNull ImageView ivMore, @NonNull RecyclerView rvColumn,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.ivMore = ivMore;
    this.rvColumn = rvColumn;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardViewFixed getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecordStoryColumnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecordStoryColumnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so bind receives the card root itself; addView then attaches it
    // only when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_record_story_column, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecordStoryColumnBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId: {
      // The root is cast before any child lookup, so a root of another type throws
      // ClassCastException even if every child is present.
      CardViewFixed cardView = (CardViewFixed) rootView;

      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.rv_column;
      RecyclerView rvColumn = ViewBindings.findChildViewById(rootView, id);
      if (rvColumn == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemRecordStoryColumnBinding((CardViewFixed) rootView, cardView, ivMore, rvColumn,
          tvTitle);
    }
    // On a break, id holds the first id whose lookup returned null. For instance, if iv_more is
    // found but rv_column is missing, the message names rv_column and tv_title is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
