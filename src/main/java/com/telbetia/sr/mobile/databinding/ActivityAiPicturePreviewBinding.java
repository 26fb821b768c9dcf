/*
 * Wraps the AI picture preview layout in one object with a field per view: a ConstraintLayout root
 * holding a menu with save and delete texts, a guideline, hint and index texts and a ViewPager2.
 * inflate loads the layout and passes it to bind, which resolves all seven children by ID and
 * builds the object only when every one is found. Otherwise it throws a NullPointerException
 * naming the first missing ID in lookup order, which follows the ID names rather than the field
 * order.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.telbetia.sr.mobile.R;

public final class ActivityAiPicturePreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, exposed under a public name.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView deleteText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView indexText;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ConstraintLayout menuLayout;

  @NonNull
  public final TextView saveText;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Arguments are matched by position, and this order differs from bind's lookup order: menuLayout
   * and guideline, found first, are passed after deleteText, hintText and indexText.
   */
  private ActivityAiPicturePreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView deleteText,
      @NonNull TextView hintText, @NonNull TextView indexText, @NonNull Guideline guideline,
      @NonNull ConstraintLayout menuLayout, @NonNull TextView saveText,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.container = container;
    this.deleteText = deleteText;
    this.hintText = hintText;
    this.indexText = indexText;
    this.guideline = guideline;
    this.menuLayout = menuLayout;
    this.saveText = saveText;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiPicturePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiPicturePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent only controls the later addView call; inflating with false keeps parent as a
    // source of layout params, and a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_ai_picture_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiPicturePreviewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.cl_menu;
      ConstraintLayout menuLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuLayout == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      // The root is cast after cl_menu and guideline are found, so a wrong root type with those
      // two present raises ClassCastException rather than the missing-view message.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.tv_delete;
      TextView deleteText = ViewBindings.findChildViewById(rootView, id);
      if (deleteText == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.tv_index;
      TextView indexText = ViewBindings.findChildViewById(rootView, id);
      if (indexText == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView saveText = ViewBindings.findChildViewById(rootView, id);
      if (saveText == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityAiPicturePreviewBinding((ConstraintLayout) rootView, container, deleteText,
          hintText, indexText, guideline, menuLayout, saveText, viewPager);
    }
    // id is the ID of the failed lookup, for example view_pager when only the pager is absent, and
    // getResourceName turns it into a resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
