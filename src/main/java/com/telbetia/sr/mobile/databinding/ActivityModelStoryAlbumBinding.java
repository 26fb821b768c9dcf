/*
 * Binds the story album layout, whose root is a `LinearLayout` rather than a `ConstraintLayout`,
 * to a holder with one required list, `rvSingles`. `inflate` builds the tree and hands its root to
 * `bind`. `bind` looks the list up by id and throws with the resource name if it is absent.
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

public final class ActivityModelStoryAlbumBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvSingles;

  private ActivityModelStoryAlbumBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvSingles) {
    this.rootView = rootView;
    this.rvSingles = rvSingles;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModelStoryAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModelStoryAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_model_story_album, parent, false);
    // `attachToParent` true needs a non-null `parent`; the root was inflated unattached, so it is
    // added here exactly once.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModelStoryAlbumBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out to report its id.
    int id;
    missingId: {
      id = R.id.rv_singles;
      RecyclerView rvSingles = ViewBindings.findChildViewById(rootView, id);
      if (rvSingles == null) {
        break missingId;
      }

      // The root must be a `LinearLayout`; any other type fails this cast with
      // `ClassCastException`.
      return new ActivityModelStoryAlbumBinding((LinearLayout) rootView, rvSingles);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
