/*
 * Builds a typed holder for the views of the activity_j20_ai_agent_activity layout, either by
 * inflating that layout or by wrapping a root view that is already inflated. Both inflate
 * overloads end in bind, which looks up eleven child views by ID in a fixed order. It stops at the
 * first view that is absent and throws a NullPointerException naming that ID; otherwise it passes
 * every view to the private constructor. The root is cast to ConstraintLayout and stored twice, as
 * root (returned by getRoot) and as rootLayout, so both refer to the same object. All view fields
 * are final and set only once, in the constructor.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

/**
 * ActivityJ20AiAgentActivityBinding 类用于将布局文件绑定到视图元素。
 * 该类允许开发者方便地访问 ConstraintLayout 中的各种视图元素，如按钮、文本框等。
 */
public final class ActivityJ20AiAgentActivityBinding implements ViewBinding {
  /**
   * 根布局
   */
  @NonNull
  private final ConstraintLayout root;

  /**
   * 麦克风按钮
   */
  @NonNull
  public final ImageView btnMic;

  /**
   * 语音输入控件容器
   */
  @NonNull
  public final ConstraintLayout clVoiceInput;

  /**
   * 录音效果图标
   */
  @NonNull
  public final ImageView ivRecordEffect;

  /**
   * 波形图标
   */
  @NonNull
  public final ImageView ivWaveform;

  /**
   * 列表的 RecyclerView
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * 下拉刷新布局
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * 提示文本视图
   */
  @NonNull
  public final TextView tvHint;

  /**
   * 语音状态文本视图
   */
  @NonNull
  public final TextView tvVoiceStatus;

  /**
   * 底部视图
   */
  @NonNull
  public final View viewBottom;

  /**
   * 底部覆盖视图
   */
  @NonNull
  public final View viewBottomCover;

  /**
   * 顶部背景视图
   */
  @NonNull
  public final View viewTopBg;

  /**
   * 根布局
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * 构造函数，用于初始化各个视图控件
   *
   * @param root 根布局
   * @param btnMic 麦克风按钮
   * @param clVoiceInput 语音输入控件容器
   * @param ivRecordEffect 录音效果图标
   * @param ivWaveform 波形图标
   * @param recyclerView 列表的 RecyclerView
   * @param swipeRefreshLayout 下拉刷新布局
   * @param tvHint 提示文本视图
   * @param tvVoiceStatus 语音状态文本视图
   * @param viewBottom 底部视图
   * @param viewBottomCover 底部覆盖视图
   * @param viewTopBg 顶部背景视图
   * @param rootLayout 根布局
   */
  private ActivityJ20AiAgentActivityBinding(@NonNull ConstraintLayout root, @NonNull ImageView btnMic,
      @NonNull ConstraintLayout clVoiceInput, @NonNull ImageView ivRecordEffect,
      @NonNull ImageView ivWaveform, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView tvHint,
      @NonNull TextView tvVoiceStatus, @NonNull View viewBottom, @NonNull View viewBottomCover,
      @NonNull View viewTopBg, @NonNull ConstraintLayout rootLayout) {
    // Only bind calls this constructor, after it has checked every argument for null, so the
    // @NonNull fields hold real views; root and rootLayout receive the same rootView object.
    this.root = root;
    this.btnMic = btnMic;
    this.clVoiceInput = clVoiceInput;
    this.ivRecordEffect = ivRecordEffect;
    this.ivWaveform = ivWaveform;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvHint = tvHint;
    this.tvVoiceStatus = tvVoiceStatus;
    this.viewBottom = viewBottom;
    this.viewBottomCover = viewBottomCover;
    this.viewTopBg = viewTopBg;
    this.rootLayout = rootLayout;
  }

  /**
   * Returns the same ConstraintLayout that rootLayout holds, which is the root of the inflated or
   * wrapped layout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * 静态方法，用于从 LayoutInflater 创建并返回该类的实例
   *
   * @param inflater LayoutInflater 对象
   * @return ActivityJ20AiAgentActivityBinding 实例
   */
  @NonNull
  public static ActivityJ20AiAgentActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root view gets no layout params from a
    // parent and the caller must place it in a container itself.
    return inflate(inflater, null, false);
  }

  /**
   * 静态方法，用于从 LayoutInflater 创建并返回该类的实例，可指定父视图
   *
   * @param inflater LayoutInflater 对象
   * @param parent 父视图
   * @param attachToParent 是否将创建的视图附加到父视图上
   * @return ActivityJ20AiAgentActivityBinding 实例
   */
  @NonNull
  public static ActivityJ20AiAgentActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets LayoutInflater build layout params for the root from parent
    // without adding it; adding happens below only when asked.
    View root = inflater.inflate(R.layout.activity_j20_ai_agent_activity, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing child view throws only after the root is already
    // inside parent.
    return bind(root);
  }

  /**
   * 静态方法，用于将视图绑定到该类的实例
   *
   * @param rootView 要绑定的视图
   * @return ActivityJ20AiAgentActivityBinding 实例
   */
  @NonNull
  public static ActivityJ20AiAgentActivityBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that, after a break, it still holds the ID whose
    // lookup failed, for use in the error message.
    int id;
    missingId: {
      // Each lookup sets id before searching, and the first null result breaks out; e.g. if
      // btn_mic is found but cl_voice_input is not, id ends as R.id.cl_voice_input and the later
      // lookups are skipped.
      id = R.id.btn_mic;
      ImageView btnMic = ViewBindings.findChildViewById(rootView, id);
      if (btnMic == null) {
        break missingId;
      }

      id = R.id.cl_voice_input;
      ConstraintLayout clVoiceInput = ViewBindings.findChildViewById(rootView, id);
      if (clVoiceInput == null) {
        break missingId;
      }

      id = R.id.iv_record_effect;
      ImageView ivRecordEffect = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordEffect == null) {
        break missingId;
      }

      id = R.id.iv_waveform;
      ImageView ivWaveform = ViewBindings.findChildViewById(rootView, id);
      if (ivWaveform == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_voice_status;
      TextView tvVoiceStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceStatus == null) {
        break missingId;
      }

      id = R.id.view_bottom;
      View viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      id = R.id.view_bottom_cover;
      View viewBottomCover = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomCover == null) {
        break missingId;
      }

      id = R.id.view_top_bg;
      View viewTopBg = ViewBindings.findChildViewById(rootView, id);
      if (viewTopBg == null) {
        break missingId;
      }

      // No ID lookup here, because the root itself is rootLayout; a root that is not a
      // ConstraintLayout fails this cast with a ClassCastException instead of the missing-view
      // error.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      return new ActivityJ20AiAgentActivityBinding((ConstraintLayout) rootView, btnMic,
          clVoiceInput, ivRecordEffect, ivWaveform, recyclerView, swipeRefreshLayout, tvHint,
          tvVoiceStatus, viewBottom, viewBottomCover, viewTopBg, rootLayout);
    }
    // Reached only by a break; getResourceName turns the numeric ID left in id into its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the absent view as a NullPointerException, matching the @NonNull field that could
    // not be filled.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
