/*
 * Binds the activity_picture_book_column_list layout and exposes a FrameLayout and a
 * PlaySimpleControllerView under a ConstraintLayout root. Inflating goes through bind, which looks
 * up both children by id and either returns the binding or throws, naming the missing id.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.content.PlaySimpleControllerView;

public final class ActivityPictureBookColumnListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under R.id.container.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final PlaySimpleControllerView playView;

  private ActivityPictureBookColumnListBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout container, @NonNull PlaySimpleControllerView playView) {
    this.rootView = rootView;
    this.container = container;
    this.playView = playView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPictureBookColumnListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToRoot false the parent only provides layout params. addView attaches when
   * attachToParent is true, so that case needs a non-null parent.
   */
  @NonNull
  public static ActivityPictureBookColumnListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_picture_book_column_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPictureBookColumnListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // container is looked up before play_view. If both are missing, only container is reported,
    // since the failure jumps straight out of the block.
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.play_view;
      PlaySimpleControllerView playView = ViewBindings.findChildViewById(rootView, id);
      if (playView == null) {
        break missingId;
      }

      // Requires rootView to be a ConstraintLayout, or the cast throws ClassCastException.
      return new ActivityPictureBookColumnListBinding((ConstraintLayout) rootView, container,
          playView);
    }
    // id is the last id tried, which is the one that was not found, and its resource name ends the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
