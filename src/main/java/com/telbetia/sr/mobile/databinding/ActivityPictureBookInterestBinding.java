/*
 * Binds the views of the activity_picture_book_interest layout to ten typed final fields plus the
 * private root. The inflate overloads inflate the layout and pass the root to bind. bind looks up
 * each required id in order and constructs the binding only if all are found. Otherwise it throws
 * with the name of the first missing id.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

public final class ActivityPictureBookInterestBinding implements ViewBinding {
  /**
   * The inflated root, exposed through getRoot. bind casts it to ConstraintLayout, so the layout
   * must start with one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EnhancedImageView bannerImage;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final RecyclerView tagsList;

  /**
   * Three Space views are bound as fields: space_banner_bottom, space_list_top and space_text_top.
   * They are required like any other view, so removing one from the layout makes bind throw.
   */
  @NonNull
  public final Space bannerBottomSpace;

  @NonNull
  public final Space listTopSpace;

  @NonNull
  public final Space textTopSpace;

  /**
   * Bound from srl_tags as the standard androidx SwipeRefreshLayout. tagsScrollView, bound from
   * sv_tags, is a NestedScrollView.
   */
  @NonNull
  public final SwipeRefreshLayout tagsRefreshLayout;

  @NonNull
  public final NestedScrollView tagsScrollView;

  @NonNull
  public final TextView bannerText;

  /**
   * Bound from tv_confirm and typed as AppCompatTextView rather than plain TextView.
   */
  @NonNull
  public final AppCompatTextView confirmText;

  /**
   * Only bind calls this, with arguments in this exact order. The three Space parameters share a
   * type, so swapping them would compile but bind the wrong spaces.
   */
  private ActivityPictureBookInterestBinding(@NonNull ConstraintLayout rootView,
      @NonNull EnhancedImageView bannerImage, @NonNull ConstraintLayout bottomLayout,
      @NonNull RecyclerView tagsList, @NonNull Space bannerBottomSpace,
      @NonNull Space listTopSpace, @NonNull Space textTopSpace,
      @NonNull SwipeRefreshLayout tagsRefreshLayout, @NonNull NestedScrollView tagsScrollView,
      @NonNull TextView bannerText, @NonNull AppCompatTextView confirmText) {
    this.rootView = rootView;
    this.bannerImage = bannerImage;
    this.bottomLayout = bottomLayout;
    this.tagsList = tagsList;
    this.bannerBottomSpace = bannerBottomSpace;
    this.listTopSpace = listTopSpace;
    this.textTopSpace = textTopSpace;
    this.tagsRefreshLayout = tagsRefreshLayout;
    this.tagsScrollView = tagsScrollView;
    this.bannerText = bannerText;
    this.confirmText = confirmText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPictureBookInterestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is passed only for layout params, with attachToRoot false so that inflate returns the
   * layout root. The root is added manually when attachToParent is true, which requires a non-null
   * parent.
   */
  @NonNull
  public static ActivityPictureBookInterestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_picture_book_interest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups stop at the first id not found under rootView. For example, if both rv_tags and
   * tv_confirm were missing, id holds R.id.rv_tags at the break and only that is reported.
   */
  @NonNull
  public static ActivityPictureBookInterestBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_banner;
      EnhancedImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.rv_tags;
      RecyclerView tagsList = ViewBindings.findChildViewById(rootView, id);
      if (tagsList == null) {
        break missingId;
      }

      id = R.id.space_banner_bottom;
      Space bannerBottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (bannerBottomSpace == null) {
        break missingId;
      }

      id = R.id.space_list_top;
      Space listTopSpace = ViewBindings.findChildViewById(rootView, id);
      if (listTopSpace == null) {
        break missingId;
      }

      id = R.id.space_text_top;
      Space textTopSpace = ViewBindings.findChildViewById(rootView, id);
      if (textTopSpace == null) {
        break missingId;
      }

      id = R.id.srl_tags;
      SwipeRefreshLayout tagsRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagsRefreshLayout == null) {
        break missingId;
      }

      id = R.id.sv_tags;
      NestedScrollView tagsScrollView = ViewBindings.findChildViewById(rootView, id);
      if (tagsScrollView == null) {
        break missingId;
      }

      id = R.id.tv_banner;
      TextView bannerText = ViewBindings.findChildViewById(rootView, id);
      if (bannerText == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      AppCompatTextView confirmText = ViewBindings.findChildViewById(rootView, id);
      if (confirmText == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeeded. The cast fails with ClassCastException if
      // the root is not a ConstraintLayout.
      return new ActivityPictureBookInterestBinding((ConstraintLayout) rootView, bannerImage,
          bottomLayout, tagsList, bannerBottomSpace, listTopSpace, textTopSpace, tagsRefreshLayout,
          tagsScrollView, bannerText, confirmText);
    }
    // Converts the numeric id to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
