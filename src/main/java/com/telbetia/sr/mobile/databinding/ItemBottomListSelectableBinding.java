/*
 * Binds a bottom-list row whose LinearLayout root holds a selected-state ImageView and a title
 * TextView. inflate builds R.layout.item_bottom_list_selectable and passes the root to bind, which
 * finds both children by id and throws with the first missing one.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ItemBottomListSelectableBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView selectedIconView;

  @NonNull
  public final TextView titleText;

  private ItemBottomListSelectableBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView selectedIconView, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.selectedIconView = selectedIconView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBottomListSelectableBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates unattached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBottomListSelectableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params even when attachToParent is false; addView runs only when
    // it is true, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.item_bottom_list_selectable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBottomListSelectableBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // The image is checked first, so a layout lacking both children reports iv_item_selected.
    missingId: {
      id = R.id.iv_item_selected;
      ImageView selectedIconView = ViewBindings.findChildViewById(rootView, id);
      if (selectedIconView == null) {
        break missingId;
      }

      // Shares the tv_item_title id with the plain bottom-list row; the search stays under this
      // root, so only this layout's title is found.
      id = R.id.tv_item_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Both lookups succeeded; the root must be a LinearLayout or the cast throws
      // ClassCastException.
      return new ItemBottomListSelectableBinding((LinearLayout) rootView, selectedIconView,
          titleText);
    }
    // id still holds the lookup that broke out of the block, and it is turned into a resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
