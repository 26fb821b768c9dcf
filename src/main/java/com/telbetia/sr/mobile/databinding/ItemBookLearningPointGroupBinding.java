/*
 * Binds the learning-point group row layout: inflate builds
 * R.layout.item_book_learning_point_group and hands the root to bind, which finds seven TextViews
 * under a ConstraintLayout root and keeps them in final fields. The fields are the group name text
 * plus a text and a count view each for recognize, understand and apply. Callers either inflate a
 * new row or pass an already inflated view straight to bind. Either way, bind is the one place
 * that checks that every child exists, and it fails at once with the name of the first missing id.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ItemBookLearningPointGroupBinding implements ViewBinding {
  /**
   * Holds the layout's top view; bind casts the passed view to ConstraintLayout, so the layout's
   * top element must be that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView applyText;

  @NonNull
  public final TextView applyCountText;

  @NonNull
  public final TextView groupNameText;

  @NonNull
  public final TextView recognizeText;

  @NonNull
  public final TextView recognizeCountText;

  @NonNull
  public final TextView understandText;

  @NonNull
  public final TextView understandCountText;

  /**
   * Private so instances come only from bind, after every lookup has returned a non-null view.
   */
  private ItemBookLearningPointGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView applyText, @NonNull TextView applyCountText,
      @NonNull TextView groupNameText, @NonNull TextView recognizeText,
      @NonNull TextView recognizeCountText, @NonNull TextView understandText,
      @NonNull TextView understandCountText) {
    this.rootView = rootView;
    this.applyText = applyText;
    this.applyCountText = applyCountText;
    this.groupNameText = groupNameText;
    this.recognizeText = recognizeText;
    this.recognizeCountText = recognizeCountText;
    this.understandText = understandText;
    this.understandCountText = understandCountText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookLearningPointGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is inflated without layout params derived from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookLearningPointGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching, so the parent still supplies layout
    // params for the root while addView below does the attaching; parent must be non-null whenever
    // attachToParent is true, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_book_learning_point_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookLearningPointGroupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Each step sets id before searching, so on a break id still holds the view that failed; for
    // example, if tv_item_group_name is absent, the apply and apply-count lookups succeed and the
    // error names tv_item_group_name.
    missingId: {
      id = R.id.tv_item_apply;
      TextView applyText = ViewBindings.findChildViewById(rootView, id);
      if (applyText == null) {
        break missingId;
      }

      id = R.id.tv_item_apply_count;
      TextView applyCountText = ViewBindings.findChildViewById(rootView, id);
      if (applyCountText == null) {
        break missingId;
      }

      id = R.id.tv_item_group_name;
      TextView groupNameText = ViewBindings.findChildViewById(rootView, id);
      if (groupNameText == null) {
        break missingId;
      }

      id = R.id.tv_item_recognize;
      TextView recognizeText = ViewBindings.findChildViewById(rootView, id);
      if (recognizeText == null) {
        break missingId;
      }

      id = R.id.tv_item_recognize_count;
      TextView recognizeCountText = ViewBindings.findChildViewById(rootView, id);
      if (recognizeCountText == null) {
        break missingId;
      }

      id = R.id.tv_item_understand;
      TextView understandText = ViewBindings.findChildViewById(rootView, id);
      if (understandText == null) {
        break missingId;
      }

      id = R.id.tv_item_understand_count;
      TextView understandCountText = ViewBindings.findChildViewById(rootView, id);
      if (understandCountText == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ItemBookLearningPointGroupBinding((ConstraintLayout) rootView, applyText,
          applyCountText, groupNameText, recognizeText, recognizeCountText, understandText,
          understandCountText);
    }
    // Turns the numeric id into its resource name for the message; this runs only after a break,
    // never on success.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
