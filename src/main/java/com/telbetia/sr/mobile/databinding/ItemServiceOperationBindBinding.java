/*
 * Holds the views of the item_service_operation_bind layout: the card root plus an arrow image, an
 * icon image and a title. inflate always passes the detached root to bind. bind takes the card
 * from the root itself and looks up the other three children in order. It throws with the first
 * missing id and otherwise returns the filled holder.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.obsalin.views.cardview.CardViewFixed;

/**
 * <code>item_service_operation_bind.xml</code>文件对应的base class
 * @see ItemServiceOperationBindBinding#bind(View) 使用时调用此方法即可
 */
public final class ItemServiceOperationBindBinding implements ViewBinding {
  /**
   * Set to the same instance as cardView; both come from the cast of the supplied root.
   */
  @NonNull
  private final CardViewFixed rootView;

  /**
   * Not looked up by id: it is the root view itself, cast to CardViewFixed.
   */
  @NonNull
  public final CardViewFixed cardView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvTitle;

  private ItemServiceOperationBindBinding(@NonNull CardViewFixed rootView,
      @NonNull CardViewFixed cardView, @NonNull ImageView ivArrow, @NonNull ImageView ivIcon,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.ivArrow = ivArrow;
    this.ivIcon = ivIcon;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardViewFixed getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemServiceOperationBindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemServiceOperationBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind receives the card root rather than the parent returned on
    // attach.
    View root = inflater.inflate(R.layout.item_service_operation_bind, parent, false);
    // Requires a non-null parent when true; a null one makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemServiceOperationBindBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // This cast runs before any lookup. A root that is not a CardViewFixed throws
      // ClassCastException rather than the missing-id error.
      CardViewFixed cardView = (CardViewFixed) rootView;

      // Each lookup stores its id first, so a break leaves id on the absent view. The order is
      // iv_arrow, iv_icon, then tv_title, and later ones are skipped after a miss.
      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView and cardView are passed as the same object, so both fields refer to one card.
      return new ItemServiceOperationBindBinding((CardViewFixed) rootView, cardView, ivArrow,
          ivIcon, tvTitle);
    }
    // Example: with iv_arrow found but iv_icon missing, id holds R.id.iv_icon, tv_title is never
    // looked up, and the message ends with package:id/iv_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
