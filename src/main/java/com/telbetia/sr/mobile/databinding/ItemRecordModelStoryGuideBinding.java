/*
 * Holds typed references to the item_record_model_story_guide layout: a CardViewFixed root with
 * four image and label pairs and a title. Either overload of inflate builds the view tree and
 * passes it to bind. Callers can also call bind directly on a root they already inflated. bind
 * looks up each child by id and returns a fully set binding, or throws if a child is missing. All
 * fields are set once in the private constructor.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.obsalin.views.cardview.CardViewFixed;

public final class ItemRecordModelStoryGuideBinding implements ViewBinding {
  @NonNull
  private final CardViewFixed rootView;

  /**
   * This is the same instance as rootView, because bind passes the cast root for both, so
   * getRoot() and cardView return one object.
   */
  @NonNull
  public final CardViewFixed cardView;

  @NonNull
  public final ImageView ivGuide1;

  @NonNull
  public final ImageView ivGuide2;

  @NonNull
  public final ImageView ivGuide3;

  @NonNull
  public final ImageView ivGuide4;

  @NonNull
  public final TextView tvGuide1;

  @NonNull
  public final TextView tvGuide2;

  @NonNull
  public final TextView tvGuide3;

  @NonNull
  public final TextView tvGuide4;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, and only after every lookup succeeded, so each argument is non-null.
   */
  private ItemRecordModelStoryGuideBinding(@NonNull CardViewFixed rootView,
      @NonNull CardViewFixed cardView, @NonNull ImageView ivGuide1, @NonNull ImageView ivGuide2,
      @NonNull ImageView ivGuide3, @NonNull ImageView ivGuide4, @NonNull TextView tvGuide1,
      @NonNull TextView tvGuide2, @NonNull TextView tvGuide3, @NonNull TextView tvGuide4,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.ivGuide1 = ivGuide1;
    this.ivGuide2 = ivGuide2;
    this.ivGuide3 = ivGuide3;
    this.ivGuide4 = ivGuide4;
    this.tvGuide1 = tvGuide1;
    this.tvGuide2 = tvGuide2;
    this.tvGuide3 = tvGuide3;
    this.tvGuide4 = tvGuide4;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardViewFixed getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecordModelStoryGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container from which to build the root's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecordModelStoryGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the inflated root instead of the
    // parent. The parent still supplies the layout params, and attaching is done by hand below. If
    // attachToParent is true, parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.item_record_model_story_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecordModelStoryGuideBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The cast comes first, so a root that is not a CardViewFixed fails with ClassCastException
      // before any child lookup runs.
      CardViewFixed cardView = (CardViewFixed) rootView;

      id = R.id.iv_guide_1;
      // findChildViewById searches the root's descendants. The lookups run in field order, so if
      // both iv_guide_2 and tv_title are absent, the exception names iv_guide_2.
      ImageView ivGuide1 = ViewBindings.findChildViewById(rootView, id);
      if (ivGuide1 == null) {
        break missingId;
      }

      id = R.id.iv_guide_2;
      ImageView ivGuide2 = ViewBindings.findChildViewById(rootView, id);
      if (ivGuide2 == null) {
        break missingId;
      }

      id = R.id.iv_guide_3;
      ImageView ivGuide3 = ViewBindings.findChildViewById(rootView, id);
      if (ivGuide3 == null) {
        break missingId;
      }

      id = R.id.iv_guide_4;
      ImageView ivGuide4 = ViewBindings.findChildViewById(rootView, id);
      if (ivGuide4 == null) {
        break missingId;
      }

      id = R.id.tv_guide_1;
      TextView tvGuide1 = ViewBindings.findChildViewById(rootView, id);
      if (tvGuide1 == null) {
        break missingId;
      }

      id = R.id.tv_guide_2;
      TextView tvGuide2 = ViewBindings.findChildViewById(rootView, id);
      if (tvGuide2 == null) {
        break missingId;
      }

      id = R.id.tv_guide_3;
      TextView tvGuide3 = ViewBindings.findChildViewById(rootView, id);
      if (tvGuide3 == null) {
        break missingId;
      }

      id = R.id.tv_guide_4;
      TextView tvGuide4 = ViewBindings.findChildViewById(rootView, id);
      if (tvGuide4 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemRecordModelStoryGuideBinding((CardViewFixed) rootView, cardView, ivGuide1,
          ivGuide2, ivGuide3, ivGuide4, tvGuide1, tvGuide2, tvGuide3, tvGuide4, tvTitle);
    }
    // This is reached only by a break, and id still holds the failing lookup. getResourceName
    // turns that id into a package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
