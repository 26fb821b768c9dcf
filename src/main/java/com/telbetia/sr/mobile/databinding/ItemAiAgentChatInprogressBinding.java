/*
 * Builds an object holding the item_ai_agent_chat_inprogress layout's root ConstraintLayout and
 * ten views: five text views, three image views, a RecyclerView and a LinearLayout. inflate
 * creates the tree and passes its root to bind, which looks the ten ids up one after another and
 * stops at the first that is absent. A binding exists only once every lookup has succeeded, so all
 * ten public fields are non-null on any instance. The binding holds references only and sets no
 * text, images, adapters or visibility.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

/**
 * Typed handles to every view with an id in the item_ai_agent_chat_inprogress layout; instances come only from bind().
 */
public final class ItemAiAgentChatInprogressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivPlayBtn;

  @NonNull
  public final RecyclerView rvSuggestions;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvQuestion;

  @NonNull
  public final TextView tvAnswer;

  @NonNull
  public final TextView tvSuggestionTitle;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final LinearLayout layoutSuggestions;

  @NonNull
  public final TextView tvSuggestion;

  /**
   * Argument order must match the call in bind. Swapping two fields of the same type, such as
   * tvQuestion and tvAnswer, still compiles but points each field at the other's view.
   */
  private ItemAiAgentChatInprogressBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivPlayBtn, @NonNull RecyclerView rvSuggestions, @NonNull ImageView ivLoading, @NonNull TextView tvTime, @NonNull TextView tvQuestion, @NonNull TextView tvAnswer, @NonNull TextView tvSuggestionTitle, @NonNull ImageView ivAvatar, @NonNull LinearLayout layoutSuggestions, @NonNull TextView tvSuggestion) {
    this.rootView = rootView;
    this.ivPlayBtn = ivPlayBtn;
    this.rvSuggestions = rvSuggestions;
    this.ivLoading = ivLoading;
    this.tvTime = tvTime;
    this.tvQuestion = tvQuestion;
    this.tvAnswer = tvAnswer;
    this.tvSuggestionTitle = tvSuggestionTitle;
    this.ivAvatar = ivAvatar;
    this.layoutSuggestions = layoutSuggestions;
    this.tvSuggestion = tvSuggestion;
  }

  /**
   * Returns the root typed as ConstraintLayout, narrowing the View that ViewBinding declares.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiAgentChatInprogressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent false, as RecyclerView item creation requires, the parent only supplies
   * layout parameters and the root stays unattached. Passing true with a null parent throws
   * NullPointerException at addView.
   */
  @NonNull
  public static ItemAiAgentChatInprogressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_ai_agent_chat_inprogress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiAgentChatInprogressBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // Lookups run in declaration order, so if tv_time and tv_answer were both missing, the
    // exception would name tv_time, the fourth id checked.
    missingId: {
      id = R.id.iv_play_btn;
      ImageView ivPlayBtn = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayBtn == null) {
        break missingId;
      }

      id = R.id.rv_suggestions;
      RecyclerView rvSuggestions = ViewBindings.findChildViewById(rootView, id);
      if (rvSuggestions == null) {
        break missingId;
      }

      id = R.id.iv_loading;
      ImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_question;
      TextView tvQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestion == null) {
        break missingId;
      }

      id = R.id.tv_answer;
      TextView tvAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswer == null) {
        break missingId;
      }

      id = R.id.tv_suggestion_title;
      TextView tvSuggestionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSuggestionTitle == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.layout_suggestions;
      LinearLayout layoutSuggestions = ViewBindings.findChildViewById(rootView, id);
      if (layoutSuggestions == null) {
        break missingId;
      }

      id = R.id.tv_suggestion;
      TextView tvSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (tvSuggestion == null) {
        break missingId;
      }

      // The cast makes a non-ConstraintLayout root fail with ClassCastException, but only after
      // all ten lookups have passed.
      return new ItemAiAgentChatInprogressBinding((ConstraintLayout) rootView, ivPlayBtn, rvSuggestions, ivLoading, tvTime, tvQuestion, tvAnswer, tvSuggestionTitle, ivAvatar, layoutSuggestions, tvSuggestion);
    }
    // getResourceName yields the package:type/entry name, so the message names the view rather
    // than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
