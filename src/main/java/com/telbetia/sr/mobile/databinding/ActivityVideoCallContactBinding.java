/*
 * Binds activity_video_call_contact, whose root is a ConstraintLayout, to seven typed children,
 * including a NestedScrollView, a RecyclerView and a plain View. inflate produces the tree and
 * optionally attaches it. bind then resolves iv_top through view_add_bg in a set order and returns
 * a binding only when all seven are present.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

/**
 * {@code R.layout.activity_video_call_contact} 布局的视图绑定。
 *
 * 以下为视图字段：
 *
 * - {@code topImage}：{@link ImageView}
 * - {@code contentScrollView}：{@link NestedScrollView}
 * - {@code familyInfoRecyclerView}：{@link RecyclerView}
 * - {@code addText}：{@link TextView}
 * - {@code emptyText}：{@link TextView}
 * - {@code sourceText}：{@link TextView}
 * - {@code addBackgroundView}：{@link View}
 */
public final class ActivityVideoCallContactBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView topImage;

  @NonNull
  public final NestedScrollView contentScrollView;

  @NonNull
  public final RecyclerView familyInfoRecyclerView;

  @NonNull
  public final TextView addText;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final TextView sourceText;

  @NonNull
  public final View addBackgroundView;

  private ActivityVideoCallContactBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView topImage, @NonNull NestedScrollView contentScrollView,
      @NonNull RecyclerView familyInfoRecyclerView, @NonNull TextView addText,
      @NonNull TextView emptyText, @NonNull TextView sourceText, @NonNull View addBackgroundView) {
    this.rootView = rootView;
    this.topImage = topImage;
    this.contentScrollView = contentScrollView;
    this.familyInfoRecyclerView = familyInfoRecyclerView;
    this.addText = addText;
    this.emptyText = emptyText;
    this.sourceText = sourceText;
    this.addBackgroundView = addBackgroundView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoCallContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoCallContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root, which is the view bind must receive. The
    // parent, if any, only supplies layout params.
    View root = inflater.inflate(R.layout.activity_video_call_contact, parent, false);
    // Requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoCallContactBinding bind(@NonNull View rootView) {
    // 任一必需视图缺失时跳出，并报告其资源 ID
    int id;
    // Each lookup first records its ID in id, so a null result breaks out with that ID still set.
    missingId: {
      id = R.id.iv_top;
      ImageView topImage = ViewBindings.findChildViewById(rootView, id);
      if (topImage == null) {
        break missingId;
      }

      id = R.id.nsv_content;
      NestedScrollView contentScrollView = ViewBindings.findChildViewById(rootView, id);
      if (contentScrollView == null) {
        break missingId;
      }

      id = R.id.rv_family_info;
      RecyclerView familyInfoRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (familyInfoRecyclerView == null) {
        break missingId;
      }

      id = R.id.tv_add;
      TextView addText = ViewBindings.findChildViewById(rootView, id);
      if (addText == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.tv_source;
      TextView sourceText = ViewBindings.findChildViewById(rootView, id);
      if (sourceText == null) {
        break missingId;
      }

      // This is the last of seven checks; reaching it means the six earlier views all exist.
      id = R.id.view_add_bg;
      View addBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (addBackgroundView == null) {
        break missingId;
      }

      // Runs only when every check has passed; returning here skips the error path below.
      return new ActivityVideoCallContactBinding((ConstraintLayout) rootView, topImage,
          contentScrollView, familyInfoRecyclerView, addText, emptyText, sourceText,
          addBackgroundView);
    }
    // For example, if rv_family_info is absent, the exception reads "Missing required view with
    // ID: <package>:id/rv_family_info" and tv_add onward is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
