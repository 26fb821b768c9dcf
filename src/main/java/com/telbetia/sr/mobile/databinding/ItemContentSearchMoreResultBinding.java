/*
 * Binds the "more results" row of the search list: a FrameLayout root holding one TextView with id
 * tv_more. inflate builds the row and delegates to bind. bind returns the holder or throws a
 * NullPointerException naming tv_more when that child is absent.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ItemContentSearchMoreResultBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView more;

  private ItemContentSearchMoreResultBinding(@NonNull FrameLayout rootView,
      @NonNull TextView more) {
    this.rootView = rootView;
    this.more = more;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContentSearchMoreResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContentSearchMoreResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the row root rather than parent. attachToParent
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_content_search_more_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContentSearchMoreResultBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only lookup, so when the break is taken, id can only be tv_more.
      id = R.id.tv_more;
      TextView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      // Requires the row root to be a FrameLayout; any other type throws ClassCastException.
      return new ItemContentSearchMoreResultBinding((FrameLayout) rootView, more);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
