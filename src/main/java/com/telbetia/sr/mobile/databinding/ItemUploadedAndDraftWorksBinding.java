/*
 * Binds the item_uploaded_and_draft_works layout, a ConstraintLayout root with a divider image,
 * four text views and a CustomViewPager, all required. The inflate overloads create the tree and
 * hand it to bind. bind runs six lookups in a fixed order and builds the binding through the
 * private constructor only when all succeed; otherwise it throws with the first ID not found.
 * Fields are final and public apart from the root, which getRoot returns.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.CustomViewPager;

public final class ItemUploadedAndDraftWorksBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView divider;

  @NonNull
  public final TextView draftText;

  @NonNull
  public final TextView seeFullText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView uploadedText;

  /**
   * Typed as CustomViewPager. bind's generic lookup casts to this type, so a view_pager view of
   * another class throws ClassCastException in bind.
   */
  @NonNull
  public final CustomViewPager viewPager;

  private ItemUploadedAndDraftWorksBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView divider, @NonNull TextView draftText, @NonNull TextView seeFullText,
      @NonNull TextView titleText, @NonNull TextView uploadedText,
      @NonNull CustomViewPager viewPager) {
    this.rootView = rootView;
    this.divider = divider;
    this.draftText = draftText;
    this.seeFullText = seeFullText;
    this.titleText = titleText;
    this.uploadedText = uploadedText;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUploadedAndDraftWorksBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes get no layout params until a parent later
    // sets them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUploadedAndDraftWorksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater, so the returned binding always wraps the
    // item root. A true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_uploaded_and_draft_works, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUploadedAndDraftWorksBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its ID.
    int id;
    // view_pager is checked last, so a layout lacking both tv_title and view_pager reports
    // tv_title.
    missingId: {
      id = R.id.iv_divider;
      ImageView divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.tv_draft;
      TextView draftText = ViewBindings.findChildViewById(rootView, id);
      if (draftText == null) {
        break missingId;
      }

      id = R.id.tv_see_full;
      TextView seeFullText = ViewBindings.findChildViewById(rootView, id);
      if (seeFullText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tv_uploaded;
      TextView uploadedText = ViewBindings.findChildViewById(rootView, id);
      if (uploadedText == null) {
        break missingId;
      }

      id = R.id.view_pager;
      CustomViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ItemUploadedAndDraftWorksBinding((ConstraintLayout) rootView, divider, draftText,
          seeFullText, titleText, uploadedText, viewPager);
    }
    // Only reached through a break, with id holding the first ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
