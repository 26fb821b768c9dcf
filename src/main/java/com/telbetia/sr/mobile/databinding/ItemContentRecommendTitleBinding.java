/*
 * Exposes the views of a recommendation section header as typed fields. These include two label
 * views, a title, and a "more" group made of a layout, an icon and a text. inflate builds
 * R.layout.item_content_recommend_title unattached, adds it to parent only when asked, and passes
 * it to bind. bind looks up six children in a fixed order and takes the root itself as container.
 * The first missing child ends bind with a NullPointerException that carries its resource name.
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

public final class ItemContentRecommendTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind casts the root into it instead of looking up a child.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * ImageView found by iv_item_label; it is distinct from itemLabel, the TextView found by
   * tv_item_label.
   */
  @NonNull
  public final ImageView label;

  @NonNull
  public final ImageView more;

  @NonNull
  public final ConstraintLayout moreLayout;

  @NonNull
  public final TextView itemLabel;

  @NonNull
  public final TextView moreText;

  @NonNull
  public final TextView title;

  /**
   * The parameter order (label, more, moreLayout, container, ...) differs from the field order.
   * Each argument is matched by name in the assignments below, so a new parameter must be placed
   * consistently here and in bind's call.
   */
  private ItemContentRecommendTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView label, @NonNull ImageView more, @NonNull ConstraintLayout moreLayout,
      @NonNull ConstraintLayout container, @NonNull TextView itemLabel, @NonNull TextView moreText,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.container = container;
    this.label = label;
    this.more = more;
    this.moreLayout = moreLayout;
    this.itemLabel = itemLabel;
    this.moreText = moreText;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContentRecommendTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContentRecommendTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the header root rather than parent.
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_content_recommend_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContentRecommendTitleBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a null result breaks out with id naming the missing
    // child. Lookups after the first miss are skipped; for example, a missing iv_item_more is
    // reported even if tv_item_title is missing too.
    missingId: {
      id = R.id.iv_item_label;
      ImageView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.iv_item_more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.layout_item_more;
      // The result is assigned to a ConstraintLayout, so if a view of another type carries this
      // id, the assignment throws ClassCastException instead of returning null.
      ConstraintLayout moreLayout = ViewBindings.findChildViewById(rootView, id);
      if (moreLayout == null) {
        break missingId;
      }

      // This step sets no id because it looks nothing up, so container can never be the view named
      // in the exception.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.tv_item_label;
      TextView itemLabel = ViewBindings.findChildViewById(rootView, id);
      if (itemLabel == null) {
        break missingId;
      }

      id = R.id.tv_item_more;
      TextView moreText = ViewBindings.findChildViewById(rootView, id);
      if (moreText == null) {
        break missingId;
      }

      id = R.id.tv_item_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemContentRecommendTitleBinding((ConstraintLayout) rootView, label, more,
          moreLayout, container, itemLabel, moreText, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
