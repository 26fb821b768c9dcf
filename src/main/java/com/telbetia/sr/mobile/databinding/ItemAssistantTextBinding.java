/*
 * Binds a chat-style list row with a question part and a text answer part, each in its own
 * LinearLayout, under a LinearLayout root. inflate builds the view tree from the layout and always
 * passes it to bind. bind finds eleven children by ID in a fixed order and either builds the
 * holder or throws, naming the first ID that is missing. The public fields are final and set once,
 * so a binding always refers to the views of a single inflated tree.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ItemAssistantTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView answerVoice;

  @NonNull
  public final LinearLayout answerLayout;

  @NonNull
  public final ImageView assistantIcon;

  @NonNull
  public final ImageView assistantIconDecoration;

  @NonNull
  public final TextView answerText;

  @NonNull
  public final LinearLayout questionLayout;

  @NonNull
  public final TextView questionText;

  @NonNull
  public final TextView time;

  @NonNull
  public final ImageView userIcon;

  @NonNull
  public final ImageView userIconDecoration;

  @NonNull
  public final ImageView voice;

  /**
   * Private, so the only route to an instance is bind, which passes only non-null views. The
   * parameter order here is what the call in bind must follow.
   */
  private ItemAssistantTextBinding(@NonNull LinearLayout rootView, @NonNull ImageView answerVoice,
      @NonNull LinearLayout answerLayout, @NonNull ImageView assistantIcon,
      @NonNull ImageView assistantIconDecoration, @NonNull TextView answerText,
      @NonNull LinearLayout questionLayout, @NonNull TextView questionText, @NonNull TextView time,
      @NonNull ImageView userIcon, @NonNull ImageView userIconDecoration, @NonNull ImageView voice) {
    this.rootView = rootView;
    this.answerVoice = answerVoice;
    this.answerLayout = answerLayout;
    this.assistantIcon = assistantIcon;
    this.assistantIconDecoration = assistantIconDecoration;
    this.answerText = answerText;
    this.questionLayout = questionLayout;
    this.questionText = questionText;
    this.time = time;
    this.userIcon = userIcon;
    this.userIconDecoration = userIconDecoration;
    this.voice = voice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAssistantTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAssistantTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters during inflation; the root is not attached at
    // this point.
    View root = inflater.inflate(R.layout.item_assistant_text, parent, false);
    // attachToParent true requires a non-null parent, because the root is added to it here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAssistantTextBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported.
    int id;
    // The ImageViews are checked first, then the two LinearLayouts, then the three TextViews. The
    // first null stops the search, so with iv_item_voice and tv_item_answer both absent, the
    // message names iv_item_voice.
    missingId: {
      id = R.id.iv_item_answer_voice;
      ImageView answerVoice = ViewBindings.findChildViewById(rootView, id);
      if (answerVoice == null) {
        break missingId;
      }

      id = R.id.iv_item_assistant_icon;
      ImageView assistantIcon = ViewBindings.findChildViewById(rootView, id);
      if (assistantIcon == null) {
        break missingId;
      }

      id = R.id.iv_item_assistant_icon_decoration;
      ImageView assistantIconDecoration = ViewBindings.findChildViewById(rootView, id);
      if (assistantIconDecoration == null) {
        break missingId;
      }

      id = R.id.iv_item_user_icon;
      ImageView userIcon = ViewBindings.findChildViewById(rootView, id);
      if (userIcon == null) {
        break missingId;
      }

      id = R.id.iv_item_user_icon_decoration;
      ImageView userIconDecoration = ViewBindings.findChildViewById(rootView, id);
      if (userIconDecoration == null) {
        break missingId;
      }

      id = R.id.iv_item_voice;
      ImageView voice = ViewBindings.findChildViewById(rootView, id);
      if (voice == null) {
        break missingId;
      }

      // Both layouts are searched from the root, not from each other, so the texts need not be
      // nested inside them.
      id = R.id.ll_item_answer;
      LinearLayout answerLayout = ViewBindings.findChildViewById(rootView, id);
      if (answerLayout == null) {
        break missingId;
      }

      id = R.id.ll_item_question;
      LinearLayout questionLayout = ViewBindings.findChildViewById(rootView, id);
      if (questionLayout == null) {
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
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order, not the lookup order. The root
      // must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemAssistantTextBinding((LinearLayout) rootView, answerVoice, answerLayout,
          assistantIcon, assistantIconDecoration, answerText, questionLayout, questionText, time,
          userIcon, userIconDecoration, voice);
    }
    // id still holds the ID whose lookup broke out of the block, and getResourceName turns it into
    // a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
