/*
 * Binds the item_device_chat layout: a LinearLayout root with fourteen required descendants, two
 * of which are themselves layouts (clItemAnswer and llItemUser). The inflate methods produce the
 * tree, and bind resolves every ID in a fixed order. bind returns the holder only after all
 * fourteen lookups succeed, so callers can use every public field without null checks.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ItemDeviceChatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clItemAnswer;

  @NonNull
  public final ImageView ivItemDeviceIcon;

  @NonNull
  public final ImageView ivItemDeviceIconDecoration;

  @NonNull
  public final ImageView ivItemDownloadState;

  @NonNull
  public final ImageView ivItemUserIcon;

  @NonNull
  public final ImageView ivItemUserIconDecoration;

  @NonNull
  public final ImageView ivItemVoice;

  @NonNull
  public final LinearLayout llItemUser;

  @NonNull
  public final TextView tvItemAnswer;

  @NonNull
  public final TextView tvItemAnswerAiLogo;

  @NonNull
  public final TextView tvItemDeviceName;

  @NonNull
  public final TextView tvItemQuestion;

  @NonNull
  public final TextView tvItemTime;

  @NonNull
  public final TextView tvItemUserName;

  /**
   * Private and called only from bind, so every instance holds views that were already checked to
   * be non-null.
   */
  private ItemDeviceChatBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clItemAnswer, @NonNull ImageView ivItemDeviceIcon,
      @NonNull ImageView ivItemDeviceIconDecoration, @NonNull ImageView ivItemDownloadState,
      @NonNull ImageView ivItemUserIcon, @NonNull ImageView ivItemUserIconDecoration,
      @NonNull ImageView ivItemVoice, @NonNull LinearLayout llItemUser,
      @NonNull TextView tvItemAnswer, @NonNull TextView tvItemAnswerAiLogo,
      @NonNull TextView tvItemDeviceName, @NonNull TextView tvItemQuestion,
      @NonNull TextView tvItemTime, @NonNull TextView tvItemUserName) {
    this.rootView = rootView;
    this.clItemAnswer = clItemAnswer;
    this.ivItemDeviceIcon = ivItemDeviceIcon;
    this.ivItemDeviceIconDecoration = ivItemDeviceIconDecoration;
    this.ivItemDownloadState = ivItemDownloadState;
    this.ivItemUserIcon = ivItemUserIcon;
    this.ivItemUserIconDecoration = ivItemUserIconDecoration;
    this.ivItemVoice = ivItemVoice;
    this.llItemUser = llItemUser;
    this.tvItemAnswer = tvItemAnswer;
    this.tvItemAnswerAiLogo = tvItemAnswerAiLogo;
    this.tvItemDeviceName = tvItemDeviceName;
    this.tvItemQuestion = tvItemQuestion;
    this.tvItemTime = tvItemTime;
    this.tvItemUserName = tvItemUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceChatBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no attachment and no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false. A given parent only supplies layout params, and the addView below
    // attaches when requested.
    View root = inflater.inflate(R.layout.item_device_chat, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceChatBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    // The fourteen lookups run in field order, and the first null breaks out. Later IDs are never
    // checked, so if both cl_item_answer and tv_item_time were absent, only cl_item_answer would
    // be named.
    missingId: {
      id = R.id.cl_item_answer;
      // findChildViewById is generic, so the real type check happens at this assignment. A view
      // with this ID that is not a ConstraintLayout throws ClassCastException instead of being
      // reported as missing.
      ConstraintLayout clItemAnswer = ViewBindings.findChildViewById(rootView, id);
      if (clItemAnswer == null) {
        break missingId;
      }

      id = R.id.iv_item_device_icon;
      ImageView ivItemDeviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivItemDeviceIcon == null) {
        break missingId;
      }

      id = R.id.iv_item_device_icon_decoration;
      ImageView ivItemDeviceIconDecoration = ViewBindings.findChildViewById(rootView, id);
      if (ivItemDeviceIconDecoration == null) {
        break missingId;
      }

      id = R.id.iv_item_download_state;
      ImageView ivItemDownloadState = ViewBindings.findChildViewById(rootView, id);
      if (ivItemDownloadState == null) {
        break missingId;
      }

      id = R.id.iv_item_user_icon;
      ImageView ivItemUserIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivItemUserIcon == null) {
        break missingId;
      }

      id = R.id.iv_item_user_icon_decoration;
      ImageView ivItemUserIconDecoration = ViewBindings.findChildViewById(rootView, id);
      if (ivItemUserIconDecoration == null) {
        break missingId;
      }

      id = R.id.iv_item_voice;
      ImageView ivItemVoice = ViewBindings.findChildViewById(rootView, id);
      if (ivItemVoice == null) {
        break missingId;
      }

      id = R.id.ll_item_user;
      // This LinearLayout lookup is one of the two layout-typed lookups. The same assignment type
      // check applies as for cl_item_answer.
      LinearLayout llItemUser = ViewBindings.findChildViewById(rootView, id);
      if (llItemUser == null) {
        break missingId;
      }

      id = R.id.tv_item_answer;
      TextView tvItemAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvItemAnswer == null) {
        break missingId;
      }

      id = R.id.tv_item_answer_ai_logo;
      TextView tvItemAnswerAiLogo = ViewBindings.findChildViewById(rootView, id);
      if (tvItemAnswerAiLogo == null) {
        break missingId;
      }

      id = R.id.tv_item_device_name;
      TextView tvItemDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_item_question;
      TextView tvItemQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvItemQuestion == null) {
        break missingId;
      }

      id = R.id.tv_item_time;
      TextView tvItemTime = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTime == null) {
        break missingId;
      }

      id = R.id.tv_item_user_name;
      TextView tvItemUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemUserName == null) {
        break missingId;
      }

      // The root must be a LinearLayout. The arguments must stay in constructor order: several are
      // ImageView or TextView, so swapping two would still compile but would bind the wrong views.
      return new ItemDeviceChatBinding((LinearLayout) rootView, clItemAnswer, ivItemDeviceIcon,
          ivItemDeviceIconDecoration, ivItemDownloadState, ivItemUserIcon, ivItemUserIconDecoration,
          ivItemVoice, llItemUser, tvItemAnswer, tvItemAnswerAiLogo, tvItemDeviceName,
          tvItemQuestion, tvItemTime, tvItemUserName);
    }
    // getResourceName yields the full package-qualified name. For example, if only
    // tv_item_user_name (the last lookup) is absent, the other thirteen were all found, yet
    // binding still throws naming that one ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
