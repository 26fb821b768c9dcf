/*
 * Keeps direct references to the views of the item_ai_teacher_push_msg_video layout, which is a
 * ConstraintLayout root holding two EnhancedImageView children and one ImageView. Either inflate
 * overload builds the view tree from that layout and passes it to bind. bind alone can also wrap a
 * tree that was inflated elsewhere. bind resolves every id and is the only caller of the private
 * constructor. All fields are final, so one instance stays tied to the single tree it was built
 * from.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

public final class ItemAiTeacherPushMsgVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EnhancedImageView ivItemGreyBg;

  @NonNull
  public final ImageView ivItemStart;

  @NonNull
  public final EnhancedImageView ivItemThumbnail;

  private ItemAiTeacherPushMsgVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull EnhancedImageView ivItemGreyBg, @NonNull ImageView ivItemStart,
      @NonNull EnhancedImageView ivItemThumbnail) {
    this.rootView = rootView;
    this.ivItemGreyBg = ivItemGreyBg;
    this.ivItemStart = ivItemStart;
    this.ivItemThumbnail = ivItemThumbnail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiTeacherPushMsgVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAiTeacherPushMsgVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent here lets the root take its layout parameters from it, while false keeps the
    // root detached. With attachToParent true, a null parent makes addView fail.
    View root = inflater.inflate(R.layout.item_ai_teacher_push_msg_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiTeacherPushMsgVideoBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.iv_item_grey_bg;
      EnhancedImageView ivItemGreyBg = ViewBindings.findChildViewById(rootView, id);
      if (ivItemGreyBg == null) {
        break missingId;
      }

      id = R.id.iv_item_start;
      ImageView ivItemStart = ViewBindings.findChildViewById(rootView, id);
      if (ivItemStart == null) {
        break missingId;
      }

      id = R.id.iv_item_thumbnail;
      EnhancedImageView ivItemThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivItemThumbnail == null) {
        break missingId;
      }

      // Reached only once all three lookups succeed; the cast throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      return new ItemAiTeacherPushMsgVideoBinding((ConstraintLayout) rootView, ivItemGreyBg,
          ivItemStart, ivItemThumbnail);
    }
    // id holds the first id that failed. If both iv_item_start and iv_item_thumbnail are absent,
    // the message names only iv_item_start.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
