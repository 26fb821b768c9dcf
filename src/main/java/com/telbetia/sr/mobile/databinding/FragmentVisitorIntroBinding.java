/*
 * Binds the two required children of the fragment_visitor_intro layout, whose root is a
 * ConstraintLayout, to typed fields. The inflate overloads produce the view tree and bind checks
 * both ids in turn. A complete tree yields a binding, and a missing child yields an exception
 * naming it.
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

public final class FragmentVisitorIntroBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView background;

  @NonNull
  public final TextView enterText;

  private FragmentVisitorIntroBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView background, @NonNull TextView enterText) {
    this.rootView = rootView;
    this.background = background;
    this.enterText = enterText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVisitorIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVisitorIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. The separate addView means a true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_visitor_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVisitorIntroBinding bind(@NonNull View rootView) {
    int id;
    // iv_background is checked before tv_enter, so when both are missing the message names
    // iv_background.
    missingId: {
      id = R.id.iv_background;
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.tv_enter;
      TextView enterText = ViewBindings.findChildViewById(rootView, id);
      if (enterText == null) {
        break missingId;
      }

      // Casting requires the layout root to be a ConstraintLayout. Both children are already known
      // to be non-null at this point.
      return new FragmentVisitorIntroBinding((ConstraintLayout) rootView, background, enterText);
    }
    // id is left at the failed lookup's value, so the message names the absent view, not the last
    // one assigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
