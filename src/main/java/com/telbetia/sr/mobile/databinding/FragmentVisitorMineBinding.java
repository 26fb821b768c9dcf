/*
 * Binds the fragment_visitor_mine layout, whose root is a ConstraintLayout, to three typed fields:
 * a toolbar container, a VerticalRecyclerView list and a TextView. inflate creates the tree and
 * passes it to bind. bind resolves layout_toolbar, rv_mine and tv_enter in that order and throws
 * on the first one absent. Callers use getRoot to place the view and the fields to fill the list
 * and wire the text.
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
import com.telbetia.sr.mobile.ui.view.VerticalRecyclerView;

public final class FragmentVisitorMineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final VerticalRecyclerView mineList;

  @NonNull
  public final TextView enterText;

  /**
   * Reached only from bind, so all three children were confirmed present before construction.
   */
  private FragmentVisitorMineBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout toolbar, @NonNull VerticalRecyclerView mineList,
      @NonNull TextView enterText) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.mineList = mineList;
    this.enterText = enterText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVisitorMineBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is neither attached nor given parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVisitorMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied through addView rather than the inflater, so the returned root is
    // always the layout's own root. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_visitor_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVisitorMineBinding bind(@NonNull View rootView) {
    int id;
    // Order matters for reporting. With rv_mine missing, the layout_toolbar check passes, the
    // rv_mine check breaks, and tv_enter is never searched.
    missingId: {
      id = R.id.layout_toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.rv_mine;
      VerticalRecyclerView mineList = ViewBindings.findChildViewById(rootView, id);
      if (mineList == null) {
        break missingId;
      }

      id = R.id.tv_enter;
      TextView enterText = ViewBindings.findChildViewById(rootView, id);
      if (enterText == null) {
        break missingId;
      }

      // The cast fails with a ClassCastException if the layout's root is not a ConstraintLayout.
      return new FragmentVisitorMineBinding((ConstraintLayout) rootView, toolbar, mineList,
          enterText);
    }
    // Only the break paths reach here. id names the child whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
