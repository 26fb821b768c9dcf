/*
 * Binds the play-history screen's layout to typed fields: a toolbar with back, delete, square and
 * title views, an empty-state group, a playback controller view and a load-more list. inflate
 * builds the tree from the layout resource and passes its root to bind, which looks up each child
 * by id in a fixed order and fails on the first one that is absent. The root ConstraintLayout is
 * stored twice, as the private rootView returned by getRoot and as the public container field.
 * Every field is final and is set once in the private constructor, so a binding can only come from
 * inflate or bind.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.content.PlaySimpleControllerView;
import com.telbetia.sr.mobile.ui.shared.recycler_view.LoadMoreRecyclerView;

public final class ActivityDeviceMusicPlayHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same instance as rootView, cast from the bound root.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final PlaySimpleControllerView playView;

  @NonNull
  public final LoadMoreRecyclerView recyclerView;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final ConstraintLayout toolbarLayout;

  @NonNull
  public final AppCompatImageView toolbarBack;

  @NonNull
  public final ImageView toolbarDivider;

  @NonNull
  public final AppCompatImageView toolbarRightDelete;

  @NonNull
  public final AppCompatImageView toolbarRightSquare1;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * The parameter order differs from the field order, and bind passes its arguments by position,
   * so a change to one must be matched in the other.
   */
  private ActivityDeviceMusicPlayHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView emptyImage, @NonNull AppCompatImageView toolbarBack,
      @NonNull ImageView toolbarDivider, @NonNull AppCompatImageView toolbarRightDelete,
      @NonNull AppCompatImageView toolbarRightSquare1, @NonNull ConstraintLayout toolbarLayout,
      @NonNull LinearLayout emptyLayout, @NonNull PlaySimpleControllerView playView,
      @NonNull LoadMoreRecyclerView recyclerView, @NonNull TextView emptyText,
      @NonNull TextView toolbarTitle, @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.container = container;
    this.emptyImage = emptyImage;
    this.emptyLayout = emptyLayout;
    this.playView = playView;
    this.recyclerView = recyclerView;
    this.emptyText = emptyText;
    this.toolbarLayout = toolbarLayout;
    this.toolbarBack = toolbarBack;
    this.toolbarDivider = toolbarDivider;
    this.toolbarRightDelete = toolbarRightDelete;
    this.toolbarRightSquare1 = toolbarRightSquare1;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceMusicPlayHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceMusicPlayHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater derive layout params from it while
    // leaving the adding to the check below; attachToParent true with a null parent fails on
    // addView.
    View root = inflater.inflate(R.layout.activity_device_music_play_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceMusicPlayHistoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block while id still holds the id that was not found, so
    // only a complete set of views reaches the return. For example, if both iv_toolbar_back and
    // tv_empty are absent, the block exits at iv_toolbar_back because it is looked up first, and
    // that is the only name reported.
    missingId: {
      id = R.id.iv_empty;
      ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.iv_toolbar_back;
      AppCompatImageView toolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBack == null) {
        break missingId;
      }

      id = R.id.iv_toolbar_divider;
      ImageView toolbarDivider = ViewBindings.findChildViewById(rootView, id);
      if (toolbarDivider == null) {
        break missingId;
      }

      id = R.id.iv_toolbar_right_delete;
      AppCompatImageView toolbarRightDelete = ViewBindings.findChildViewById(rootView, id);
      if (toolbarRightDelete == null) {
        break missingId;
      }

      id = R.id.iv_toolbar_right_square_1;
      AppCompatImageView toolbarRightSquare1 = ViewBindings.findChildViewById(rootView, id);
      if (toolbarRightSquare1 == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      ConstraintLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.ll_empty;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.play_view;
      PlaySimpleControllerView playView = ViewBindings.findChildViewById(rootView, id);
      if (playView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      LoadMoreRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The cast runs only after every lookup has succeeded, so a root that is not a
      // ConstraintLayout gives a ClassCastException rather than a missing-view message.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new ActivityDeviceMusicPlayHistoryBinding((ConstraintLayout) rootView, emptyImage,
          toolbarBack, toolbarDivider, toolbarRightDelete, toolbarRightSquare1, toolbarLayout,
          emptyLayout, playView, recyclerView, emptyText, toolbarTitle, container);
    }
    // getResourceName turns the numeric id left by the break into its package-qualified resource
    // name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
