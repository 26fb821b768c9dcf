/*
 * Builds an object holding the activity_voice_skill_center layout's root ConstraintLayout and five
 * views: two text views, two RecyclerViews and a LinearLayout. Both inflate overloads end in bind,
 * which looks the views up in declaration order and either returns a binding with all five set or
 * throws naming the first missing id. The binding sets no adapters, layout managers, listeners or
 * text on these views.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

/**
 * Typed handles to every view with an id in the activity_voice_skill_center layout; instances come only from bind().
 */
public final class ActivityVoiceSkillCenterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView viewAllSkills;

  @NonNull
  public final RecyclerView skillKindList;

  @NonNull
  public final RecyclerView skillDetailList;

  @NonNull
  public final LinearLayout skillContainer;

  @NonNull
  public final TextView headerText;

  /**
   * Private, reached only from bind once all five lookups have returned non-null views.
   */
  private ActivityVoiceSkillCenterBinding(@NonNull ConstraintLayout rootView, @NonNull TextView viewAllSkills, @NonNull RecyclerView skillKindList, @NonNull RecyclerView skillDetailList, @NonNull LinearLayout skillContainer, @NonNull TextView headerText) {
    this.rootView = rootView;
    this.viewAllSkills = viewAllSkills;
    this.skillKindList = skillKindList;
    this.skillDetailList = skillDetailList;
    this.skillContainer = skillContainer;
    this.headerText = headerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVoiceSkillCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout parameters from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVoiceSkillCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and attaching by hand keeps the returned view the layout's own root
    // rather than the parent, which bind needs in order to cast it to ConstraintLayout.
    View root = inflater.inflate(R.layout.activity_voice_skill_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVoiceSkillCenterBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.view_all_skills;
      TextView viewAllSkills = ViewBindings.findChildViewById(rootView, id);
      if (viewAllSkills == null) {
        break missingId;
      }

      // skill_kind_list and skill_detail_list are separate ids, so each RecyclerView field gets
      // its own view. A layout missing only skill_detail_list fails on the third lookup with that
      // name.
      id = R.id.skill_kind_list;
      RecyclerView skillKindList = ViewBindings.findChildViewById(rootView, id);
      if (skillKindList == null) {
        break missingId;
      }

      id = R.id.skill_detail_list;
      RecyclerView skillDetailList = ViewBindings.findChildViewById(rootView, id);
      if (skillDetailList == null) {
        break missingId;
      }

      id = R.id.skill_container;
      LinearLayout skillContainer = ViewBindings.findChildViewById(rootView, id);
      if (skillContainer == null) {
        break missingId;
      }

      id = R.id.header_text;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      return new ActivityVoiceSkillCenterBinding((ConstraintLayout) rootView, viewAllSkills, skillKindList, skillDetailList, skillContainer, headerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
