/*
 * Builds an object holding the activity_voice_skill_kind layout's root ConstraintLayout, an icon,
 * two text views and a RecyclerView. inflate produces the view tree and passes its root to bind,
 * which checks the four ids in order and either returns the binding or throws naming the first
 * absent one. Fields are final and set once in the private constructor.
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

/**
 * Typed handles to every view with an id in the activity_voice_skill_kind layout; instances come only from bind().
 */
public final class ActivityVoiceSkillKindBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView kindIcon;

  @NonNull
  public final TextView kindName;

  @NonNull
  public final TextView kindDescription;

  @NonNull
  public final RecyclerView skillDetailList;

  private ActivityVoiceSkillKindBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView kindIcon, @NonNull TextView kindName, @NonNull TextView kindDescription, @NonNull RecyclerView skillDetailList) {
    this.rootView = rootView;
    this.kindIcon = kindIcon;
    this.kindName = kindName;
    this.kindDescription = kindDescription;
    this.skillDetailList = skillDetailList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVoiceSkillKindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVoiceSkillKindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only provides layout parameters here. Attaching happens below, so
    // the returned root is the layout's own ConstraintLayout rather than the parent.
    View root = inflater.inflate(R.layout.activity_voice_skill_kind, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; otherwise
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVoiceSkillKindBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.kind_icon;
      ImageView kindIcon = ViewBindings.findChildViewById(rootView, id);
      if (kindIcon == null) {
        break missingId;
      }

      id = R.id.kind_name;
      TextView kindName = ViewBindings.findChildViewById(rootView, id);
      if (kindName == null) {
        break missingId;
      }

      id = R.id.kind_description;
      TextView kindDescription = ViewBindings.findChildViewById(rootView, id);
      if (kindDescription == null) {
        break missingId;
      }

      // The voice skill center layout uses this same id for its own list. Here the lookup searches
      // only beneath this binding's rootView.
      id = R.id.skill_detail_list;
      RecyclerView skillDetailList = ViewBindings.findChildViewById(rootView, id);
      if (skillDetailList == null) {
        break missingId;
      }

      // With a different root type the cast throws ClassCastException even though every child was
      // found.
      return new ActivityVoiceSkillKindBinding((ConstraintLayout) rootView, kindIcon, kindName, kindDescription, skillDetailList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
