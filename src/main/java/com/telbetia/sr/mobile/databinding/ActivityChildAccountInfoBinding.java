/*
 * Binds the activity_child_account_info layout to typed view fields. inflate builds the view tree
 * from that layout and passes its root to bind. bind looks up thirteen required child views by id
 * in a fixed order, then hands them to the private constructor along with the root cast to
 * ConstraintLayout. The first id that can't be found ends the lookup, and its resource name is
 * reported in a NullPointerException, so a binding that is returned has every field set. getRoot
 * gives back the root that callers put on screen.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

/**
 * References are fixed at construction, and the constructor is private, so every instance comes
 * from bind after all thirteen lookups have succeeded.
 */
public final class ActivityChildAccountInfoBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot so callers reach the root only as the ViewBinding
   * root.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final EnhancedImageView bannerImage;

  @NonNull
  public final EnhancedImageView childIconImage;

  @NonNull
  public final EnhancedImageView childIconDecoration;

  @NonNull
  public final ImageView childSexImage;

  @NonNull
  public final ImageView headerBackground;

  @NonNull
  public final EnhancedImageView notificationImage;

  @NonNull
  public final ConstraintLayout bannerLayout;

  @NonNull
  public final ConstraintLayout childSexAgeLayout;

  @NonNull
  public final RecyclerView functionsList;

  @NonNull
  public final TextView childAgeText;

  @NonNull
  public final TextView childNameText;

  @NonNull
  public final TextView childOthersText;

  /**
   * Only stores the views; bind has already checked each one is non-null, so no check is repeated
   * here.
   */
  private ActivityChildAccountInfoBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull AppBarLayout appBarLayout, @NonNull EnhancedImageView bannerImage,
      @NonNull EnhancedImageView childIconImage, @NonNull EnhancedImageView childIconDecoration,
      @NonNull ImageView childSexImage, @NonNull ImageView headerBackground,
      @NonNull EnhancedImageView notificationImage, @NonNull ConstraintLayout bannerLayout,
      @NonNull ConstraintLayout childSexAgeLayout, @NonNull RecyclerView functionsList,
      @NonNull TextView childAgeText, @NonNull TextView childNameText,
      @NonNull TextView childOthersText) {
    this.rootLayout = rootLayout;
    this.appBarLayout = appBarLayout;
    this.bannerImage = bannerImage;
    this.childIconImage = childIconImage;
    this.childIconDecoration = childIconDecoration;
    this.childSexImage = childSexImage;
    this.headerBackground = headerBackground;
    this.notificationImage = notificationImage;
    this.bannerLayout = bannerLayout;
    this.childSexAgeLayout = childSexAgeLayout;
    this.functionsList = functionsList;
    this.childAgeText = childAgeText;
    this.childNameText = childNameText;
    this.childOthersText = childOthersText;
  }

  /**
   * Returns the same root instance on every call, the one bind received.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * With no parent, the inflater has nothing to build layout params from, so the root's layout
   * attributes from the XML are not applied until a caller adds the view somewhere.
   */
  @NonNull
  public static ActivityChildAccountInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChildAccountInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so its layout params are applied, but attachToRoot is false so the call
    // returns the layout's own root rather than the parent; bind needs that root to search under
    // and to cast.
    View root = inflater.inflate(R.layout.activity_child_account_info, parent, false);
    // When attachToParent is true, parent must be non-null, or addView is called on null and
    // throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChildAccountInfoBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each failed lookup breaks out of this block to the throw below, so the return inside is
    // reached only when all lookups have found a view.
    missingId: {
      // Lookups run in this order and stop at the first failure, so if iv_banner and tv_child_name
      // were both missing, only iv_banner would be named in the exception.
      id = R.id.abl_child_account;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.iv_banner;
      EnhancedImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }

      id = R.id.iv_child_icon;
      EnhancedImageView childIconImage = ViewBindings.findChildViewById(rootView, id);
      if (childIconImage == null) {
        break missingId;
      }

      id = R.id.iv_child_icon_decoration;
      EnhancedImageView childIconDecoration = ViewBindings.findChildViewById(rootView, id);
      if (childIconDecoration == null) {
        break missingId;
      }

      id = R.id.iv_child_sex;
      ImageView childSexImage = ViewBindings.findChildViewById(rootView, id);
      if (childSexImage == null) {
        break missingId;
      }

      id = R.id.iv_header_bg;
      ImageView headerBackground = ViewBindings.findChildViewById(rootView, id);
      if (headerBackground == null) {
        break missingId;
      }

      id = R.id.iv_notification;
      EnhancedImageView notificationImage = ViewBindings.findChildViewById(rootView, id);
      if (notificationImage == null) {
        break missingId;
      }

      id = R.id.layout_banner;
      ConstraintLayout bannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (bannerLayout == null) {
        break missingId;
      }

      id = R.id.layout_child_sex_age;
      ConstraintLayout childSexAgeLayout = ViewBindings.findChildViewById(rootView, id);
      if (childSexAgeLayout == null) {
        break missingId;
      }

      id = R.id.rv_functions;
      RecyclerView functionsList = ViewBindings.findChildViewById(rootView, id);
      if (functionsList == null) {
        break missingId;
      }

      id = R.id.tv_child_age;
      TextView childAgeText = ViewBindings.findChildViewById(rootView, id);
      if (childAgeText == null) {
        break missingId;
      }

      id = R.id.tv_child_name;
      TextView childNameText = ViewBindings.findChildViewById(rootView, id);
      if (childNameText == null) {
        break missingId;
      }

      id = R.id.tv_child_others;
      TextView childOthersText = ViewBindings.findChildViewById(rootView, id);
      if (childOthersText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other view type fails here with a
      // ClassCastException even when all children were found.
      return new ActivityChildAccountInfoBinding((ConstraintLayout) rootView, appBarLayout,
          bannerImage, childIconImage, childIconDecoration, childSexImage, headerBackground,
          notificationImage, bannerLayout, childSexAgeLayout, functionsList, childAgeText,
          childNameText, childOthersText);
    }
    // Reached only through a break, so id still holds the failing lookup; a missing iv_child_icon
    // gives a message ending in id/iv_child_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
