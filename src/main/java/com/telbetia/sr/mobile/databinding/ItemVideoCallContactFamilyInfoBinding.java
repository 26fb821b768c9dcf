/*
 * Maps the item_video_call_contact_family_info layout onto a holder of three image views and five
 * text views under a ConstraintLayout root. Creating the tree goes through inflate, which reads
 * the layout resource and delegates to bind. bind can also be called directly on a view tree that
 * was inflated by other means. Lookups run in a fixed order and stop at the first missing id,
 * which is then reported by name in a NullPointerException.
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
 * 亲情通话-联系家人详情
 */
public final class ItemVideoCallContactFamilyInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView tag;

  @NonNull
  public final TextView addText;

  @NonNull
  public final TextView associateText;

  @NonNull
  public final TextView nickName;

  @NonNull
  public final TextView phone;

  @NonNull
  public final TextView relationship;

  private ItemVideoCallContactFamilyInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrow, @NonNull ImageView icon, @NonNull ImageView tag,
      @NonNull TextView addText, @NonNull TextView associateText, @NonNull TextView nickName,
      @NonNull TextView phone, @NonNull TextView relationship) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.icon = icon;
    this.tag = tag;
    this.addText = addText;
    this.associateText = associateText;
    this.nickName = nickName;
    this.phone = phone;
    this.relationship = relationship;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passing a null parent and false means the returned root is detached and its layout attributes
   * are not turned into layout parameters.
   */
  @NonNull
  public static ItemVideoCallContactFamilyInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoCallContactFamilyInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater does not add the view itself. When attachToParent is true,
    // addView below adds it, and parent must then be non-null.
    View root = inflater.inflate(R.layout.item_video_call_contact_family_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoCallContactFamilyInfoBinding bind(@NonNull View rootView) {
    int id;
    // All eight lookups share one id variable and one exit. Breaking out leaves id set to the view
    // that was null, so the same error code serves every step.
    missingId: {
      id = R.id.iv_arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iv_item_tag;
      ImageView tag = ViewBindings.findChildViewById(rootView, id);
      if (tag == null) {
        break missingId;
      }

      id = R.id.tv_add;
      TextView addText = ViewBindings.findChildViewById(rootView, id);
      if (addText == null) {
        break missingId;
      }

      id = R.id.tv_associate;
      TextView associateText = ViewBindings.findChildViewById(rootView, id);
      if (associateText == null) {
        break missingId;
      }

      id = R.id.tv_nick_name;
      TextView nickName = ViewBindings.findChildViewById(rootView, id);
      if (nickName == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.tv_relationship;
      TextView relationship = ViewBindings.findChildViewById(rootView, id);
      if (relationship == null) {
        break missingId;
      }

      // Runs only after all eight lookups succeed. The root cast throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      return new ItemVideoCallContactFamilyInfoBinding((ConstraintLayout) rootView, arrow, icon,
          tag, addText, associateText, nickName, phone, relationship);
    }
    // getResourceName turns the int id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
