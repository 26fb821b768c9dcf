/*
 * Wraps a list card whose CardViewFixed root holds a label image, a more icon, a RecyclerView
 * column and two text views. inflate produces the card from the layout resource and passes it to
 * bind. bind resolves the five children by ID and also exposes the root a second time as cardView.
 * The result is a holder with every field non-null, or an exception naming the first ID not found.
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

public final class ItemContentChildListBinding implements ViewBinding {
  @NonNull
  private final CardViewFixed rootView;

  /**
   * The same object as rootView, so any change made through cardView also changes what getRoot
   * returns.
   */
  @NonNull
  public final CardViewFixed cardView;

  @NonNull
  public final ImageView ivItemLabel;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final RecyclerView rvColumn;

  @NonNull
  public final TextView tvItemLabel;

  @NonNull
  public final TextView tvTitle;

  private ItemContentChildListBinding(@NonNull CardViewFixed rootView,
      @NonNull CardViewFixed cardView, @NonNull ImageView ivItemLabel, @NonNull ImageView ivMore,
      @NonNull RecyclerView rvColumn, @NonNull TextView tvItemLabel, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.ivItemLabel = ivItemLabel;
    this.ivMore = ivMore;
    this.rvColumn = rvColumn;
    this.tvItemLabel = tvItemLabel;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardViewFixed getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContentChildListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContentChildListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left false so the card itself is returned. If attachToParent is true, parent must
    // be non-null, because addView is then called on it.
    View root = inflater.inflate(R.layout.item_content_child_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContentChildListBinding bind(@NonNull View rootView) {
    int id;
    // After a break, id holds the ID whose lookup returned null; the block is left only through
    // the return or a break.
    missingId: {
      // The root card doubles as the cardView binding.
      CardViewFixed cardView = (CardViewFixed) rootView;

      // The root has already been cast above, so a root of the wrong type fails with
      // ClassCastException before any child lookup runs. Children are then checked in the order
      // iv_item_label, iv_more, rv_column, tv_item_label, tv_title.
      id = R.id.iv_item_label;
      ImageView ivItemLabel = ViewBindings.findChildViewById(rootView, id);
      if (ivItemLabel == null) {
        break missingId;
      }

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

      id = R.id.tv_item_label;
      TextView tvItemLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvItemLabel == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as cardView; both fields refer to one
      // view.
      return new ItemContentChildListBinding((CardViewFixed) rootView, cardView, ivItemLabel, ivMore,
          rvColumn, tvItemLabel, tvTitle);
    }
    // Reached only through a break, so id always names a lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
