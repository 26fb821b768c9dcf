/*
 * Binds the select-type screen's LinearLayout root and its single RecyclerView so callers reach
 * both through final fields. inflate builds the tree and defers to bind, which looks up rv_content
 * and throws a NullPointerException naming that id if it is absent.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityElectronicsSelectTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView contentList;

  @NonNull
  public final LinearLayout rootLayout;

  private ActivityElectronicsSelectTypeBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView contentList, @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.contentList = contentList;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityElectronicsSelectTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityElectronicsSelectTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent even though attachment, when requested, happens separately
    // below. If attachToParent is true and parent is null, the call fails at addView.
    View root = inflater.inflate(R.layout.activity_electronics_select_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityElectronicsSelectTypeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_content;
      RecyclerView contentList = ViewBindings.findChildViewById(rootView, id);
      if (contentList == null) {
        break missingId;
      }

      // rootLayout and the private rootView are one object. The cast throws ClassCastException if
      // the layout's root element is not a LinearLayout.
      LinearLayout rootLayout = (LinearLayout) rootView;
      return new ActivityElectronicsSelectTypeBinding(rootLayout, contentList, rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
