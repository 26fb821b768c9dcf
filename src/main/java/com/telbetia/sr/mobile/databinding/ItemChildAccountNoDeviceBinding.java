/*
 * Binds the item_child_account_no_device layout, a CardViewFixed root holding one required text
 * view. Inflate builds the tree and passes it to bind, which throws a NullPointerException with
 * the resource name if that text view is missing.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.obsalin.views.cardview.CardViewFixed;

public final class ItemChildAccountNoDeviceBinding implements ViewBinding {
  @NonNull
  private final CardViewFixed rootView;

  @NonNull
  public final TextView contentText;

  private ItemChildAccountNoDeviceBinding(@NonNull CardViewFixed rootView,
      @NonNull TextView contentText) {
    this.rootView = rootView;
    this.contentText = contentText;
  }

  @Override
  @NonNull
  public CardViewFixed getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChildAccountNoDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChildAccountNoDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_child_account_no_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChildAccountNoDeviceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup searches below the root, so the text view must be a child of the card rather
      // than the root itself.
      id = R.id.tv_content;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is not a CardViewFixed.
      return new ItemChildAccountNoDeviceBinding((CardViewFixed) rootView, contentText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
