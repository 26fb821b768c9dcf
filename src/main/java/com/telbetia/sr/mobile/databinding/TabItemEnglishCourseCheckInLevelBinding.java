/*
 * Wraps the tab_item_english_course_check_in_level layout, a ConstraintLayout root with one
 * TextView, tv_item_level. Callers get an instance either from inflate, which inflates the layout
 * and can attach it, or from bind on a root they already have. Both paths end in the same single
 * lookup, so tvItemLevel is set whenever an instance exists.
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

public final class TabItemEnglishCourseCheckInLevelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvItemLevel;

  private TabItemEnglishCourseCheckInLevelBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvItemLevel) {
    this.rootView = rootView;
    this.tvItemLevel = tvItemLevel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabItemEnglishCourseCheckInLevelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabItemEnglishCourseCheckInLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root comes back unattached so it is attached by hand only when asked; a null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.tab_item_english_course_check_in_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabItemEnglishCourseCheckInLevelBinding bind(@NonNull View rootView) {
    // A missing child breaks out with the id of the view that was not found.
    int id;
    missingId: {
      id = R.id.tv_item_level;
      TextView tvItemLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvItemLevel == null) {
        break missingId;
      }

      // Casting rootView assumes the layout's root is a ConstraintLayout; any other root type
      // throws ClassCastException.
      return new TabItemEnglishCourseCheckInLevelBinding((ConstraintLayout) rootView, tvItemLevel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
