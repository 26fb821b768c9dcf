/*
 * Binds layout_english_card_test_audio_picture_connect, a ConstraintLayout root with seven child
 * views: three EnhancedImageView instances, three plain ImageViews and one TextView. inflate
 * builds the tree detached, attaches it only on request and hands the root to bind. bind finds all
 * seven children in order and either returns a binding with every field set or throws naming the
 * first absent id.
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
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

public final class LayoutEnglishCardTestAudioPictureConnectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as EnhancedImageView, so the view under iv_picture must be that type or a subtype.
   * Otherwise the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final EnhancedImageView picture;

  @NonNull
  public final EnhancedImageView pictureBackground;

  @NonNull
  public final ImageView trueFalseIcon;

  @NonNull
  public final EnhancedImageView topBackground;

  @NonNull
  public final ImageView voiceIcon;

  @NonNull
  public final ImageView voiceBackground;

  @NonNull
  public final TextView question;

  private LayoutEnglishCardTestAudioPictureConnectBinding(@NonNull ConstraintLayout rootView,
      @NonNull EnhancedImageView picture, @NonNull EnhancedImageView pictureBackground,
      @NonNull ImageView trueFalseIcon, @NonNull EnhancedImageView topBackground,
      @NonNull ImageView voiceIcon, @NonNull ImageView voiceBackground,
      @NonNull TextView question) {
    this.rootView = rootView;
    this.picture = picture;
    this.pictureBackground = pictureBackground;
    this.trueFalseIcon = trueFalseIcon;
    this.topBackground = topBackground;
    this.voiceIcon = voiceIcon;
    this.voiceBackground = voiceBackground;
    this.question = question;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEnglishCardTestAudioPictureConnectBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEnglishCardTestAudioPictureConnectBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false uses parent only for layout parameters. Attaching happens in the next
    // step, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_english_card_test_audio_picture_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEnglishCardTestAudioPictureConnectBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by name.
    int id;
    // The lookup order decides which id an error names. With iv_picture, iv_picture_bg and iv_tof
    // present but iv_top_bg absent, the block breaks with id set to iv_top_bg and the message
    // names it; iv_voice, iv_voice_bg and tv_question are never checked.
    missingId: {
      id = R.id.iv_picture;
      EnhancedImageView picture = ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      id = R.id.iv_picture_bg;
      EnhancedImageView pictureBackground = ViewBindings.findChildViewById(rootView, id);
      if (pictureBackground == null) {
        break missingId;
      }

      id = R.id.iv_tof;
      ImageView trueFalseIcon = ViewBindings.findChildViewById(rootView, id);
      if (trueFalseIcon == null) {
        break missingId;
      }

      id = R.id.iv_top_bg;
      EnhancedImageView topBackground = ViewBindings.findChildViewById(rootView, id);
      if (topBackground == null) {
        break missingId;
      }

      id = R.id.iv_voice;
      ImageView voiceIcon = ViewBindings.findChildViewById(rootView, id);
      if (voiceIcon == null) {
        break missingId;
      }

      id = R.id.iv_voice_bg;
      ImageView voiceBackground = ViewBindings.findChildViewById(rootView, id);
      if (voiceBackground == null) {
        break missingId;
      }

      id = R.id.tv_question;
      TextView question = ViewBindings.findChildViewById(rootView, id);
      if (question == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a wrong root type shows up as
      // ClassCastException only when all seven ids exist.
      return new LayoutEnglishCardTestAudioPictureConnectBinding((ConstraintLayout) rootView,
          picture, pictureBackground, trueFalseIcon, topBackground, voiceIcon, voiceBackground,
          question);
    }
    // getResourceName turns the numeric id into its full package, type and entry name, so the
    // exception message shows a readable identifier instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
