/*
 * Binds the item_record_model_story layout, whose root is a CardViewFixed that also serves as
 * cardView and holds one required TextView child. bind casts the root first, then looks up
 * tv_content, and throws a NullPointerException naming the id if it is absent.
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

public final class ItemRecordModelStoryBinding implements ViewBinding {
  @NonNull
  private final CardViewFixed rootView;

  @NonNull
  public final CardViewFixed cardView;

  @NonNull
  public final TextView contentText;

  private ItemRecordModelStoryBinding(@NonNull CardViewFixed rootView,
      @NonNull CardViewFixed cardView, @NonNull TextView contentText) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.contentText = contentText;
  }

  @Override
  @NonNull
  public CardViewFixed getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecordModelStoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecordModelStoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching takes layout params from it; addView then
    // attaches the root, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_record_model_story, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecordModelStoryBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a layout root of another class throws ClassCastException
    // even when tv_content exists.
    CardViewFixed cardView = (CardViewFixed) rootView;

    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.tv_content;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      return new ItemRecordModelStoryBinding((CardViewFixed) rootView, cardView, contentText);
    }
    // This is reachable only through the break above, when tv_content is not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
