/*
 * Binds a ConstraintLayout-rooted layout with eighteen required child views, among them an app
 * bar, a RecyclerView, a SwipeRefreshLayout and several text views. Both inflate overloads inflate
 * the layout and pass its root to bind. bind looks up every child by id and builds the binding
 * only when all of them are found; otherwise it throws, naming the first missing id. The binding
 * holds no state beyond these final references into the inflated tree.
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
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;
import com.obsalin.views.cardview.CardViewFixed;

public final class FragmentWeeklyUpdateBinding implements ViewBinding {
  /**
   * getRoot returns this field, which is the same view bind received, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CardViewFixed cardViewTitle;

  @NonNull
  public final EnhancedImageView columnIcon;

  @NonNull
  public final ImageView textBackground;

  @NonNull
  public final ConstraintLayout albumAndSingleCountLayout;

  @NonNull
  public final ConstraintLayout bannerLayout;

  @NonNull
  public final ConstraintLayout columnTitleLayout;

  @NonNull
  public final RecyclerView columnRecyclerView;

  @NonNull
  public final Space cardTopSpace;

  @NonNull
  public final SwipeRefreshLayout albumAndSingleList;

  @NonNull
  public final AppCompatTextView albumCount;

  @NonNull
  public final TextView columnDescription;

  @NonNull
  public final TextView columnName;

  @NonNull
  public final AppCompatTextView singleCount;

  @NonNull
  public final TextView tagOne;

  @NonNull
  public final TextView tagTwo;

  @NonNull
  public final TextView tagThree;

  @NonNull
  public final TextView updateDate;

  /**
   * Private, so instances come only from bind after every lookup has succeeded. That is what keeps
   * the non-null marks on the public fields true.
   */
  private FragmentWeeklyUpdateBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CardViewFixed cardViewTitle,
      @NonNull EnhancedImageView columnIcon, @NonNull ImageView textBackground,
      @NonNull ConstraintLayout albumAndSingleCountLayout,
      @NonNull ConstraintLayout bannerLayout, @NonNull ConstraintLayout columnTitleLayout,
      @NonNull RecyclerView columnRecyclerView, @NonNull Space cardTopSpace,
      @NonNull SwipeRefreshLayout albumAndSingleList, @NonNull AppCompatTextView albumCount,
      @NonNull TextView columnDescription, @NonNull TextView columnName,
      @NonNull AppCompatTextView singleCount, @NonNull TextView tagOne, @NonNull TextView tagTwo,
      @NonNull TextView tagThree, @NonNull TextView updateDate) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.cardViewTitle = cardViewTitle;
    this.columnIcon = columnIcon;
    this.textBackground = textBackground;
    this.albumAndSingleCountLayout = albumAndSingleCountLayout;
    this.bannerLayout = bannerLayout;
    this.columnTitleLayout = columnTitleLayout;
    this.columnRecyclerView = columnRecyclerView;
    this.cardTopSpace = cardTopSpace;
    this.albumAndSingleList = albumAndSingleList;
    this.albumCount = albumCount;
    this.columnDescription = columnDescription;
    this.columnName = columnName;
    this.singleCount = singleCount;
    this.tagOne = tagOne;
    this.tagTwo = tagTwo;
    this.tagThree = tagThree;
    this.updateDate = updateDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is attached
   * nowhere. The caller must add it itself.
   */
  @NonNull
  public static FragmentWeeklyUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWeeklyUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the
    // parent, while attaching is left to the next step.
    View root = inflater.inflate(R.layout.fragment_weekly_update, parent, false);
    // With attachToParent true and a null parent, addView throws NullPointerException before any
    // binding is made.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root is attached, so a failed lookup leaves the root already added
    // inside parent.
    return bind(root);
  }

  @NonNull
  public static FragmentWeeklyUpdateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is set before each search, so a break leaves it naming the view that was not found. The
    // lookups run in this fixed order and stop at the first gap, so views later in the list are
    // never searched.
    missingId: {
      id = R.id.abl_column;
      // The result is assigned without an explicit cast. A view with this id but an incompatible
      // type therefore fails with ClassCastException here, not with the missing-view message.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.cv_column_title;
      CardViewFixed cardViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardViewTitle == null) {
        break missingId;
      }

      id = R.id.iv_column_icon;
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

      id = R.id.rv_column;
      RecyclerView columnRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (columnRecyclerView == null) {
        break missingId;
      }

      id = R.id.space_card_top;
      Space cardTopSpace = ViewBindings.findChildViewById(rootView, id);
      if (cardTopSpace == null) {
        break missingId;
      }

      id = R.id.srl_album_and_single_list;
      SwipeRefreshLayout albumAndSingleList = ViewBindings.findChildViewById(rootView, id);
      if (albumAndSingleList == null) {
        break missingId;
      }

      id = R.id.tv_album_count;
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
      TextView tagOne = ViewBindings.findChildViewById(rootView, id);
      if (tagOne == null) {
        break missingId;
      }

      id = R.id.tv_tag_2;
      TextView tagTwo = ViewBindings.findChildViewById(rootView, id);
      if (tagTwo == null) {
        break missingId;
      }

      id = R.id.tv_tag_3;
      TextView tagThree = ViewBindings.findChildViewById(rootView, id);
      if (tagThree == null) {
        break missingId;
      }

      id = R.id.tv_update_date;
      TextView updateDate = ViewBindings.findChildViewById(rootView, id);
      if (updateDate == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a ConstraintLayout. Any other root type
      // throws ClassCastException even after every child was found.
      return new FragmentWeeklyUpdateBinding((ConstraintLayout) rootView, appBarLayout,
          cardViewTitle, columnIcon, textBackground, albumAndSingleCountLayout, bannerLayout,
          columnTitleLayout, columnRecyclerView, cardTopSpace, albumAndSingleList, albumCount,
          columnDescription, columnName, singleCount, tagOne, tagTwo, tagThree, updateDate);
    }
    // Reached only through a break. For example, if every view through tv_tag_1 is found but
    // tv_tag_2 is absent, id still equals R.id.tv_tag_2, and tv_tag_3 and tv_update_date are never
    // searched. getResourceName then turns that id into its full package-qualified name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is an unchecked NullPointerException that names one id per call. Restoring one
    // missing view can therefore reveal the next one on the following run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
