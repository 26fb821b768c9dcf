/*
 * Builds a typed holder for the views of the activity_j20_ai_picture_preview layout, either by
 * inflating that layout or by wrapping a root view that is already inflated. Both inflate
 * overloads finish in bind, which finds seven child views by ID in order, the ViewPager2 among
 * them. It throws a NullPointerException naming the first ID that is absent. The root is cast to
 * ConstraintLayout and kept both as root, returned by getRoot, and as rootLayout.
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

/**
 * ActivityJ20AiPicturePreviewBinding 类用于绑定 activity_j20_ai_picture_preview 布局文件中的视图。
 * 它允许开发者方便地访问布局中的各个视图元素，并进行相应的操作。
 */
public final class ActivityJ20AiPicturePreviewBinding implements ViewBinding {
  /**
   * Same object as rootLayout; only getRoot exposes it under this name.
   */
  @NonNull
  private final ConstraintLayout root;

  /**
   * 菜单布局
   */
  @NonNull
  public final ConstraintLayout clMenu;

  /**
   * 参考线
   */
  @NonNull
  public final Guideline guideline;

  /**
   * 根布局
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * 删除按钮
   */
  @NonNull
  public final TextView tvDelete;

  /**
   * 提示文本
   */
  @NonNull
  public final TextView tvHint;

  /**
   * 索引文本
   */
  @NonNull
  public final TextView tvIndex;

  /**
   * 保存按钮
   */
  @NonNull
  public final TextView tvSave;

  /**
   * 预览view
   */
  @NonNull
  public final ViewPager2 viewPager;

  /**
   * 构造函数，初始化所有视图元素
   * @param root 根布局
   * @param clMenu 菜单布局
   * @param guideline 参考线
   * @param rootLayout 根布局
   * @param tvDelete 删除按钮
   * @param tvHint 提示文本
   * @param tvIndex 索引文本
   * @param tvSave 保存按钮
   * @param viewPager 预览 ViewPager
   */
  private ActivityJ20AiPicturePreviewBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout clMenu, @NonNull Guideline guideline,
      @NonNull ConstraintLayout rootLayout, @NonNull TextView tvDelete, @NonNull TextView tvHint,
      @NonNull TextView tvIndex, @NonNull TextView tvSave, @NonNull ViewPager2 viewPager) {
    // Only bind calls this constructor, with every view already checked as non-null and rootView
    // passed for both root and rootLayout.
    this.root = root;
    this.clMenu = clMenu;
    this.guideline = guideline;
    this.rootLayout = rootLayout;
    this.tvDelete = tvDelete;
    this.tvHint = tvHint;
    this.tvIndex = tvIndex;
    this.tvSave = tvSave;
    this.viewPager = viewPager;
  }

  /**
   * Returns the root ConstraintLayout that bind received.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * @param inflater LayoutInflater 对象
   * @return ActivityJ20AiPicturePreviewBinding 实例
   */
  @NonNull
  public static ActivityJ20AiPicturePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the root gets no layout params from a parent and is
    // returned detached.
    return inflate(inflater, null, false);
  }

  /**
   * @param inflater LayoutInflater 对象
   * @param parent 父视图
   * @param attachToParent 是否将该视图添加到父视图中
   * @return ActivityJ20AiPicturePreviewBinding 实例
   */
  @NonNull
  public static ActivityJ20AiPicturePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params here; attaching is left to the addView step
    // below.
    View root = inflater.inflate(R.layout.activity_j20_ai_picture_preview, parent, false);
    // attachToParent true needs a non-null parent for this addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * 绑定给定的根视图到 ActivityJ20AiPicturePreviewBinding 实例。
   * @param rootView 根视图
   * @return ActivityJ20AiPicturePreviewBinding 实例
   */
  @NonNull
  public static ActivityJ20AiPicturePreviewBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so the code after the block can name the one that
    // failed.
    int id;
    missingId: {
      // The first absent view ends the search; e.g. if cl_menu and guideline exist but tv_delete
      // does not, id is R.id.tv_delete when the block is left.
      id = R.id.cl_menu;
      ConstraintLayout clMenu = ViewBindings.findChildViewById(rootView, id);
      if (clMenu == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      // The root is taken as rootLayout without a lookup; a root of another type throws
      // ClassCastException here rather than the missing-view error.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_index;
      TextView tvIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvIndex == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Positional arguments must follow the constructor's order, since clMenu and rootLayout
      // share a type, as do the four TextViews.
      return new ActivityJ20AiPicturePreviewBinding((ConstraintLayout) rootView, clMenu, guideline,
          rootLayout, tvDelete, tvHint, tvIndex, tvSave, viewPager);
    }
    // Only a break reaches this line; getResourceName gives the readable name of the failed ID for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
