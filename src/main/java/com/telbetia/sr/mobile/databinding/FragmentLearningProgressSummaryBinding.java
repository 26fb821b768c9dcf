/*
 * Holds typed references to the views of the fragment_learning_progress_summary layout: a list, a
 * title, a check label, a not-joined label, and a situational-dialogue section with its text.
 * Instances come only from bind, called directly or through the inflate methods. bind verifies
 * that all six children exist, fails on the first absent one with its resource name, and then
 * stores them in final fields.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class FragmentLearningProgressSummaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView checkText;

  @NonNull
  public final ConstraintLayout clSituationalDialogue;

  @NonNull
  public final TextView notJoinText;

  @NonNull
  public final TextView situationalDialoguesText;

  @NonNull
  public final TextView titleText;

  /**
   * Arguments are positional, and the last three TextViews come in a row. Reordering them still
   * compiles but swaps which text each field points to.
   */
  private FragmentLearningProgressSummaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull TextView checkText,
      @NonNull ConstraintLayout clSituationalDialogue, @NonNull TextView notJoinText,
      @NonNull TextView situationalDialoguesText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.checkText = checkText;
    this.clSituationalDialogue = clSituationalDialogue;
    this.notJoinText = notJoinText;
    this.situationalDialoguesText = situationalDialoguesText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view given to bind, so for a binding made by inflate it is the freshly inflated
    // layout root.
    return rootView;
  }

  @NonNull
  public static FragmentLearningProgressSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLearningProgressSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added afterwards only on request. The object passed to
    // bind is therefore always the layout root, never parent.
    View root = inflater.inflate(R.layout.fragment_learning_progress_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLearningProgressSummaryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Views are checked in id name order, so cl_situational_dialogue is checked first even
      // though the constructor takes recyclerView first.
      id = R.id.cl_situational_dialogue;
      ConstraintLayout clSituationalDialogue = ViewBindings.findChildViewById(rootView, id);
      if (clSituationalDialogue == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_check;
      TextView checkText = ViewBindings.findChildViewById(rootView, id);
      if (checkText == null) {
        break missingId;
      }

      id = R.id.tv_not_join;
      TextView notJoinText = ViewBindings.findChildViewById(rootView, id);
      if (notJoinText == null) {
        break missingId;
      }

      id = R.id.tv_situational_dialogues;
      TextView situationalDialoguesText = ViewBindings.findChildViewById(rootView, id);
      if (situationalDialoguesText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root cast happens only here, after all six lookups succeed. A root that is not a
      // ConstraintLayout throws ClassCastException at this point rather than the missing-view
      // error.
      return new FragmentLearningProgressSummaryBinding((ConstraintLayout) rootView, recyclerView,
          checkText, clSituationalDialogue, notJoinText, situationalDialoguesText, titleText);
    }
    // id holds the id whose lookup failed, because each assignment precedes its check. A missing
    // tv_title, for example, yields a message ending in id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
