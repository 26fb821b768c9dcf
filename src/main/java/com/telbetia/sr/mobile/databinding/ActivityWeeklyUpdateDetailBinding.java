/*
 * Binds activity_weekly_update_detail, a ConstraintLayout screen with an app bar, a column title
 * card with icon, name, description and three tags, an update date block, album and single counts,
 * a refreshable list, a play controller and two spacers. Either inflate overload builds the view
 * tree and passes the root to bind, which resolves twenty-one required children by ID in a fixed
 * order and keeps no other state. The first child not found ends the search, and its resource name
 * goes into a NullPointerException. When all are found, the root and the children go into the
 * final fields of a new instance, which callers use to read and update the views.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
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

/** A view binding class for resource `activity_weekly_update_detail`. */
public final class ActivityWeeklyUpdateDetailBinding implements ViewBinding {
  /**
   * Returned by getRoot; no public field holds the root, so getRoot is the only way to reach it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is a view resource ID: `@+id/abl_column`.
   */
  @NonNull
  public final AppBarLayout appBar;

  /**
   * This is a view resource ID: `@+id/cv_column_title`.
   */
  @NonNull
  public final CardViewFixed columnTitleCard;

  /**
   * This is a view resource ID: `@+id/iv_column_icon`.
   */
  @NonNull
  public final EnhancedImageView columnIcon;

  /**
   * This is a view resource ID: `@+id/iv_text_background`.
   */
  @NonNull
  public final ImageView textBackground;

  /**
   * This is a view resource ID: `@+id/layout_album_and_single_count`.
   */
  @NonNull
  public final ConstraintLayout albumAndSingleCountLayout;

  /**
   * This is a view resource ID: `@+id/layout_banner`.
   */
  @NonNull
  public final ConstraintLayout bannerLayout;

  /**
   * This is a view resource ID: `@+id/layout_column_title`.
   */
  @NonNull
  public final ConstraintLayout columnTitleLayout;

  /**
   * This is a view resource ID: `@+id/play_view`.
   */
  @NonNull
  public final PlaySimpleControllerView playView;

  /**
   * This is a view resource ID: `@+id/rv_column`.
   */
  @NonNull
  public final RecyclerView columnRecyclerView;

  /**
   * This is a view resource ID: `@+id/space`.
   */
  @NonNull
  public final Space space;

  /**
   * This is a view resource ID: `@+id/space_card_top`.
   */
  @NonNull
  public final Space spaceCardTop;

  /**
   * This is a view resource ID: `@+id/srl_album_and_single_list`.
   */
  @NonNull
  public final SwipeRefreshLayout albumAndSingleRefreshLayout;

  /**
   * This is a view resource ID: `@+id/tv_album_count`.
   */
  @NonNull
  public final AppCompatTextView albumCount;

  /**
   * This is a view resource ID: `@+id/tv_column_description`.
   */
  @NonNull
  public final TextView columnDescription;

  /**
   * This is a view resource ID: `@+id/tv_column_name`.
   */
  @NonNull
  public final TextView columnName;

  /**
   * This is a view resource ID: `@+id/tv_single_count`.
   */
  @NonNull
  public final AppCompatTextView singleCount;

  /**
   * This is a view resource ID: `@+id/tv_tag_1`.
   */
  @NonNull
  public final TextView tag1;

  /**
   * This is a view resource ID: `@+id/tv_tag_2`.
   */
  @NonNull
  public final TextView tag2;

  /**
   * This is a view resource ID: `@+id/tv_tag_3`.
   */
  @NonNull
  public final TextView tag3;

  /**
   * This is a view resource ID: `@+id/tv_update_date`.
   */
  @NonNull
  public final TextView updateDate;

  /**
   * This is a view resource ID: `@+id/vg_update`.
   */
  @NonNull
  public final ConstraintLayout updateLayout;

