/*
 * Builds an object holding the activity_voice_skill_list layout's root ConstraintLayout and its
 * single RecyclerView. Either inflate overload ends in bind, which finds the list by id or throws
 * naming skill_kind_list.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

/**
 * Typed handles to every view with an id in the activity_voice_skill_list layout; instances come only from bind().
 */
public final class ActivityVoiceSkillListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView skillKindList;

  private ActivityVoiceSkillListBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView skillKindList) {
    this.rootView = rootView;
    this.skillKindList = skillKindList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVoiceSkillListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout parameters from a container and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVoiceSkillListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent makes addView throw NullPointerException, after the
    // layout has already been inflated.
    View root = inflater.inflate(R.layout.activity_voice_skill_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVoiceSkillListBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // With one lookup, the id reported on failure can only be skill_kind_list.
    missingId: {
      id = R.id.skill_kind_list;
      RecyclerView skillKindList = ViewBindings.findChildViewById(rootView, id);
      if (skillKindList == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new ActivityVoiceSkillListBinding((ConstraintLayout) rootView, skillKindList);
    }
    // The message reads "Missing required view with ID: " followed by the package:type/entry name
    // that getResourceName gives.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
