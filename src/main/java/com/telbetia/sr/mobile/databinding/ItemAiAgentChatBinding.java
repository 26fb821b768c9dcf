/*
 * Binds a ConstraintLayout-rooted chat item with one ImageView and three TextViews. Both inflate
 * overloads feed bind, which looks up the four ids in order and builds the binding only if none is
 * missing.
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

public final class ItemAiAgentChatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView deviceIcon;

  @NonNull
  public final TextView answerText;

  @NonNull
  public final TextView questionText;

  @NonNull
  public final TextView timeText;

  /**
   * Private, so bind is the only way to get an instance, and all four public fields are non-null
   * whenever a binding exists.
   */
  private ItemAiAgentChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView deviceIcon, @NonNull TextView answerText,
      @NonNull TextView questionText, @NonNull TextView timeText) {
    this.rootView = rootView;
    this.deviceIcon = deviceIcon;
    this.answerText = answerText;
    this.questionText = questionText;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiAgentChatBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout params are not resolved against a container and the
    // root is not attached. Whoever adds it to a parent supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAiAgentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is separate from inflating, so it happens before bind. A null parent with
    // attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_ai_agent_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiAgentChatBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_item_device_icon;
      // A view with this id that is not an ImageView fails the implicit cast with
      // ClassCastException, instead of the missing-view error.
      ImageView deviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (deviceIcon == null) {
        break missingId;
      }

      id = R.id.tv_item_answer;
      TextView answerText = ViewBindings.findChildViewById(rootView, id);
      if (answerText == null) {
        break missingId;
      }

      id = R.id.tv_item_question;
      TextView questionText = ViewBindings.findChildViewById(rootView, id);
      if (questionText == null) {
        break missingId;
      }

      id = R.id.tv_item_time;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      return new ItemAiAgentChatBinding((ConstraintLayout) rootView, deviceIcon, answerText,
          questionText, timeText);
    }
    // Example: if iv_item_device_icon, tv_item_answer and tv_item_question are found but
    // tv_item_time is absent, id is R.id.tv_item_time, and getResourceName gives its full name for
    // the message. Because lookups stop at the first gap, only one missing id is reported per
    // call.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
