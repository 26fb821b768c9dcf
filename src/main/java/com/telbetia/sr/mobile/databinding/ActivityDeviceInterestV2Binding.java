/*
 * Binds the activity_device_interest_v2 layout, whose ConstraintLayout root holds ten looked-up
 * views: an EnhancedImageView, a nested ConstraintLayout, a RecyclerView, three Space views, a
 * SwipeRefreshLayout, a NestedScrollView and two text views. Callers obtain an instance through
 * inflate, which builds the tree and forwards the root to bind, or through bind on an existing
 * tree. bind resolves the views in a fixed order and throws a NullPointerException carrying the
 * resource name of the first one absent, so every field of a returned object is non-null. The
 * private constructor stores them once in final fields.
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

public final class ActivityDeviceInterestV2Binding implements ViewBinding {
  /**
   * The view given to bind, cast to ConstraintLayout; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EnhancedImageView bannerImage;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final RecyclerView tagsRecycler;

  @NonNull
  public final Space bannerBottomSpace;

  @NonNull
  public final Space listTopSpace;

  @NonNull
  public final Space textTopSpace;

  @NonNull
  public final SwipeRefreshLayout tagsRefreshLayout;

  @NonNull
  public final NestedScrollView tagsScrollView;

  @NonNull
  public final TextView bannerText;

  @NonNull
  public final AppCompatTextView confirmText;

  /**
   * Called only from bind; takes the root plus the ten found views in the order they are looked
   * up.
   */
  private ActivityDeviceInterestV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull EnhancedImageView bannerImage, @NonNull ConstraintLayout bottomLayout,
      @NonNull RecyclerView tagsRecycler, @NonNull Space bannerBottomSpace,
      @NonNull Space listTopSpace, @NonNull Space textTopSpace,
      @NonNull SwipeRefreshLayout tagsRefreshLayout, @NonNull NestedScrollView tagsScrollView,
      @NonNull TextView bannerText, @NonNull AppCompatTextView confirmText) {
    this.rootView = rootView;
    this.bannerImage = bannerImage;
    this.bottomLayout = bottomLayout;
    this.tagsRecycler = tagsRecycler;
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
  public static ActivityDeviceInterestV2Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the inflated root gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceInterestV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given to the inflater only for layout parameters; the adding below runs only when
    // attachToParent is true and then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_device_interest_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so an absent view throws while the root is already in parent.
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceInterestV2Binding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The first null lookup breaks here; e.g. if space_list_top is the only absent view, the first
    // four lookups pass, id becomes R.id.space_list_top, and the remaining five lookups are
    // skipped.
    missingId: {
      id = R.id.iv_banner;
      // EnhancedImageView is assigned with a cast from the generic lookup, so a view of another
      // class under iv_banner throws ClassCastException instead of breaking out.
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
      RecyclerView tagsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (tagsRecycler == null) {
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
      // Declared as AppCompatTextView while tv_banner is a plain TextView, so this id must resolve
      // to an AppCompatTextView or a subclass, else the assignment throws ClassCastException.
      AppCompatTextView confirmText = ViewBindings.findChildViewById(rootView, id);
      if (confirmText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all ten lookups succeed; a root of another
      // type throws ClassCastException here.
      return new ActivityDeviceInterestV2Binding((ConstraintLayout) rootView, bannerImage,
          bottomLayout, tagsRecycler, bannerBottomSpace, listTopSpace, textTopSpace,
          tagsRefreshLayout, tagsScrollView, bannerText, confirmText);
    }
    // Reached only through a break; getResourceName turns the stored id into the name used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
