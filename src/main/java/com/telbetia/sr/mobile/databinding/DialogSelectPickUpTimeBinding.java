/*
 * Turns the dialog_select_pick_up_time layout into a typed holder for its root ConstraintLayout
 * and five children: a content container, a close image, two RecyclerViews and a title TextView.
 * Both inflate overloads read the layout and hand the new root to bind. bind looks each child up
 * by id and either builds the holder or throws, naming the first id it could not find. The
 * holder's fields are final, so the views it holds stay fixed for its lifetime.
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

public final class DialogSelectPickUpTimeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ImageView ivClose;

  /**
   * Refers to the same object as rootView, because bind casts the root once and passes it in both
   * places; this public field exposes the same view that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout rootAlias;

  @NonNull
  public final RecyclerView rvDay;

  @NonNull
  public final RecyclerView rvTime;

  @NonNull
  public final TextView tvTitle;

  private DialogSelectPickUpTimeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull ImageView ivClose,
      @NonNull ConstraintLayout rootAlias, @NonNull RecyclerView rvDay,
      @NonNull RecyclerView rvTime, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.ivClose = ivClose;
    this.rootAlias = rootAlias;
    this.rvDay = rvDay;
    this.rvTime = rvTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectPickUpTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectPickUpTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false so the inflater can build the root's layout params
    // from it, while attaching stays under the flag checked next. When attachToParent is true, the
    // root is added by addView and then bound the same way.
    View root = inflater.inflate(R.layout.dialog_select_pick_up_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectPickUpTimeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    missingId: {
      // The cast throws ClassCastException if the given root is not a ConstraintLayout, and it
      // runs before any child is looked up.
      ConstraintLayout rootAlias = (ConstraintLayout) rootView;

      id = R.id.cl_content;
      // findChildViewById searches beneath the root and returns null on a miss rather than
      // throwing; that null is what lets each check below leave the block.
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.rv_day;
      RecyclerView rvDay = ViewBindings.findChildViewById(rootView, id);
      if (rvDay == null) {
        break missingId;
      }

      id = R.id.rv_time;
      RecyclerView rvTime = ViewBindings.findChildViewById(rootView, id);
      if (rvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogSelectPickUpTimeBinding((ConstraintLayout) rootView, clContent, ivClose,
          rootAlias, rvDay, rvTime, tvTitle);
    }
    // id still holds the last id tried, so if rv_day was absent the message names rv_day's
    // resource in Android's package:type/entry form. This line is reached only through one of the
    // breaks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
