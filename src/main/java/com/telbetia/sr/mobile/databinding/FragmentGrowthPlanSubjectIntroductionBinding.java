/*
 * Wraps the views of the fragment_growth_plan_subject_introduction layout so callers reach its
 * scroll root, one RecyclerView and four TextViews as typed fields instead of repeated lookups.
 * Either inflate overload ends in bind, or a caller can pass an already inflated view straight to
 * bind. bind looks each child up by ID in a fixed order and builds the object only when all five
 * are found; the first missing one aborts with an exception naming that ID. All fields are final
 * and set once, so an instance is tied to one view tree.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.VerticalScrollView;

public final class FragmentGrowthPlanSubjectIntroductionBinding implements ViewBinding {
  @NonNull
  private final VerticalScrollView rootView;

  @NonNull
  public final RecyclerView descriptionList;

  @NonNull
  public final TextView tag1Text;

  @NonNull
  public final TextView tag2Text;

  @NonNull
  public final TextView tag3Text;

  @NonNull
  public final TextView tagTitleText;

  /**
   * Private so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private FragmentGrowthPlanSubjectIntroductionBinding(@NonNull VerticalScrollView rootView,
      @NonNull RecyclerView descriptionList, @NonNull TextView tag1Text,
      @NonNull TextView tag2Text, @NonNull TextView tag3Text, @NonNull TextView tagTitleText) {
    this.rootView = rootView;
    this.descriptionList = descriptionList;
    this.tag1Text = tag1Text;
    this.tag2Text = tag2Text;
    this.tag3Text = tag3Text;
    this.tagTitleText = tagTitleText;
  }

  @Override
  @NonNull
  public VerticalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGrowthPlanSubjectIntroductionBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Uses a null parent, so the layout's root gets no parent layout params and stays detached;
    // the caller must add it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGrowthPlanSubjectIntroductionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches by hand afterwards, so the returned view is always the
    // layout's own root rather than the parent, while a given parent still supplies layout params;
    // with attachToParent true, a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.fragment_growth_plan_subject_introduction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGrowthPlanSubjectIntroductionBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a null lookup breaks out with id still holding the ID just tried, which the
    // code after the block turns into the error message.
    missingId: {
      id = R.id.rv_description;
      RecyclerView descriptionList = ViewBindings.findChildViewById(rootView, id);
      if (descriptionList == null) {
        break missingId;
      }

      id = R.id.tv_tag_1;
      TextView tag1Text = ViewBindings.findChildViewById(rootView, id);
      if (tag1Text == null) {
        break missingId;
      }

      id = R.id.tv_tag_2;
      TextView tag2Text = ViewBindings.findChildViewById(rootView, id);
      if (tag2Text == null) {
        break missingId;
      }

      id = R.id.tv_tag_3;
      TextView tag3Text = ViewBindings.findChildViewById(rootView, id);
      if (tag3Text == null) {
        break missingId;
      }

      id = R.id.tv_tag_title;
      TextView tagTitleText = ViewBindings.findChildViewById(rootView, id);
      if (tagTitleText == null) {
        break missingId;
      }

      // Assumes the bound tree's root is a VerticalScrollView; any other root type throws
      // ClassCastException here, after all five children were found.
      return new FragmentGrowthPlanSubjectIntroductionBinding((VerticalScrollView) rootView,
          descriptionList, tag1Text, tag2Text, tag3Text, tagTitleText);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its full resource
    // name, so a missing tv_tag_2 gives a message ending in id/tv_tag_2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
