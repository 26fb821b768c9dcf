/*
 * Provides typed references into layout item_bind_info: a ConstraintLayout root holding an
 * EditText and two TextViews. Inflation and binding follow one path. inflate creates the tree and
 * optionally adds it to parent, then bind checks the three ids in turn and builds the binding only
 * when all are present.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ItemBindInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText nicknameView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView joinGroupView;

  private ItemBindInfoBinding(@NonNull ConstraintLayout rootView, @NonNull EditText nicknameView,
      @NonNull TextView titleView, @NonNull TextView joinGroupView) {
    this.rootView = rootView;
    this.nicknameView = nicknameView;
    this.titleView = titleView;
    this.joinGroupView = joinGroupView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBindInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBindInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent argument only supplies layout params here; nothing is attached until the check
    // below.
    View root = inflater.inflate(R.layout.item_bind_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBindInfoBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the exception can name the missing view.
    int id;
    // Order is nickname, title, join group; e.g. a layout lacking only tv_join_group passes two
    // checks, then breaks with id set to tv_join_group.
    missingId: {
      id = R.id.et_item_nickname;
      EditText nicknameView = ViewBindings.findChildViewById(rootView, id);
      if (nicknameView == null) {
        break missingId;
      }

      id = R.id.tv_item_title;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_join_group;
      TextView joinGroupView = ViewBindings.findChildViewById(rootView, id);
      if (joinGroupView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
      return new ItemBindInfoBinding((ConstraintLayout) rootView, nicknameView, titleView,
          joinGroupView);
    }
    // Reached only through a break, so id names the view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
