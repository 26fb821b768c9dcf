/*
 * Wraps the activity_family_invite_detail layout, whose root LinearLayout must contain a
 * RecyclerView with id rv_family_invite. inflate builds the tree and passes it to bind. bind
 * either returns a binding holding the list and the root, or throws with the missing id in its
 * message.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityFamilyInviteDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvFamilyInvite;

  @NonNull
  public final LinearLayout viewRoot;

  private ActivityFamilyInviteDetailBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvFamilyInvite, @NonNull LinearLayout viewRoot) {
    this.rootView = rootView;
    this.rvFamilyInvite = rvFamilyInvite;
    this.viewRoot = viewRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFamilyInviteDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFamilyInviteDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. attachToRoot false keeps the returned view as
    // the layout root, not the parent.
    View root = inflater.inflate(R.layout.activity_family_invite_detail, parent, false);
    // parent must be non-null when this is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFamilyInviteDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // There is only one lookup, so leaving this block by break always means rv_family_invite was
    // not found.
    missingId: {
      id = R.id.rv_family_invite;
      RecyclerView rvFamilyInvite = ViewBindings.findChildViewById(rootView, id);
      if (rvFamilyInvite == null) {
        break missingId;
      }

      // This is the same object as rootView. The cast fails with ClassCastException if the layout
      // root is not a LinearLayout.
      LinearLayout viewRoot = (LinearLayout) rootView;

      return new ActivityFamilyInviteDetailBinding((LinearLayout) rootView, rvFamilyInvite,
          viewRoot);
    }
    // For example, "Missing required view with ID: <package>:id/rv_family_invite".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
