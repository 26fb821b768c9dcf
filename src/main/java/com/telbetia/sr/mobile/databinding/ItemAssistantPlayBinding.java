/*
 * Binds a chat-style list row that holds a question part and a playback answer part under one
 * LinearLayout root. inflate builds the view tree from the layout and always passes it to bind.
 * bind looks up twelve children by ID, one after another, and stops at the first lookup that
 * returns null. It then throws with that view's resource name; when all twelve are found, it
 * builds the holder through the private constructor.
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

public final class ItemAssistantPlayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout answerLayout;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView iconDecoration;

  @NonNull
  public final ImageView playPause;

  @NonNull
  public final ImageView preparing;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView musicName;

  @NonNull
  public final TextView musicAuthor;

  @NonNull
  public final ImageView userIcon;

  @NonNull
  public final ImageView userIconDecoration;

  @NonNull
  public final TextView questionText;

  @NonNull
  public final ImageView voice;

  /**
   * Only bind calls this constructor, so every field is set from a lookup that returned non-null,
   * and none of the fields can be reassigned afterwards.
   */
  private ItemAssistantPlayBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout answerLayout, @NonNull ImageView icon, @NonNull ImageView iconDecoration,
      @NonNull ImageView playPause, @NonNull ImageView preparing, @NonNull TextView time,
      @NonNull TextView musicName, @NonNull TextView musicAuthor, @NonNull ImageView userIcon,
      @NonNull ImageView userIconDecoration, @NonNull TextView questionText,
      @NonNull ImageView voice) {
    this.rootView = rootView;
    this.answerLayout = answerLayout;
    this.icon = icon;
    this.iconDecoration = iconDecoration;
    this.playPause = playPause;
    this.preparing = preparing;
    this.time = time;
    this.musicName = musicName;
    this.musicAuthor = musicAuthor;
    this.userIcon = userIcon;
    this.userIconDecoration = userIconDecoration;
    this.questionText = questionText;
    this.voice = voice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAssistantPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAssistantPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the root take layout parameters from parent without
    // being added; adding is left to the next step.
    View root = inflater.inflate(R.layout.item_assistant_play, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAssistantPlayBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported.
    int id;
    // Lookups go through the ImageViews first, then ll_item_answer, then the TextViews, which is
    // not the order the fields are declared in. When several views are absent, the error always
    // names the earliest one in this sequence. For example, if both iv_item_voice and tv_item_time
    // are absent, the error names iv_item_voice.
    missingId: {
      id = R.id.iv_item_assistant_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iv_item_assistant_icon_decoration;
      ImageView iconDecoration = ViewBindings.findChildViewById(rootView, id);
      if (iconDecoration == null) {
        break missingId;
      }

      id = R.id.iv_item_play_pause;
      ImageView playPause = ViewBindings.findChildViewById(rootView, id);
      if (playPause == null) {
        break missingId;
      }

      id = R.id.iv_item_preparing;
      ImageView preparing = ViewBindings.findChildViewById(rootView, id);
      if (preparing == null) {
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

      // answerLayout is found by a search from the root, so it may be nested anywhere below it;
      // the other children are not required to sit inside it.
      id = R.id.ll_item_answer;
      LinearLayout answerLayout = ViewBindings.findChildViewById(rootView, id);
      if (answerLayout == null) {
        break missingId;
      }

      id = R.id.tv_item_music_author;
      TextView musicAuthor = ViewBindings.findChildViewById(rootView, id);
      if (musicAuthor == null) {
        break missingId;
      }

      id = R.id.tv_item_music_name;
      TextView musicName = ViewBindings.findChildViewById(rootView, id);
      if (musicName == null) {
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

      // The arguments are matched to the constructor by position, not by lookup order. If a
      // parameter is added, its place here must match the constructor's parameter list. The root
      // must be a LinearLayout, or the cast throws ClassCastException.
      return new ItemAssistantPlayBinding((LinearLayout) rootView, answerLayout, icon, iconDecoration,
          playPause, preparing, time, musicName, musicAuthor, userIcon, userIconDecoration,
          questionText, voice);
    }
    // Only a break reaches this point, so id holds the ID of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
