/*
 * Binds a section title bar laid out in a LinearLayout, with a start image, a title text, and an
 * end text and end image. inflate creates the tree and passes its root to bind. bind finds the
 * four children by id in field order and builds the binding only when all four are found. A
 * missing child ends the lookups with a NullPointerException that names its id, so a returned
 * binding never has a null field.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class CustomViewSectionTitleBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSectionTitleBarEndImage;

  @NonNull
  public final ImageView ivSectionTitleBarStart;

  @NonNull
  public final TextView tvSectionTitleBarEnd;

  @NonNull
  public final TextView tvSectionTitleBarTitle;

  private CustomViewSectionTitleBarBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivSectionTitleBarEndImage, @NonNull ImageView ivSectionTitleBarStart,
      @NonNull TextView tvSectionTitleBarEnd, @NonNull TextView tvSectionTitleBarTitle) {
    this.rootView = rootView;
    this.ivSectionTitleBarEndImage = ivSectionTitleBarEndImage;
    this.ivSectionTitleBarStart = ivSectionTitleBarStart;
    this.tvSectionTitleBarEnd = tvSectionTitleBarEnd;
    this.tvSectionTitleBarTitle = tvSectionTitleBarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomViewSectionTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomViewSectionTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the root detached while the parent, if there is one, provides layout
    // parameters. addView then attaches it only on request, so attachToParent true with a null
    // parent fails there.
    View root = inflater.inflate(R.layout.custom_view_section_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomViewSectionTitleBarBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it names the first absent child. For example,
    // if tv_section_title_bar_end is missing, both image lookups succeed, id holds that end-text
    // id, and tv_section_title_bar_title is never looked up.
    missingId: {
      id = R.id.iv_section_title_bar_end_image;
      ImageView ivSectionTitleBarEndImage = ViewBindings.findChildViewById(rootView, id);
      if (ivSectionTitleBarEndImage == null) {
        break missingId;
      }

      id = R.id.iv_section_title_bar_start;
      ImageView ivSectionTitleBarStart = ViewBindings.findChildViewById(rootView, id);
      if (ivSectionTitleBarStart == null) {
        break missingId;
      }

      id = R.id.tv_section_title_bar_end;
      TextView tvSectionTitleBarEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvSectionTitleBarEnd == null) {
        break missingId;
      }

      id = R.id.tv_section_title_bar_title;
      TextView tvSectionTitleBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSectionTitleBarTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type throws ClassCastException at this
      // cast.
      return new CustomViewSectionTitleBarBinding((LinearLayout) rootView, ivSectionTitleBarEndImage,
          ivSectionTitleBarStart, tvSectionTitleBarEnd, tvSectionTitleBarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
