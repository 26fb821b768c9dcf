/*
 * Exposes seven views of the unlock-books confirmation layout as final fields: a banner image, a
 * content RecyclerView, three attention TextViews, a confirm TextView and a ConstraintLayout named
 * vgAttention. inflate builds the view tree from the layout resource and hands its root to bind.
 * bind resolves each ID in declaration order. It either returns a complete binding or throws a
 * NullPointerException carrying the name of the first missing ID.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityEnglishCourseUnlockBooksConfirmBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBanner;

  /**
   * Only the RecyclerView reference is held; nothing here sets an adapter or layout manager, so
   * the caller must supply them.
   */
  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final TextView tvAttention;

  @NonNull
  public final TextView tvAttentionDetail1;

  @NonNull
  public final TextView tvAttentionDetail2;

  @NonNull
  public final TextView tvConfirm;

  /**
   * Looked up as a child, unlike rootView, so vg_attention must be a descendant of the root and
   * not the root itself.
   */
  @NonNull
  public final ConstraintLayout vgAttention;

  /**
   * Only bind calls this, passing views it has already checked for null.
   */
  private ActivityEnglishCourseUnlockBooksConfirmBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBanner, @NonNull RecyclerView rvContent, @NonNull TextView tvAttention,
      @NonNull TextView tvAttentionDetail1, @NonNull TextView tvAttentionDetail2,
      @NonNull TextView tvConfirm, @NonNull ConstraintLayout vgAttention) {
    this.rootView = rootView;
    this.ivBanner = ivBanner;
    this.rvContent = rvContent;
    this.tvAttention = tvAttention;
    this.tvAttentionDetail1 = tvAttentionDetail1;
    this.tvAttentionDetail2 = tvAttentionDetail2;
    this.tvConfirm = tvConfirm;
    this.vgAttention = vgAttention;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached; the caller decides where getRoot() goes.
   */
  @NonNull
  public static ActivityEnglishCourseUnlockBooksConfirmBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used for layout params only. Attaching happens through addView afterwards so that
   * bind gets the inflated root, and attachToParent true with a null parent throws a
   * NullPointerException.
   */
  @NonNull
  public static ActivityEnglishCourseUnlockBooksConfirmBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_english_course_unlock_books_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, since the constructor call casts it; any other root type
   * fails with ClassCastException, but only after all lookups succeed.
   */
  @NonNull
  public static ActivityEnglishCourseUnlockBooksConfirmBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null from any lookup breaks out with id still set to that lookup's ID. With tv_confirm
    // absent, for instance, the first five views are found, the sixth lookup returns null and the
    // error names tv_confirm.
    missingId: {
      id = R.id.iv_banner;
      ImageView ivBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivBanner == null) {
        break missingId;
      }

      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.tv_attention;
      TextView tvAttention = ViewBindings.findChildViewById(rootView, id);
      if (tvAttention == null) {
        break missingId;
      }

      id = R.id.tv_attention_detail_1;
      TextView tvAttentionDetail1 = ViewBindings.findChildViewById(rootView, id);
      if (tvAttentionDetail1 == null) {
        break missingId;
      }

      id = R.id.tv_attention_detail_2;
      TextView tvAttentionDetail2 = ViewBindings.findChildViewById(rootView, id);
      if (tvAttentionDetail2 == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.vg_attention;
      ConstraintLayout vgAttention = ViewBindings.findChildViewById(rootView, id);
      if (vgAttention == null) {
        break missingId;
      }

      return new ActivityEnglishCourseUnlockBooksConfirmBinding((ConstraintLayout) rootView, ivBanner,
          rvContent, tvAttention, tvAttentionDetail1, tvAttentionDetail2, tvConfirm, vgAttention);
    }
    // Resolves the missing integer ID to its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
