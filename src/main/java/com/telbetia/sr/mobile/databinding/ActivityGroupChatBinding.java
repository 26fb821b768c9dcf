/*
 * Builds and holds the views of the activity_group_chat layout, whose root is a RelativeLayout.
 * inflate creates the view tree from that layout and hands the root to bind. bind looks up
 * seventeen children by id, one after another, and only when all are found calls the private
 * constructor, which stores them in public final fields. The first missing id stops the lookups
 * and is reported by name in a NullPointerException, so no partly filled binding is returned. The
 * fields include the app's own RecordButton, so the layout must supply that class under
 * btn_record.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.RecordButton;

/**
 * Each view reference is final and set once in the constructor.
 */
public final class ActivityGroupChatBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as RecordButton, so the lookup in bind casts to that class; a view of another class
   * with id btn_record would throw ClassCastException rather than the missing-view
   * NullPointerException.
   */
  @NonNull
  public final RecordButton btnRecord;

  @NonNull
  public final EditText etMessage;

  @NonNull
  public final ImageView ivChange;

  @NonNull
  public final ImageView ivChoosePhoto;

  @NonNull
  public final ImageView ivDivider;

  @NonNull
  public final ImageView ivFullScreen;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivTakePhoto;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llChoosePhoto;

  @NonNull
  public final LinearLayout llInputMore;

  @NonNull
  public final LinearLayout llTakePhoto;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvChoosePhoto;

  @NonNull
  public final TextView tvTakePhoto;

  @NonNull
  public final LinearLayout windowBg;

  /**
   * Private, so bind is the only way to get an instance; the arguments follow the order of the
   * lookups in bind.
   */
  private ActivityGroupChatBinding(@NonNull RelativeLayout rootView,
      @NonNull RecordButton btnRecord, @NonNull EditText etMessage, @NonNull ImageView ivChange,
      @NonNull ImageView ivChoosePhoto, @NonNull ImageView ivDivider,
      @NonNull ImageView ivFullScreen, @NonNull ImageView ivMore, @NonNull ImageView ivTakePhoto,
      @NonNull LinearLayout llBottom, @NonNull LinearLayout llChoosePhoto,
      @NonNull LinearLayout llInputMore, @NonNull LinearLayout llTakePhoto,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView tvChoosePhoto, @NonNull TextView tvTakePhoto,
      @NonNull LinearLayout windowBg) {
    this.rootView = rootView;
    this.btnRecord = btnRecord;
    this.etMessage = etMessage;
    this.ivChange = ivChange;
    this.ivChoosePhoto = ivChoosePhoto;
    this.ivDivider = ivDivider;
    this.ivFullScreen = ivFullScreen;
    this.ivMore = ivMore;
    this.ivTakePhoto = ivTakePhoto;
    this.llBottom = llBottom;
    this.llChoosePhoto = llChoosePhoto;
    this.llInputMore = llInputMore;
    this.llTakePhoto = llTakePhoto;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvChoosePhoto = tvChoosePhoto;
    this.tvTakePhoto = tvTakePhoto;
    this.windowBg = windowBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root typed as RelativeLayout, narrowing ViewBinding's View return type.
    return rootView;
  }

  @NonNull
  public static ActivityGroupChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the returned root is detached and has no LayoutParams from a container
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attachToRoot false lets parent supply the root's LayoutParams
    // without adding it; the addView call below then needs parent non-null whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.activity_group_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupChatBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_record;
      // findChildViewById gives null when nothing under rootView has the id; that null is what
      // triggers the break.
      RecordButton btnRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnRecord == null) {
        break missingId;
      }

      id = R.id.et_message;
      EditText etMessage = ViewBindings.findChildViewById(rootView, id);
      if (etMessage == null) {
        break missingId;
      }

      id = R.id.iv_change;
      ImageView ivChange = ViewBindings.findChildViewById(rootView, id);
      if (ivChange == null) {
        break missingId;
      }

      id = R.id.iv_choose_photo;
      ImageView ivChoosePhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivChoosePhoto == null) {
        break missingId;
      }

      id = R.id.iv_divider;
      ImageView ivDivider = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider == null) {
        break missingId;
      }

      id = R.id.iv_full_screen;
      ImageView ivFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (ivFullScreen == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.iv_take_photo;
      ImageView ivTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivTakePhoto == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.ll_choose_photo;
      LinearLayout llChoosePhoto = ViewBindings.findChildViewById(rootView, id);
      if (llChoosePhoto == null) {
        break missingId;
      }

      id = R.id.ll_input_more;
      LinearLayout llInputMore = ViewBindings.findChildViewById(rootView, id);
      if (llInputMore == null) {
        break missingId;
      }

      id = R.id.ll_take_photo;
      LinearLayout llTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (llTakePhoto == null) {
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

      id = R.id.tv_choose_photo;
      TextView tvChoosePhoto = ViewBindings.findChildViewById(rootView, id);
      if (tvChoosePhoto == null) {
        break missingId;
      }

      id = R.id.tv_take_photo;
      TextView tvTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (tvTakePhoto == null) {
        break missingId;
      }

      // window_bg is the last check, so a layout that has the other views but lacks this one still
      // fails here after sixteen successful lookups.
      id = R.id.window_bg;
      LinearLayout windowBg = ViewBindings.findChildViewById(rootView, id);
      if (windowBg == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded; the cast needs the layout's root to be
      // a RelativeLayout, or a ClassCastException is thrown.
      return new ActivityGroupChatBinding((RelativeLayout) rootView, btnRecord, etMessage, ivChange,
          ivChoosePhoto, ivDivider, ivFullScreen, ivMore, ivTakePhoto, llBottom, llChoosePhoto,
          llInputMore, llTakePhoto, recyclerView, swipeRefreshLayout, tvChoosePhoto, tvTakePhoto,
          windowBg);
    }
    // id still holds the lookup that failed: with et_message absent, the checks stop right after
    // btn_record passes and the message names et_message, whatever else is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
