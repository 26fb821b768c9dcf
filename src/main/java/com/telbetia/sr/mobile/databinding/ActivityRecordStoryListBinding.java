/*
 * Holds a typed reference to the lmrv_content child of the activity_record_story_list layout,
 * whose root is a LinearLayout. bind finds that child or throws a NullPointerException naming it.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.shared.recycler_view.LoadMoreRecyclerView;

/**
 * Only bind creates instances, so lmrvContent is never null once a binding exists.
 */
public final class ActivityRecordStoryListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LoadMoreRecyclerView lmrvContent;

  private ActivityRecordStoryListBinding(@NonNull LinearLayout rootView,
      @NonNull LoadMoreRecyclerView lmrvContent) {
    this.rootView = rootView;
    this.lmrvContent = lmrvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecordStoryListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecordStoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout root; when attachToParent is true,
    // parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.activity_record_story_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecordStoryListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.lmrv_content;
      LoadMoreRecyclerView lmrvContent = ViewBindings.findChildViewById(rootView, id);
      if (lmrvContent == null) {
        break missingId;
      }

      // Casting fails with ClassCastException if the root is not a LinearLayout.
      return new ActivityRecordStoryListBinding((LinearLayout) rootView, lmrvContent);
    }
    // Runs only after the break, with id still equal to R.id.lmrv_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
