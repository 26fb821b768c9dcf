/*
 * Holds typed references to the three child views of the item_chat_conversation_question layout,
 * one ImageView and two TextViews under a ConstraintLayout root. A caller either inflates through
 * the inflate methods, which hand the new root to bind, or calls bind on an existing tree. bind
 * resolves the ids in declaration order and constructs the binding only after every lookup
 * succeeds. A missing view ends in a NullPointerException carrying its resource name.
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

public final class ItemChatConversationQuestionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDeviceIcon;

  @NonNull
  public final TextView tvDeviceMessage;

  @NonNull
  public final TextView tvDeviceName;

  private ItemChatConversationQuestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivDeviceIcon, @NonNull TextView tvDeviceMessage,
      @NonNull TextView tvDeviceName) {
    this.rootView = rootView;
    this.ivDeviceIcon = ivDeviceIcon;
    this.tvDeviceMessage = tvDeviceMessage;
    this.tvDeviceName = tvDeviceName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatConversationQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatConversationQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from returning the parent, so root is always the newly
    // inflated layout even when a parent is given for layout params.
    View root = inflater.inflate(R.layout.item_chat_conversation_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatConversationQuestionBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Each break skips the remaining lookups and the return. Because id was set just before the
    // failing lookup, the exception names exactly that view, and only the first missing one.
    missingId: {
      id = R.id.iv_device_icon;
      ImageView ivDeviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceIcon == null) {
        break missingId;
      }

      id = R.id.tv_device_message;
      TextView tvDeviceMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceMessage == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout. Any other root type fails here
      // with ClassCastException, but only after all three lookups have succeeded.
      return new ItemChatConversationQuestionBinding((ConstraintLayout) rootView, ivDeviceIcon,
          tvDeviceMessage, tvDeviceName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
