/*
 * Binds the item_tag_group layout, whose root is a CardViewFixed holding a RecyclerView for tags
 * and a name text. Inflating forwards the new root to bind, which looks up both children by id and
 * builds the holder. If a child is missing, bind throws with the name of the first missing id.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.obsalin.views.cardview.CardViewFixed;

public final class ItemTagGroupBinding implements ViewBinding {
  @NonNull
  private final CardViewFixed rootView;

  @NonNull
  public final RecyclerView tagsRecyclerView;

  @NonNull
  public final TextView nameText;

  private ItemTagGroupBinding(@NonNull CardViewFixed rootView,
      @NonNull RecyclerView tagsRecyclerView, @NonNull TextView nameText) {
    this.rootView = rootView;
    this.tagsRecyclerView = tagsRecyclerView;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public CardViewFixed getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTagGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTagGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here. Attaching is a separate addView, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_tag_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTagGroupBinding bind(@NonNull View rootView) {
    int id;
    // The RecyclerView is checked first, so if both rv_item_tags and tv_item_name are missing, the
    // exception names rv_item_tags.
    missingId: {
      id = R.id.rv_item_tags;
      RecyclerView tagsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (tagsRecyclerView == null) {
        break missingId;
      }

      id = R.id.tv_item_name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      // A root that is not a CardViewFixed makes this cast throw ClassCastException.
      return new ItemTagGroupBinding((CardViewFixed) rootView, tagsRecyclerView, nameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
