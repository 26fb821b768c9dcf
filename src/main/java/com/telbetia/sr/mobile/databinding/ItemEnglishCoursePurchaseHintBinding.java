/*
 * Binds the item_english_course_purchase_hint layout, whose root is a CardViewFixed holding an
 * unlock TextView and its description. inflate passes the new root to bind, which finds both
 * TextViews or throws with the missing id's name.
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

public final class ItemEnglishCoursePurchaseHintBinding implements ViewBinding {
  @NonNull
  private final CardViewFixed rootView;

  @NonNull
  public final TextView unlock;

  @NonNull
  public final TextView unlockDesc;

  private ItemEnglishCoursePurchaseHintBinding(@NonNull CardViewFixed rootView,
      @NonNull TextView unlock, @NonNull TextView unlockDesc) {
    this.rootView = rootView;
    this.unlock = unlock;
    this.unlockDesc = unlockDesc;
  }

  @Override
  @NonNull
  public CardViewFixed getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEnglishCoursePurchaseHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEnglishCoursePurchaseHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches on its own; when attachToParent is true the card is added to parent
    // afterwards, so parent must not be null then.
    View root = inflater.inflate(R.layout.item_english_course_purchase_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEnglishCoursePurchaseHintBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // tv_unlock is checked before tv_unlock_desc, so if both are absent only tv_unlock is named in
    // the exception.
    missingId: {
      id = R.id.tv_unlock;
      TextView unlock = ViewBindings.findChildViewById(rootView, id);
      if (unlock == null) {
        break missingId;
      }

      id = R.id.tv_unlock_desc;
      TextView unlockDesc = ViewBindings.findChildViewById(rootView, id);
      if (unlockDesc == null) {
        break missingId;
      }

      // The cast requires the root view to be a CardViewFixed; calling bind on another view type
      // throws ClassCastException.
      return new ItemEnglishCoursePurchaseHintBinding((CardViewFixed) rootView, unlock, unlockDesc);
    }
    // id holds whichever of the two ids failed, and the exception message ends with its full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
