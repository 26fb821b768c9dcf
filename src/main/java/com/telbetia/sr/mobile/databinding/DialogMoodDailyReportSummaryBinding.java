/*
 * Binds the dialog_mood_daily_report_summary layout: a ConstraintLayout root containing a card
 * container, three images, two text views and a plain View. inflate creates the tree from the
 * resource, attaches it to a parent only when asked, and calls bind. bind finds seven children by
 * id in order and casts the root along the way. It returns a full binding or throws a
 * NullPointerException naming the first absent id.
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

public final class DialogMoodDailyReportSummaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout child found by cl_card, distinct from the root.
   */
  @NonNull
  public final ConstraintLayout clCard;

  /**
   * The root view itself, identical to rootView and to what getRoot returns.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivMood;

  @NonNull
  public final ImageView ivTopDecoration;

  @NonNull
  public final TextView tvCheck;

  @NonNull
  public final TextView tvSummary;

  /**
   * Typed as plain View, so any view with id view_blank satisfies the lookup.
   */
  @NonNull
  public final View viewBlank;

  private DialogMoodDailyReportSummaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clCard, @NonNull ConstraintLayout root, @NonNull ImageView ivClose,
      @NonNull ImageView ivMood, @NonNull ImageView ivTopDecoration, @NonNull TextView tvCheck,
      @NonNull TextView tvSummary, @NonNull View viewBlank) {
    this.rootView = rootView;
    this.clCard = clCard;
    this.root = root;
    this.ivClose = ivClose;
    this.ivMood = ivMood;
    this.ivTopDecoration = ivTopDecoration;
    this.tvCheck = tvCheck;
    this.tvSummary = tvSummary;
    this.viewBlank = viewBlank;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMoodDailyReportSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: no parent, so no parent layout params and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMoodDailyReportSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params; attaching happens after inflation, below.
    View root = inflater.inflate(R.layout.dialog_mood_daily_report_summary, parent, false);
    // Passing true with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMoodDailyReportSummaryBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up; the throw reads it after a break.
    int id;
    // Lookup order is cl_card, iv_close, iv_mood, iv_top_decoration, tv_check, tv_summary,
    // view_blank, and the first one missing ends the block.
    missingId: {
      id = R.id.cl_card;
      ConstraintLayout clCard = ViewBindings.findChildViewById(rootView, id);
      if (clCard == null) {
        break missingId;
      }

      // Cast after only cl_card is checked. A wrong root type with cl_card present throws
      // ClassCastException here, before the other children are checked.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_mood;
      ImageView ivMood = ViewBindings.findChildViewById(rootView, id);
      if (ivMood == null) {
        break missingId;
      }

      id = R.id.iv_top_decoration;
      ImageView ivTopDecoration = ViewBindings.findChildViewById(rootView, id);
      if (ivTopDecoration == null) {
        break missingId;
      }

      id = R.id.tv_check;
      TextView tvCheck = ViewBindings.findChildViewById(rootView, id);
      if (tvCheck == null) {
        break missingId;
      }

      id = R.id.tv_summary;
      TextView tvSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvSummary == null) {
        break missingId;
      }

      id = R.id.view_blank;
      View viewBlank = ViewBindings.findChildViewById(rootView, id);
      if (viewBlank == null) {
        break missingId;
      }

      return new DialogMoodDailyReportSummaryBinding((ConstraintLayout) rootView, clCard, root,
          ivClose, ivMood, ivTopDecoration, tvCheck, tvSummary, viewBlank);
    }
    // The message uses the full resource name; an unresolvable id throws
    // Resources.NotFoundException here instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
