/*
 * Binds the report screen's layout to typed fields: inflate builds the view tree from the layout
 * resource and passes its root to bind. bind looks up nine child views by id in a fixed order and
 * hands them, with the root, to the private constructor. The first id with no matching view stops
 * the lookups and becomes an exception naming that id, so a binding only exists when every field
 * is non-null. Callers then read the public final fields and getRoot; nothing here reassigns them.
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
import androidx.viewpager.widget.ViewPager;

import com.telbetia.sr.mobile.R;

public final class ActivityS01ReportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivChineseIndicator;

  @NonNull
  public final ImageView ivEnglishIndicator;

  @NonNull
  public final ImageView ivToolbarBack;

  @NonNull
  public final ConstraintLayout layoutToolbar;

  @NonNull
  public final TextView tvChinese;

  @NonNull
  public final TextView tvEnglish;

  @NonNull
  public final View viewChinese;

  @NonNull
  public final View viewEnglish;

  @NonNull
  public final ViewPager viewPager;

  private ActivityS01ReportBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivChineseIndicator, @NonNull ImageView ivEnglishIndicator,
      @NonNull ImageView ivToolbarBack, @NonNull ConstraintLayout layoutToolbar,
      @NonNull TextView tvChinese, @NonNull TextView tvEnglish, @NonNull View viewChinese,
      @NonNull View viewEnglish, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.ivChineseIndicator = ivChineseIndicator;
    this.ivEnglishIndicator = ivEnglishIndicator;
    this.ivToolbarBack = ivToolbarBack;
    this.layoutToolbar = layoutToolbar;
    this.tvChinese = tvChinese;
    this.tvEnglish = tvEnglish;
    this.viewChinese = viewChinese;
    this.viewEnglish = viewEnglish;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityS01ReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the root gets no layout params from a parent and the
    // caller must place it in the hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityS01ReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed to the inflater even when attaching is wanted, so parent here only supplies
    // layout params; the attach itself is done in the next step through addView.
    View root = inflater.inflate(R.layout.activity_s01_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityS01ReportBinding bind(@NonNull View rootView) {
    // Always holds the id of the lookup in progress, so after a break it still names the view that
    // was not found.
    int id;
    // Each failed lookup breaks out of this labelled block and skips the constructor call; the
    // label and the String below share a name but live in separate namespaces.
    missingId: {
      id = R.id.iv_chinese_indicator;
      // A null result is the only sign that no view with this id was found; the assignment casts
      // to ImageView, so a view of another class with this id throws ClassCastException.
      ImageView ivChineseIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ivChineseIndicator == null) {
        break missingId;
      }

      id = R.id.iv_english_indicator;
      ImageView ivEnglishIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ivEnglishIndicator == null) {
        break missingId;
      }

      id = R.id.iv_toolbar_back;
      ImageView ivToolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (ivToolbarBack == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      ConstraintLayout layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }

      id = R.id.tv_chinese;
      TextView tvChinese = ViewBindings.findChildViewById(rootView, id);
      if (tvChinese == null) {
        break missingId;
      }

      id = R.id.tv_english;
      TextView tvEnglish = ViewBindings.findChildViewById(rootView, id);
      if (tvEnglish == null) {
        break missingId;
      }

      id = R.id.view_chinese;
      View viewChinese = ViewBindings.findChildViewById(rootView, id);
      if (viewChinese == null) {
        break missingId;
      }

      id = R.id.view_english;
      View viewEnglish = ViewBindings.findChildViewById(rootView, id);
      if (viewEnglish == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all nine lookups found a view.
      return new ActivityS01ReportBinding((ConstraintLayout) rootView, ivChineseIndicator,
          ivEnglishIndicator, ivToolbarBack, layoutToolbar, tvChinese, tvEnglish, viewChinese,
          viewEnglish, viewPager);
    }
    // Example: if tv_english is absent, the first five lookups succeed, the sixth breaks out with
    // id equal to R.id.tv_english, and getResourceName turns it into its full resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
