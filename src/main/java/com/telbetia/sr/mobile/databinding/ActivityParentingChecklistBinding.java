/*
 * Binds the parenting checklist layout to typed, final view fields. Callers either inflate the
 * layout through one of the two inflate overloads, which both end in bind, or pass a root inflated
 * elsewhere straight to bind. bind looks up eleven child views by ID in a fixed order, casts the
 * root itself for rootLayout, and only then calls the private constructor; the first view it
 * cannot find aborts the whole bind with a NullPointerException naming that view's resource.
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

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

public final class ActivityParentingChecklistBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; it is the same object as rootLayout, because
   * bind casts the root instead of searching for it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clMonth;

  @NonNull
  public final ImageView ivChildIcon;

  @NonNull
  public final EnhancedImageView ivChildIconDecoration;

  @NonNull
  public final ImageView ivTopBg;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final View spaceTop;

  @NonNull
  public final TextView tvChildName;

  @NonNull
  public final TextView tvGrade;

  @NonNull
  public final TextView tvMonth;

  @NonNull
  public final TextView tvMontnDesc;

  @NonNull
  public final View viewGradeBg;

  /**
   * Private, so bind is the only caller, and bind reaches this call only after every lookup
   * returned non-null.
   */
  private ActivityParentingChecklistBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clMonth, @NonNull ImageView ivChildIcon,
      @NonNull EnhancedImageView ivChildIconDecoration, @NonNull ImageView ivTopBg,
      @NonNull ConstraintLayout rootLayout, @NonNull RecyclerView rvContent,
      @NonNull View spaceTop, @NonNull TextView tvChildName, @NonNull TextView tvGrade,
      @NonNull TextView tvMonth, @NonNull TextView tvMontnDesc, @NonNull View viewGradeBg) {
    this.rootView = rootView;
    this.clMonth = clMonth;
    this.ivChildIcon = ivChildIcon;
    this.ivChildIconDecoration = ivChildIconDecoration;
    this.ivTopBg = ivTopBg;
    this.rootLayout = rootLayout;
    this.rvContent = rvContent;
    this.spaceTop = spaceTop;
    this.tvChildName = tvChildName;
    this.tvGrade = tvGrade;
    this.tvMonth = tvMonth;
    this.tvMontnDesc = tvMontnDesc;
    this.viewGradeBg = viewGradeBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityParentingChecklistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityParentingChecklistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToParent false lets the inflater build layout params from the
    // parent but still return the inflated root; passing true would return the parent instead, and
    // bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.activity_parenting_checklist, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityParentingChecklistBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      // id is overwritten before each lookup, so on a break it still holds the ID that was not
      // found; views after the first missing one are never looked up.
      id = R.id.cl_month;
      ConstraintLayout clMonth = ViewBindings.findChildViewById(rootView, id);
      if (clMonth == null) {
        break missingId;
      }

      id = R.id.iv_child_icon;
      ImageView ivChildIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivChildIcon == null) {
        break missingId;
      }

      id = R.id.iv_child_icon_decoration;
      EnhancedImageView ivChildIconDecoration = ViewBindings.findChildViewById(rootView, id);
      if (ivChildIconDecoration == null) {
        break missingId;
      }

      id = R.id.iv_top_bg;
      ImageView ivTopBg = ViewBindings.findChildViewById(rootView, id);
      if (ivTopBg == null) {
        break missingId;
      }

      // No lookup here, because findChildViewById searches only the root's descendants; a root of
      // another type throws ClassCastException at this cast, after the four views above were
      // found.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.space_top;
      View spaceTop = ViewBindings.findChildViewById(rootView, id);
      if (spaceTop == null) {
        break missingId;
      }

      id = R.id.tv_child_name;
      TextView tvChildName = ViewBindings.findChildViewById(rootView, id);
      if (tvChildName == null) {
        break missingId;
      }

      id = R.id.tv_grade;
      TextView tvGrade = ViewBindings.findChildViewById(rootView, id);
      if (tvGrade == null) {
        break missingId;
      }

      id = R.id.tv_month;
      TextView tvMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvMonth == null) {
        break missingId;
      }

      id = R.id.tv_montn_desc;
      TextView tvMontnDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvMontnDesc == null) {
        break missingId;
      }

      id = R.id.view_grade_bg;
      View viewGradeBg = ViewBindings.findChildViewById(rootView, id);
      if (viewGradeBg == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the root goes in twice, as rootView and as
      // rootLayout.
      return new ActivityParentingChecklistBinding((ConstraintLayout) rootView, clMonth, ivChildIcon,
          ivChildIconDecoration, ivTopBg, rootLayout, rvContent, spaceTop, tvChildName, tvGrade,
          tvMonth, tvMontnDesc, viewGradeBg);
    }
    // Example: if tv_grade is absent, the lookups up to tv_child_name succeed, id is left at
    // tv_grade, and the thrown message ends with id/tv_grade.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
