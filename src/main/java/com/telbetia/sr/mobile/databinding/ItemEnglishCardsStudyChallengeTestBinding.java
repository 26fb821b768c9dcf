/*
 * Holds direct references to the views of the item_english_cards_study_challenge_test layout: two
 * images (icon and arrow) and four texts (name, content, score and go). inflate builds the view
 * tree and hands its root to bind. bind checks six ids one after another and returns a fully
 * populated binding only if every one is found, otherwise it throws with the name of the first
 * missing id.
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

/**
 * {@link ItemEnglishCardsStudyChallengeTestBinding}
 * 英语卡片学习挑战项目绑定类
 */
public final class ItemEnglishCardsStudyChallengeTestBinding implements ViewBinding {
  /**
   * Root of the item; getRoot returns it, and every other field lives somewhere beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Arrow image; like the other five fields it is required, so a layout without this id cannot be
   * bound at all.
   */
  @NonNull
  public final ImageView ivItemArrow;

  @NonNull
  public final ImageView ivItemIcon;

  @NonNull
  public final TextView tvItemContent;

  @NonNull
  public final TextView tvItemGo;

  @NonNull
  public final TextView tvItemName;

  @NonNull
  public final TextView tvItemScore;

  private ItemEnglishCardsStudyChallengeTestBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivItemArrow, @NonNull ImageView ivItemIcon, @NonNull TextView tvItemContent,
      @NonNull TextView tvItemGo, @NonNull TextView tvItemName, @NonNull TextView tvItemScore) {
    this.rootView = rootView;
    this.ivItemArrow = ivItemArrow;
    this.ivItemIcon = ivItemIcon;
    this.tvItemContent = tvItemContent;
    this.tvItemGo = tvItemGo;
    this.tvItemName = tvItemName;
    this.tvItemScore = tvItemScore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEnglishCardsStudyChallengeTestBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no parent layout params apply and the caller must attach the
    // root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEnglishCardsStudyChallengeTestBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent only shapes the layout params; the explicit addView below does the
    // attaching, and a null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.item_english_cards_study_challenge_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEnglishCardsStudyChallengeTestBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is not found.
    int id;
    missingId: {
      id = R.id.iv_item_arrow;
      // Order of checks is arrow, icon, content, go, name, score; the first absent one stops the
      // search and becomes the reported id.
      ImageView ivItemArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivItemArrow == null) {
        break missingId;
      }

      id = R.id.iv_item_icon;
      ImageView ivItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivItemIcon == null) {
        break missingId;
      }

      id = R.id.tv_item_content;
      TextView tvItemContent = ViewBindings.findChildViewById(rootView, id);
      if (tvItemContent == null) {
        break missingId;
      }

      id = R.id.tv_item_go;
      TextView tvItemGo = ViewBindings.findChildViewById(rootView, id);
      if (tvItemGo == null) {
        break missingId;
      }

      id = R.id.tv_item_name;
      TextView tvItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemName == null) {
        break missingId;
      }

      id = R.id.tv_item_score;
      TextView tvItemScore = ViewBindings.findChildViewById(rootView, id);
      if (tvItemScore == null) {
        break missingId;
      }

      // The root is cast only after all six lookups succeed, and throws ClassCastException if it
      // is not a ConstraintLayout.
      return new ItemEnglishCardsStudyChallengeTestBinding((ConstraintLayout) rootView, ivItemArrow,
          ivItemIcon, tvItemContent, tvItemGo, tvItemName, tvItemScore);
    }
    // getResourceName gives the full id name, for example com.telbetia.sr.mobile:id/tv_item_go,
    // which is appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
