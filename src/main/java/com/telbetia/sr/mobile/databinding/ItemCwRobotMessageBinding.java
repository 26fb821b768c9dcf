/*
 * Gives typed access to the six views of the item_cw_robot_message layout. inflate() builds the
 * tree and can attach it to a parent, then bind() collects the views by id into final fields. If a
 * view is absent, bind() throws a NullPointerException that names the first id it failed to find.
 * The root has to be a ConstraintLayout, because bind() casts it to one.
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
 * Typed handles to every view with an id in the item_cw_robot_message layout; instances come only from bind().
 */
public final class ItemCwRobotMessageBinding implements ViewBinding {
  /**
   * Top view of the inflated item, returned by getRoot(). bind() casts it, so its type is fixed to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView unreadDot;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final ImageView ivIcon;

  /**
   * Private and reached only from bind(), after every lookup has found its view, so no field is
   * ever null.
   */
  private ItemCwRobotMessageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView unreadDot, @NonNull TextView tvTitle, @NonNull TextView tvContent, @NonNull TextView tvTime, @NonNull TextView tvDetail, @NonNull ImageView ivIcon) {
    this.rootView = rootView;
    this.unreadDot = unreadDot;
    this.tvTitle = tvTitle;
    this.tvContent = tvContent;
    this.tvTime = tvTime;
    this.tvDetail = tvDetail;
    this.ivIcon = ivIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCwRobotMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument form with no parent and no attach. The root's layout attributes
    // therefore get no container to be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCwRobotMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflate call does not attach, so it returns the item's own root instead of the parent.
    // Attaching, when requested, is done separately on the next lines.
    View root = inflater.inflate(R.layout.item_cw_robot_message, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCwRobotMessageBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // The lookup order decides which id is reported. If tv_time and tv_detail are both absent,
    // only tv_time appears in the message, because it is checked first.
    missingId: {
      id = R.id.unread_dot;
      // Returns null when no descendant of the root carries this id. That null triggers the break.
      ImageView unreadDot = ViewBindings.findChildViewById(rootView, id);
      if (unreadDot == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_detail;
      TextView tvDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      // Built only after all six views are found. A root that is not a ConstraintLayout fails this
      // cast with ClassCastException.
      return new ItemCwRobotMessageBinding((ConstraintLayout) rootView, unreadDot, tvTitle, tvContent, tvTime, tvDetail, ivIcon);
    }
    // id still holds the value that failed, and getResourceName gives its readable package:id/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
