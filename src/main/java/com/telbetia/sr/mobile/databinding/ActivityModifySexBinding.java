/*
 * Binds activity_modify_sex, a LinearLayout root holding eleven looked-up children (six
 * ImageViews, three LinearLayouts and two TextViews) plus ll, which is the root itself. Creation
 * goes through inflate, which inflates detached and can then add the root to a parent, and then
 * through bind, which resolves each id in a fixed order. The first missing id ends the lookups and
 * is reported by resource name in a NullPointerException. As a result, an instance only ever
 * exists with every reference set.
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

public final class ActivityModifySexBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDivider0;

  @NonNull
  public final ImageView ivDivider1;

  @NonNull
  public final ImageView ivMan;

  @NonNull
  public final ImageView ivManSelected;

  @NonNull
  public final ImageView ivWoman;

  @NonNull
  public final ImageView ivWomanSelected;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llMan;

  @NonNull
  public final LinearLayout llWoman;

  @NonNull
  public final TextView tvMan;

  @NonNull
  public final TextView tvWoman;

  /**
   * Same object as the root returned by getRoot(), because bind assigns the cast rootView to both.
   */
  @NonNull
  public final LinearLayout ll;

  /**
   * Private; bind is the only caller and passes thirteen non-null references in declaration order.
   */
  private ActivityModifySexBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivDivider0,
      @NonNull ImageView ivDivider1, @NonNull ImageView ivMan, @NonNull ImageView ivManSelected,
      @NonNull ImageView ivWoman, @NonNull ImageView ivWomanSelected,
      @NonNull LinearLayout llContent, @NonNull LinearLayout llMan, @NonNull LinearLayout llWoman,
      @NonNull TextView tvMan, @NonNull TextView tvWoman, @NonNull LinearLayout ll) {
    this.rootView = rootView;
    this.ivDivider0 = ivDivider0;
    this.ivDivider1 = ivDivider1;
    this.ivMan = ivMan;
    this.ivManSelected = ivManSelected;
    this.ivWoman = ivWoman;
    this.ivWomanSelected = ivWomanSelected;
    this.llContent = llContent;
    this.llMan = llMan;
    this.llWoman = llWoman;
    this.tvMan = tvMan;
    this.tvWoman = tvWoman;
    this.ll = ll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModifySexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModifySexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root. Attachment, if requested, happens on the next
    // line and requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_modify_sex, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModifySexBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Worked example: if iv_woman is missing, the four earlier lookups succeed and the fifth
    // breaks out with id still set to R.id.iv_woman. The message then reads "Missing required view
    // with ID: <package>:id/iv_woman", the package:type/entry form that getResourceName returns.
    missingId: {
      id = R.id.iv_divider_0;
      ImageView ivDivider0 = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider0 == null) {
        break missingId;
      }

      id = R.id.iv_divider_1;
      ImageView ivDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider1 == null) {
        break missingId;
      }

      id = R.id.iv_man;
      ImageView ivMan = ViewBindings.findChildViewById(rootView, id);
      if (ivMan == null) {
        break missingId;
      }

      id = R.id.iv_man_selected;
      ImageView ivManSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivManSelected == null) {
        break missingId;
      }

      id = R.id.iv_woman;
      ImageView ivWoman = ViewBindings.findChildViewById(rootView, id);
      if (ivWoman == null) {
        break missingId;
      }

      id = R.id.iv_woman_selected;
      ImageView ivWomanSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivWomanSelected == null) {
        break missingId;
      }

      // ll_content, ll_man and ll_woman are children found by id, unlike ll below, which is the
      // root.
      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.ll_man;
      LinearLayout llMan = ViewBindings.findChildViewById(rootView, id);
      if (llMan == null) {
        break missingId;
      }

      id = R.id.ll_woman;
      LinearLayout llWoman = ViewBindings.findChildViewById(rootView, id);
      if (llWoman == null) {
        break missingId;
      }

      id = R.id.tv_man;
      TextView tvMan = ViewBindings.findChildViewById(rootView, id);
      if (tvMan == null) {
        break missingId;
      }

      id = R.id.tv_woman;
      TextView tvWoman = ViewBindings.findChildViewById(rootView, id);
      if (tvWoman == null) {
        break missingId;
      }

      // findChildViewById searches only under rootView, so the root itself is taken by cast.
      LinearLayout ll = (LinearLayout) rootView;

      return new ActivityModifySexBinding((LinearLayout) rootView, ivDivider0, ivDivider1, ivMan,
          ivManSelected, ivWoman, ivWomanSelected, llContent, llMan, llWoman, tvMan, tvWoman, ll);
    }
    // Only the break statements reach this line, since the block's sole normal exit is the return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
