/*
 * Holds typed references to the views of the activity_device_edit_cloudy_collection layout: a
 * LinearLayout root and fifteen child views made up of image views, text views, linear layouts,
 * one plain View and a LoadMoreRecyclerView. Callers get an instance from either inflate method,
 * which builds the view tree and hands its root to bind, or they call bind on a tree they already
 * have. bind looks up the fifteen views in a fixed order and, at the first absent one, throws with
 * that view's resource name, so an object exists only when every view was found. The private
 * constructor, which only bind calls, sets each final field once.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.shared.recycler_view.LoadMoreRecyclerView;

public final class ActivityDeviceEditCloudyCollectionBinding implements ViewBinding {
  /**
   * The view given to bind, cast to LinearLayout; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addToPlayListIcon;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView emptyIcon;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final LinearLayout addToPlayListLayout;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final LinearLayout deleteLayout;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final LinearLayout playLayout;

  @NonNull
  public final LoadMoreRecyclerView musicPushRecyclerView;

  @NonNull
  public final TextView addToPlayListText;

  @NonNull
  public final TextView deleteText;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final TextView playText;

  /**
   * Same object as rootView under a second, public name; bind fills both from the one root.
   */
  @NonNull
  public final LinearLayout rootAlias;

  /**
   * Private, so instances come only from bind, after every lookup has returned a non-null view.
   */
  private ActivityDeviceEditCloudyCollectionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView addToPlayListIcon, @NonNull ImageView deleteIcon,
      @NonNull View divider, @NonNull ImageView emptyIcon, @NonNull ImageView playIcon,
      @NonNull LinearLayout addToPlayListLayout, @NonNull LinearLayout bottomLayout,
      @NonNull LinearLayout deleteLayout, @NonNull LinearLayout emptyLayout,
      @NonNull LinearLayout playLayout, @NonNull LoadMoreRecyclerView musicPushRecyclerView,
      @NonNull TextView addToPlayListText, @NonNull TextView deleteText,
      @NonNull TextView emptyText, @NonNull TextView playText, @NonNull LinearLayout rootAlias) {
    this.rootView = rootView;
    this.addToPlayListIcon = addToPlayListIcon;
    this.deleteIcon = deleteIcon;
    this.divider = divider;
    this.emptyIcon = emptyIcon;
    this.playIcon = playIcon;
    this.addToPlayListLayout = addToPlayListLayout;
    this.bottomLayout = bottomLayout;
    this.deleteLayout = deleteLayout;
    this.emptyLayout = emptyLayout;
    this.playLayout = playLayout;
    this.musicPushRecyclerView = musicPushRecyclerView;
    this.addToPlayListText = addToPlayListText;
    this.deleteText = deleteText;
    this.emptyText = emptyText;
    this.playText = playText;
    this.rootAlias = rootAlias;
  }

  /**
   * Returns the root typed as LinearLayout rather than plain View, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attaching, so the inflated root gets no layout parameters from
   * a container.
   */
  @NonNull
  public static ActivityDeviceEditCloudyCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceEditCloudyCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout parameters for the root, while false stops the
    // inflater from adding it; adding is done below, and only on request.
    View root = inflater.inflate(R.layout.activity_device_edit_cloudy_collection, parent, false);
    // Precondition: parent must be non-null when attachToParent is true, or the addView call
    // throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so if a view is absent the exception is thrown while the root
    // is already inside parent.
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceEditCloudyCollectionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labeled block gives all lookups one exit: a break leaves it with id still naming the
    // view not found, and the block cannot finish normally because it ends in a return.
    missingId: {
      // Lookups run in this fixed order, so only the first absent view is reported; e.g. with
      // iv_delete and tv_play both absent, iv_add_to_play_list is found, id becomes
      // R.id.iv_delete, that lookup returns null, and the message names iv_delete alone.
      id = R.id.iv_add_to_play_list;
      // The generic result is cast to the declared type on assignment, so a view of another class
      // under this id throws ClassCastException instead of breaking out.
      ImageView addToPlayListIcon = ViewBindings.findChildViewById(rootView, id);
      if (addToPlayListIcon == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = R.id.iv_divider;
      // Declared as plain View, so whatever widget class carries this id is accepted.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iv_empty;
      ImageView emptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyIcon == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      id = R.id.ll_add_to_play_list;
      LinearLayout addToPlayListLayout = ViewBindings.findChildViewById(rootView, id);
      if (addToPlayListLayout == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.ll_delete;
      LinearLayout deleteLayout = ViewBindings.findChildViewById(rootView, id);
      if (deleteLayout == null) {
        break missingId;
      }

      id = R.id.ll_empty;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.ll_play;
      LinearLayout playLayout = ViewBindings.findChildViewById(rootView, id);
      if (playLayout == null) {
        break missingId;
      }

      id = R.id.rv_music_push_edit;
      LoadMoreRecyclerView musicPushRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (musicPushRecyclerView == null) {
        break missingId;
      }

      id = R.id.tv_add_to_play_list;
      TextView addToPlayListText = ViewBindings.findChildViewById(rootView, id);
      if (addToPlayListText == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView deleteText = ViewBindings.findChildViewById(rootView, id);
      if (deleteText == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.tv_play;
      TextView playText = ViewBindings.findChildViewById(rootView, id);
      if (playText == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, so this field can never cause the missing-view
      // error.
      LinearLayout rootAlias = (LinearLayout) rootView;

      // The LinearLayout cast runs only after all fifteen lookups succeed; a root of another type
      // then throws ClassCastException, not the missing-view message.
      return new ActivityDeviceEditCloudyCollectionBinding((LinearLayout) rootView,
          addToPlayListIcon, deleteIcon, divider, emptyIcon, playIcon, addToPlayListLayout,
          bottomLayout, deleteLayout, emptyLayout, playLayout, musicPushRecyclerView,
          addToPlayListText, deleteText, emptyText, playText, rootAlias);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name and itself throws Resources.NotFoundException for an unknown id.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view surfaces as a NullPointerException even though nothing was dereferenced, so
    // a caller handling an incomplete layout must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
