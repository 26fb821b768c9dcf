/*
 * Wraps the view tree of the activity_picture_book_collection layout and exposes its root
 * ConstraintLayout plus twelve child views as typed, non-null fields. Either inflate overload
 * inflates the layout and then hands the tree to bind, and a caller holding an already built tree
 * can call bind directly. bind looks up every required child by id and creates the instance only
 * when all of them are found. The fields are final, so a binding keeps pointing at the same views
 * for its whole life.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.content.PlaySimpleControllerView;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;
import com.obsalin.views.cardview.CardViewFixed;

public final class ActivityPictureBookCollectionBinding implements ViewBinding {
  /**
   * Filled by bind, which casts the view it is given to ConstraintLayout, and returned unchanged
   * by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Found under R.id.cv_collection_title.
   */
  @NonNull
  public final CardViewFixed collectionTitleCard;

  @NonNull
  public final EnhancedImageView collectionIcon;

  @NonNull
  public final ConstraintLayout bannerLayout;

  @NonNull
  public final ConstraintLayout collectionTitleLayout;

  @NonNull
  public final PlaySimpleControllerView playView;

  /**
   * Found under R.id.rv_list.
   */
  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final Space space;

  @NonNull
  public final Space spaceCardTop;

  /**
   * Found under R.id.srl_list.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final TextView descriptionView;

  @NonNull
  public final TextView nameView;

  /**
   * Private, and only bind calls it after every lookup has succeeded, so none of the stored
   * references is null.
   */
  private ActivityPictureBookCollectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CardViewFixed collectionTitleCard,
      @NonNull EnhancedImageView collectionIcon, @NonNull ConstraintLayout bannerLayout,
      @NonNull ConstraintLayout collectionTitleLayout, @NonNull PlaySimpleControllerView playView,
      @NonNull RecyclerView listView, @NonNull Space space, @NonNull Space spaceCardTop,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull TextView descriptionView,
      @NonNull TextView nameView) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collectionTitleCard = collectionTitleCard;
    this.collectionIcon = collectionIcon;
    this.bannerLayout = bannerLayout;
    this.collectionTitleLayout = collectionTitleLayout;
    this.playView = playView;
    this.listView = listView;
    this.space = space;
    this.spaceCardTop = spaceCardTop;
    this.refreshLayout = refreshLayout;
    this.descriptionView = descriptionView;
    this.nameView = nameView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach, so the root gets no layout params from a
   * container and the caller has to place getRoot in the hierarchy.
   */
  @NonNull
  public static ActivityPictureBookCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater only so it can build the root's layout params, because
   * attachToRoot is always false. Attaching is done afterwards with addView, so the returned root
   * is the inflated layout rather than the parent. A true attachToParent requires a non-null
   * parent.
   */
  @NonNull
  public static ActivityPictureBookCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_picture_book_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, or the cast before the constructor call throws
   * ClassCastException.
   */
  @NonNull
  public static ActivityPictureBookCollectionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labeled block, which skips the return and leaves id
    // holding the id that was not found. Lookups run in a fixed order, so when several views are
    // missing only the first one in that order is reported.
    missingId: {
      id = R.id.abl_picture_book;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.cv_collection_title;
      CardViewFixed collectionTitleCard = ViewBindings.findChildViewById(rootView, id);
      if (collectionTitleCard == null) {
        break missingId;
      }

      id = R.id.iv_collection_icon;
      EnhancedImageView collectionIcon = ViewBindings.findChildViewById(rootView, id);
      if (collectionIcon == null) {
        break missingId;
      }

      id = R.id.layout_banner;
      ConstraintLayout bannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (bannerLayout == null) {
        break missingId;
      }

      id = R.id.layout_collection_title;
      ConstraintLayout collectionTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (collectionTitleLayout == null) {
        break missingId;
      }

      id = R.id.play_view;
      PlaySimpleControllerView playView = ViewBindings.findChildViewById(rootView, id);
      if (playView == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.space_card_top;
      Space spaceCardTop = ViewBindings.findChildViewById(rootView, id);
      if (spaceCardTop == null) {
        break missingId;
      }

      id = R.id.srl_list;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView descriptionView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned views.
      return new ActivityPictureBookCollectionBinding((ConstraintLayout) rootView, appBarLayout,
          collectionTitleCard, collectionIcon, bannerLayout, collectionTitleLayout, playView,
          listView, space, spaceCardTop, refreshLayout, descriptionView, nameView);
    }
    // Example: if rv_list is absent, id still equals R.id.rv_list here, getResourceName gives a
    // name of the form package:id/rv_list, and the message ends with it.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means bind never returns a binding with a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
