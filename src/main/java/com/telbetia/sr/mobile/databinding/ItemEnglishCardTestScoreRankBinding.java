/*
 * Binds the seven child views of item_english_card_test_score_rank (an icon image, a rank image
 * and five text views) to final fields. The inflate overloads create the layout and pass its root
 * to bind. bind looks each view up by id and stops at the first absent one with an exception that
 * names it; otherwise it builds the binding through the private constructor. Callers reach the
 * views through the public fields, and the binding holds no other state.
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

/**
 * getRoot returns the same ConstraintLayout that bind received.
 */
public final class ItemEnglishCardTestScoreRankBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EnhancedImageView iconImage;

  @NonNull
  public final ImageView rankImage;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView rankText;

  @NonNull
  public final TextView scoreText;

  @NonNull
  public final TextView testScoreText;

  @NonNull
  public final TextView timeText;

  /**
   * Private, so instances come only from bind, once every lookup has returned a view.
   */
  private ItemEnglishCardTestScoreRankBinding(@NonNull ConstraintLayout rootView,
      @NonNull EnhancedImageView iconImage, @NonNull ImageView rankImage,
      @NonNull TextView nameText, @NonNull TextView rankText, @NonNull TextView scoreText,
      @NonNull TextView testScoreText, @NonNull TextView timeText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.rankImage = rankImage;
    this.nameText = nameText;
    this.rankText = rankText;
    this.scoreText = scoreText;
    this.testScoreText = testScoreText;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and leaves the root detached.
   */
  @NonNull
  public static ItemEnglishCardTestScoreRankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEnglishCardTestScoreRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params. Attachment happens on the next lines, because
    // attaching here would make inflate return the parent instead of the layout's root.
    View root = inflater.inflate(R.layout.item_english_card_test_score_rank, parent, false);
    // When this flag is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEnglishCardTestScoreRankBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Lookups run in the order the fields are declared. For example, if tv_score is missing, id
    // holds R.id.tv_score at the break, and tv_test_score and tv_time are never looked up.
    missingId: {
      id = R.id.iv_icon;
      EnhancedImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.iv_rank;
      ImageView rankImage = ViewBindings.findChildViewById(rootView, id);
      if (rankImage == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.tv_rank;
      TextView rankText = ViewBindings.findChildViewById(rootView, id);
      if (rankText == null) {
        break missingId;
      }

      id = R.id.tv_score;
      TextView scoreText = ViewBindings.findChildViewById(rootView, id);
      if (scoreText == null) {
        break missingId;
      }

      id = R.id.tv_test_score;
      TextView testScoreText = ViewBindings.findChildViewById(rootView, id);
      if (testScoreText == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // Reached only after all seven views were found; a root that is not a ConstraintLayout makes
      // the cast throw.
      return new ItemEnglishCardTestScoreRankBinding((ConstraintLayout) rootView, iconImage,
          rankImage, nameText, rankText, scoreText, testScoreText, timeText);
    }
    // getResourceName turns the failing id into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
