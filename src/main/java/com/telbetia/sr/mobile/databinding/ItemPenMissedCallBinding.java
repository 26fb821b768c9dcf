/*
 * Gives typed access to the four views of the item_pen_missed_call layout: two text views and two
 * image views. inflate() builds the tree and can attach it to a parent, then passes the root to
 * bind(). bind() resolves title, time, callback_call and missed_call in that order. It throws a
 * NullPointerException naming the first id it cannot find. The root must be a ConstraintLayout,
 * because bind() casts it.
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

/**
 * Typed handles to every view with an id in the item_pen_missed_call layout; instances come only from bind().
 */
public final class ItemPenMissedCallBinding implements ViewBinding {
  /**
   * Root of the item, returned by getRoot(). bind() casts it, which is why it is typed as
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView time;

  @NonNull
  public final ImageView callbackCall;

  @NonNull
  public final ImageView missedCall;

  /**
   * Private, so an instance exists only after bind() has found all four views.
   */
  private ItemPenMissedCallBinding(@NonNull ConstraintLayout rootView, @NonNull TextView title, @NonNull TextView time, @NonNull ImageView callbackCall, @NonNull ImageView missedCall) {
    this.rootView = rootView;
    this.title = title;
    this.time = time;
    this.callbackCall = callbackCall;
    this.missedCall = missedCall;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPenMissedCallBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPenMissedCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching makes the inflater return the item's own root for bind(). A given parent still
    // provides layout parameters.
    View root = inflater.inflate(R.layout.item_pen_missed_call, parent, false);
    // Requires a non-null parent whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPenMissedCallBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // If title is present but time is missing, the block exits with id equal to R.id.time, and the
    // two image views are never searched.
    missingId: {
      id = R.id.title;
      // findChildViewById searches the root's descendants and returns null when none has the id.
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.callback_call;
      ImageView callbackCall = ViewBindings.findChildViewById(rootView, id);
      if (callbackCall == null) {
        break missingId;
      }

      id = R.id.missed_call;
      ImageView missedCall = ViewBindings.findChildViewById(rootView, id);
      if (missedCall == null) {
        break missingId;
      }

      // Reached only with all four views found. A root that is not a ConstraintLayout makes the
      // cast throw ClassCastException.
      return new ItemPenMissedCallBinding((ConstraintLayout) rootView, title, time, callbackCall, missedCall);
    }
    // Converts the failed id into its package:id/name form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
