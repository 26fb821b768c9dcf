/*
 * Binds the item_service_operation layout: a card root with an arrow image, an icon image and a
 * title text. Both inflate overloads inflate detached and call bind. bind uses the root itself as
 * the card and finds the other three children by id in order. It throws with the first absent id,
 * or returns the holder when all are present.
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
 * <code>item_service_operation.xml</code>文件对应的base class
 * @see ItemServiceOperationBinding#bind(View) 使用时调用此方法即可
 */
public final class ItemServiceOperationBinding implements ViewBinding {
  /**
   * Holds the same instance as cardView, since both are taken from the one cast root.
   */
  @NonNull
  private final CardViewFixed rootView;

  /**
   * Taken directly from the root view by cast, not from an id lookup.
   */
  @NonNull
  public final CardViewFixed cardView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvTitle;

  private ItemServiceOperationBinding(@NonNull CardViewFixed rootView,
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
  public static ItemServiceOperationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemServiceOperationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, so bind receives the card root and not the parent.
    View root = inflater.inflate(R.layout.item_service_operation, parent, false);
    // A null parent with attachToParent true throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemServiceOperationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The cast happens before any lookup, so a non-CardViewFixed root fails with
      // ClassCastException, not the missing-id NullPointerException.
      CardViewFixed cardView = (CardViewFixed) rootView;

      // id is assigned before each lookup, so a break carries the missing view's id. The lookups
      // run iv_arrow, iv_icon, tv_title, and they stop at the first miss.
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

      // Reached only when all three lookups succeed. The root is passed twice, filling both
      // rootView and cardView.
      return new ItemServiceOperationBinding((CardViewFixed) rootView, cardView, ivArrow, ivIcon,
          tvTitle);
    }
    // Example: if only tv_title is missing, id holds R.id.tv_title here, and the message ends with
    // a resource name of the form package:id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
