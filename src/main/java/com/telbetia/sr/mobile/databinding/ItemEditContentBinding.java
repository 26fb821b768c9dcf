/*
 * Binds the item_edit_content layout, a LinearLayout with an editable content field and a title
 * text, to typed fields. inflate builds the views and delegates to bind, which looks up the field
 * and then the title by id. A missing child stops bind with a NullPointerException that names its
 * resource.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ItemEditContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as EditText, so callers can read and change the entered text through this field.
   */
  @NonNull
  public final EditText etItemContent;

  @NonNull
  public final TextView tvItemTitle;

  private ItemEditContentBinding(@NonNull LinearLayout rootView, @NonNull EditText etItemContent,
      @NonNull TextView tvItemTitle) {
    this.rootView = rootView;
    this.etItemContent = etItemContent;
    this.tvItemTitle = tvItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEditContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEditContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching; parent only shapes the layout params, and the
    // manual addView below does the attaching.
    View root = inflater.inflate(R.layout.item_edit_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEditContentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checked before the title, so a layout that lacks both reports et_item_content.
      id = R.id.et_item_content;
      EditText etItemContent = ViewBindings.findChildViewById(rootView, id);
      if (etItemContent == null) {
        break missingId;
      }

      id = R.id.tv_item_title;
      TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitle == null) {
        break missingId;
      }

      // The LinearLayout cast comes after both lookups succeed, so a root of the wrong type
      // holding both children fails here.
      return new ItemEditContentBinding((LinearLayout) rootView, etItemContent, tvItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
