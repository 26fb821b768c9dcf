/*
 * Builds a typed holder for the views of the activity_j20_ai_picture_list layout, either by
 * inflating that layout or by wrapping a root view that is already inflated. Both inflate
 * overloads end in bind, which looks up thirteen child views by ID in a fixed order. It stops at
 * the first absent view with a NullPointerException that names its ID; when all are found, it
 * passes them to the private constructor. The root view is cast to ConstraintLayout and kept
 * twice, as the private root returned by getRoot and as the public rootLayout.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

/**
 * ActivityJ20AiPictureListBinding 类用于将布局文件绑定到视图元素。
 * 该类允许开发者方便地访问 ViewBinding 功能。
 */
public final class ActivityJ20AiPictureListBinding implements ViewBinding {
  /**
   * Private reference to the root view, exposed only through getRoot; it is the same object as
   * rootLayout.
   */
  @NonNull
  private final ConstraintLayout root;

  /**
   * 空布局占位视图
   */
  @NonNull
  public final ConstraintLayout clEmpty;

  /**
   * 生成漫画布局
   */
  @NonNull
  public final ConstraintLayout clGenerateComics;

  /**
   * 生成漫画帮助布局
   */
  @NonNull
  public final ConstraintLayout clGenerateComicsHelp;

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
   * 生成漫画帮助图标
   */
  @NonNull
  public final ImageView ivGenerateComicsHelp;

  /**
   * 选中图片标识
   */
  @NonNull
  public final ImageView ivPictureSelected;

  /**
   * 根布局
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * 图片列表展示
   */
  @NonNull
  public final RecyclerView rvList;

  /**
   * 删除按钮
   */
  @NonNull
  public final TextView tvDelete;

  /**
   * 描述文本
   */
  @NonNull
  public final TextView tvDesc;

  /**
   * 空布局描述
   */
  @NonNull
  public final TextView tvEmpty;

  /**
   * 已选中提示文本
   */
  @NonNull
  public final TextView tvHasSelected;

  /**
   * 保存按钮
   */
  @NonNull
  public final TextView tvSave;

  /**
   * Called only from bind, after every child view has been found, so none of the final fields is
   * set to null; bind passes rootView for both root and rootLayout.
   */
  private ActivityJ20AiPictureListBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout clEmpty, @NonNull ConstraintLayout clGenerateComics,
      @NonNull ConstraintLayout clGenerateComicsHelp, @NonNull ConstraintLayout clMenu,
      @NonNull Guideline guideline, @NonNull ImageView ivGenerateComicsHelp,
      @NonNull ImageView ivPictureSelected, @NonNull ConstraintLayout rootLayout,
      @NonNull RecyclerView rvList, @NonNull TextView tvDelete, @NonNull TextView tvDesc,
      @NonNull TextView tvEmpty, @NonNull TextView tvHasSelected, @NonNull TextView tvSave) {
    this.root = root;
    this.clEmpty = clEmpty;
    this.clGenerateComics = clGenerateComics;
    this.clGenerateComicsHelp = clGenerateComicsHelp;
    this.clMenu = clMenu;
    this.guideline = guideline;
    this.ivGenerateComicsHelp = ivGenerateComicsHelp;
    this.ivPictureSelected = ivPictureSelected;
    this.rootLayout = rootLayout;
    this.rvList = rvList;
    this.tvDelete = tvDelete;
    this.tvDesc = tvDesc;
    this.tvEmpty = tvEmpty;
    this.tvHasSelected = tvHasSelected;
    this.tvSave = tvSave;
  }

  /**
   * Returns the root ConstraintLayout held in root.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * @param inflater LayoutInflater 对象
   * @return ActivityJ20AiPictureListBinding 实例
   */
  @NonNull
  public static ActivityJ20AiPictureListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller places the returned root view
    // itself.
    return inflate(inflater, null, false);
  }

  /**
   * @param inflater LayoutInflater 对象
   * @param parent 父视图
   * @param attachToParent 是否将创建的视图附加到父视图上
   * @return ActivityJ20AiPictureListBinding 实例
   */
  @NonNull
  public static ActivityJ20AiPictureListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, even when attachToParent is true; here parent only
    // gives the root its layout params.
    View root = inflater.inflate(R.layout.activity_j20_ai_picture_list, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after the optional addView, so a missing child view throws with the root
    // already in parent.
    return bind(root);
  }

  @NonNull
  public static ActivityJ20AiPictureListBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so that the ID of the failed lookup survives the break.
    int id;
    missingId: {
      // Lookups run in this order and the first null breaks out; e.g. with cl_empty present and
      // cl_generate_comics absent, id stays R.id.cl_generate_comics and the rest are not searched.
      id = R.id.cl_empty;
      ConstraintLayout clEmpty = ViewBindings.findChildViewById(rootView, id);
      if (clEmpty == null) {
        break missingId;
      }

      id = R.id.cl_generate_comics;
      ConstraintLayout clGenerateComics = ViewBindings.findChildViewById(rootView, id);
      if (clGenerateComics == null) {
        break missingId;
      }

      id = R.id.cl_generate_comics_help;
      ConstraintLayout clGenerateComicsHelp = ViewBindings.findChildViewById(rootView, id);
      if (clGenerateComicsHelp == null) {
        break missingId;
      }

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

      id = R.id.iv_generate_comics_help;
      ImageView ivGenerateComicsHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivGenerateComicsHelp == null) {
        break missingId;
      }

      id = R.id.iv_picture_selected;
      ImageView ivPictureSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivPictureSelected == null) {
        break missingId;
      }

      // The cast needs no lookup and leaves id unchanged; a root that is not a ConstraintLayout
      // throws ClassCastException here, before rv_list is even searched.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_has_selected;
      TextView tvHasSelected = ViewBindings.findChildViewById(rootView, id);
      if (tvHasSelected == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      // Arguments are positional, and several share the ConstraintLayout or TextView type, so
      // their order must stay in step with the constructor's parameters or views would land in the
      // wrong fields without a compile error.
      return new ActivityJ20AiPictureListBinding((ConstraintLayout) rootView, clEmpty,
          clGenerateComics, clGenerateComicsHelp, clMenu, guideline, ivGenerateComicsHelp,
          ivPictureSelected, rootLayout, rvList, tvDelete, tvDesc, tvEmpty, tvHasSelected, tvSave);
    }
    // Reached only through a break; the failed numeric ID is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
