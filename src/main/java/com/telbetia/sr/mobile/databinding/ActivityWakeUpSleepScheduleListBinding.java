/*
 * Wraps the activity_wake_up_sleep_schedule_list layout so callers reach its views through typed
 * fields instead of repeated lookups. Either inflate overload builds the view tree and hands its
 * root to bind. bind resolves each required child by ID, stops at the first one that is absent and
 * reports it by resource name. Otherwise it stores every view in the final fields of a new
 * instance. The instance only holds references to the views it finds, and those views stay in the
 * hierarchy they came from.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.shared.recycler_view.LoadMoreRecyclerView;
import com.obsalin.views.cardview.CardViewFixed;

/** A view binding class for resource `activity_wake_up_sleep_schedule_list`. */
public final class ActivityWakeUpSleepScheduleListBinding implements ViewBinding {
  /**
   * Same object as contentLayout; kept separately so getRoot can return it under the ViewBinding
   * contract.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is a view resource ID: `@+id/cv_bottom`.
   */
  @NonNull
  public final CardViewFixed bottomCard;

  /**
   * This is a view resource ID: `@+id/iv_empty`.
   */
  @NonNull
  public final ImageView emptyImage;

  /** The root view of this layout. */
  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * This is a view resource ID: `@+id/layout_empty`.
   */
  @NonNull
  public final LinearLayout emptyLayout;

  /**
   * This is a view resource ID: `@+id/rv_list`.
   */
  @NonNull
  public final LoadMoreRecyclerView recyclerView;

  /**
   * This is a view resource ID: `@+id/swipe_refresh_layout`.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * This is a view resource ID: `@+id/tv_add`.
   */
  @NonNull
  public final TextView addText;

  /**
   * This is a view resource ID: `@+id/tv_empty`.
   */
  @NonNull
  public final TextView emptyText;

  /**
   * Private so every instance comes from bind, which has already checked that each argument was
   * found.
   */
  private ActivityWakeUpSleepScheduleListBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardViewFixed bottomCard, @NonNull ImageView emptyImage,
      @NonNull ConstraintLayout contentLayout, @NonNull LinearLayout emptyLayout,
      @NonNull LoadMoreRecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView addText, @NonNull TextView emptyText) {
    this.rootView = rootView;
    this.bottomCard = bottomCard;
    this.emptyImage = emptyImage;
    this.contentLayout = contentLayout;
    this.emptyLayout = emptyLayout;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.addText = addText;
    this.emptyText = emptyText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWakeUpSleepScheduleListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere; the caller must place it, for example through setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWakeUpSleepScheduleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attachToRoot
    // is false, so inflate returns the layout root itself rather than the parent, which is what
    // bind needs.
    View root = inflater.inflate(R.layout.activity_wake_up_sleep_schedule_list, parent, false);
    if (attachToParent) {
      // Adding the root after inflation puts it into the parent's tree, while root still refers to
      // the layout's own root for bind.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWakeUpSleepScheduleListBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID here before searching, so when the block is left early the ID
    // still names the view that was not found.
    int id;
    // Leaving this labeled block by break skips the return and falls through to the error path; a
    // complete lookup returns from inside it.
    missingId: {
      id = R.id.cv_bottom;
      // findChildViewById searches beneath the root, not the root itself; its result is cast to
      // the declared type on assignment, so a view of another class under this ID raises
      // ClassCastException rather than giving null.
      CardViewFixed bottomCard = ViewBindings.findChildViewById(rootView, id);
      if (bottomCard == null) {
        break missingId;
      }

      id = R.id.iv_empty;
      ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      // The root is the content layout itself; this cast runs before the remaining lookups, so a
      // root of another type fails here with ClassCastException even if later IDs are also
      // missing.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.layout_empty;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.rv_list;
      LoadMoreRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_add;
      TextView addText = ViewBindings.findChildViewById(rootView, id);
      if (addText == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      return new ActivityWakeUpSleepScheduleListBinding((ConstraintLayout) rootView, bottomCard,
          emptyImage, contentLayout, emptyLayout, recyclerView, swipeRefreshLayout, addText,
          emptyText);
    }
    // Example: if iv_empty is absent, id holds R.id.iv_empty and getResourceName yields a name in
    // package:type/entry form ending in id/iv_empty, which the message reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
