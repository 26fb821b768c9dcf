/*
 * Holds typed references to the three child views of the item_chat_conversation_answer layout, an
 * image view and two text views under a ConstraintLayout root. The inflate methods inflate the
 * layout and pass its root to bind. bind looks the views up in turn and builds the binding only
 * when all three exist. Otherwise it throws a NullPointerException that names the first missing
 * id.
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

import com.telbetia.sr.mobile.R;

public final class ItemChatConversationAnswerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivChildIcon;

  @NonNull
  public final TextView tvChildMessage;

  @NonNull
  public final TextView tvChildName;

  private ItemChatConversationAnswerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivChildIcon, @NonNull TextView tvChildMessage,
      @NonNull TextView tvChildName) {
    this.rootView = rootView;
    this.ivChildIcon = ivChildIcon;
    this.tvChildMessage = tvChildMessage;
    this.tvChildName = tvChildName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatConversationAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatConversationAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_chat_conversation_answer, parent, false);
    // parent must be non-null here. It was used above only to supply layout params, and attaching
    // is done by hand so that bind still receives the new root rather than the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatConversationAnswerBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // For example, if iv_child_icon is present but tv_child_message is absent, the break leaves id
    // at tv_child_message. tv_child_name is never looked up, and tv_child_message's name is what
    // the exception reports.
    missingId: {
      id = R.id.iv_child_icon;
      ImageView ivChildIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivChildIcon == null) {
        break missingId;
      }

      id = R.id.tv_child_message;
      TextView tvChildMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvChildMessage == null) {
        break missingId;
      }

      id = R.id.tv_child_name;
      TextView tvChildName = ViewBindings.findChildViewById(rootView, id);
      if (tvChildName == null) {
        break missingId;
      }

      return new ItemChatConversationAnswerBinding((ConstraintLayout) rootView, ivChildIcon,
          tvChildMessage, tvChildName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
