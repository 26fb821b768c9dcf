/*
 * Binds a LinearLayout whose only named child is the top divider image of a section title bar.
 * inflate builds the tree and passes its root to bind, which finds that image by id. If the image
 * is absent, bind throws a NullPointerException naming the id, so a returned binding always holds
 * both references.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class BaseTopDividerLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSectionTitleBarTop;

  private BaseTopDividerLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivSectionTitleBarTop) {
    this.rootView = rootView;
    this.ivSectionTitleBarTop = ivSectionTitleBarTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseTopDividerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseTopDividerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, so the parent only supplies layout parameters. addView below
    // attaches it when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.base_top_divider_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseTopDividerLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_section_title_bar_top;
      ImageView ivSectionTitleBarTop = ViewBindings.findChildViewById(rootView, id);
      if (ivSectionTitleBarTop == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise this cast throws ClassCastException.
      return new BaseTopDividerLayoutBinding((LinearLayout) rootView, ivSectionTitleBarTop);
    }
    // The only id that can reach this point is iv_section_title_bar_top. getResourceName turns it
    // into a readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