  /**
   * Private, so instances come only from bind, in the same argument order bind uses; adding a view
   * means adding a field, a parameter, an assignment and a lookup together.
   */
  private ActivityWeeklyUpdateDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull CardViewFixed columnTitleCard,
      @NonNull EnhancedImageView columnIcon, @NonNull ImageView textBackground,
      @NonNull ConstraintLayout albumAndSingleCountLayout,
      @NonNull ConstraintLayout bannerLayout, @NonNull ConstraintLayout columnTitleLayout,
      @NonNull PlaySimpleControllerView playView, @NonNull RecyclerView columnRecyclerView,
      @NonNull Space space, @NonNull Space spaceCardTop,
      @NonNull SwipeRefreshLayout albumAndSingleRefreshLayout, @NonNull AppCompatTextView albumCount,
      @NonNull TextView columnDescription, @NonNull TextView columnName,
      @NonNull AppCompatTextView singleCount, @NonNull TextView tag1, @NonNull TextView tag2,
      @NonNull TextView tag3, @NonNull TextView updateDate, @NonNull ConstraintLayout updateLayout) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.columnTitleCard = columnTitleCard;
    this.columnIcon = columnIcon;
    this.textBackground = textBackground;
    this.albumAndSingleCountLayout = albumAndSingleCountLayout;
    this.bannerLayout = bannerLayout;
    this.columnTitleLayout = columnTitleLayout;
    this.playView = playView;
    this.columnRecyclerView = columnRecyclerView;
    this.space = space;
    this.spaceCardTop = spaceCardTop;
    this.albumAndSingleRefreshLayout = albumAndSingleRefreshLayout;
    this.albumCount = albumCount;
    this.columnDescription = columnDescription;
    this.columnName = columnName;
    this.singleCount = singleCount;
    this.tag1 = tag1;
    this.tag2 = tag2;
    this.tag3 = tag3;
    this.updateDate = updateDate;
    this.updateLayout = updateLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWeeklyUpdateDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller is responsible for placing the
    // returned root, as an activity does with setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWeeklyUpdateDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root even when a parent is given;
    // the parent only lets the inflater create matching layout params.
    View root = inflater.inflate(R.layout.activity_weekly_update_detail, parent, false);
    // Adding the root after inflation attaches the same view that bind receives, so the binding
    // and the parent refer to one tree.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWeeklyUpdateDetailBinding bind(@NonNull View rootView) {
    // Updated before every lookup; after a break it still names the lookup that failed, which is
    // what the error reports.
    int id;
    // Exiting by break skips the return at the end and reaches the error path below; apart from
    // that, the block is left only by the return or by an exception.
    missingId: {
      id = R.id.abl_column;
      // findChildViewById looks below the root, so the root view itself is never matched; the
      // AppBarLayout is checked first, so when several views are absent the app bar is the one
      // reported.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.cv_column_title;
      CardViewFixed columnTitleCard = ViewBindings.findChildViewById(rootView, id);
      if (columnTitleCard == null) {
        break missingId;
      }

      id = R.id.iv_column_icon;
      // The assignment casts to the declared class; a view of another class under this ID throws
      // ClassCastException, not the missing-ID NullPointerException.
      EnhancedImageView columnIcon = ViewBindings.findChildViewById(rootView, id);
      if (columnIcon == null) {
        break missingId;
      }

      id = R.id.iv_text_background;
      ImageView textBackground = ViewBindings.findChildViewById(rootView, id);
      if (textBackground == null) {
        break missingId;
      }

      id = R.id.layout_album_and_single_count;
      ConstraintLayout albumAndSingleCountLayout = ViewBindings.findChildViewById(rootView, id);
      if (albumAndSingleCountLayout == null) {
        break missingId;
      }

      id = R.id.layout_banner;
      ConstraintLayout bannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (bannerLayout == null) {
        break missingId;
      }

      id = R.id.layout_column_title;
      ConstraintLayout columnTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (columnTitleLayout == null) {
        break missingId;
      }

      id = R.id.play_view;
      PlaySimpleControllerView playView = ViewBindings.findChildViewById(rootView, id);
      if (playView == null) {
        break missingId;
      }

      id = R.id.rv_column;
      RecyclerView columnRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (columnRecyclerView == null) {
        break missingId;
      }

      id = R.id.space;
      // Both Space views are required like any other view, even though a Space draws nothing.
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.space_card_top;
      Space spaceCardTop = ViewBindings.findChildViewById(rootView, id);
      if (spaceCardTop == null) {
        break missingId;
      }

      id = R.id.srl_album_and_single_list;
      // Found as a SwipeRefreshLayout by its own ID; it is required independently of the list at
      // rv_column.
      SwipeRefreshLayout albumAndSingleRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (albumAndSingleRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_album_count;
      // The album and single counts are typed AppCompatTextView, so a plain TextView placed under
      // these IDs fails the assignment cast.
      AppCompatTextView albumCount = ViewBindings.findChildViewById(rootView, id);
      if (albumCount == null) {
        break missingId;
      }

      id = R.id.tv_column_description;
      TextView columnDescription = ViewBindings.findChildViewById(rootView, id);
      if (columnDescription == null) {
        break missingId;
      }

      id = R.id.tv_column_name;
      TextView columnName = ViewBindings.findChildViewById(rootView, id);
      if (columnName == null) {
        break missingId;
      }

      id = R.id.tv_single_count;
      AppCompatTextView singleCount = ViewBindings.findChildViewById(rootView, id);
      if (singleCount == null) {
        break missingId;
      }

      id = R.id.tv_tag_1;
      // The three tag views are looked up one by one, and the binding keeps no collection of them,
      // so code that fills tags must address tag1, tag2 and tag3 separately.
      TextView tag1 = ViewBindings.findChildViewById(rootView, id);
      if (tag1 == null) {
        break missingId;
      }

      id = R.id.tv_tag_2;
      TextView tag2 = ViewBindings.findChildViewById(rootView, id);
      if (tag2 == null) {
        break missingId;
      }

      id = R.id.tv_tag_3;
      TextView tag3 = ViewBindings.findChildViewById(rootView, id);
      if (tag3 == null) {
        break missingId;
      }

      id = R.id.tv_update_date;
      TextView updateDate = ViewBindings.findChildViewById(rootView, id);
      if (updateDate == null) {
        break missingId;
      }

      id = R.id.vg_update;
      // Last lookup; reaching the return means all twenty-one children were found.
      ConstraintLayout updateLayout = ViewBindings.findChildViewById(rootView, id);
      if (updateLayout == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after every lookup, so a root of another
      // type throws ClassCastException rather than a missing-ID error.
      return new ActivityWeeklyUpdateDetailBinding((ConstraintLayout) rootView, appBar,
          columnTitleCard, columnIcon, textBackground, albumAndSingleCountLayout, bannerLayout,
          columnTitleLayout, playView, columnRecyclerView, space, spaceCardTop,
          albumAndSingleRefreshLayout, albumCount, columnDescription, columnName, singleCount, tag1,
          tag2, tag3, updateDate, updateLayout);
    }
    // Example: if tv_tag_2 is absent, id holds R.id.tv_tag_2 after tag1 succeeded, and the message
    // becomes the prefix followed by the package:type/entry name ending in id/tv_tag_2.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, and bind never returns null, so callers that want to
    // tolerate a missing view must catch this type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
