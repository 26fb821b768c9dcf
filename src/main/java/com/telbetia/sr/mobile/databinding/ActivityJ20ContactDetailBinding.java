/*
 * Turns the activity_j20_contact_detail layout into a typed binding over its root ConstraintLayout
 * and nine child views: six TextViews, an EditText and two ImageViews. Both inflate overloads
 * produce the tree and call bind. bind looks each id up under the root in field order and throws
 * with the resource name of the first one absent; only a complete set reaches the private
 * constructor.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

/**
 * Typed handles to every view with an id in the activity_j20_contact_detail layout; instances come only from bind().
 */
public final class ActivityJ20ContactDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvRole;

  /**
   * The only editable field here. EditText is a TextView subclass, so a plain TextView at
   * et_nickname fails the cast in bind, while an EditText subclass passes.
   */
  @NonNull
  public final EditText etNickname;

  /**
   * Typed as TextView, not EditText, so holders get no editing API from this field even if the
   * layout puts an EditText there.
   */
  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivRoleArrow;

  /**
   * tvDelete is a TextView, and nothing here attaches click handling; that is left to the holder
   * of the binding.
   */
  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvNicknameTitle;

  @NonNull
  public final TextView tvPhoneTitle;

  @NonNull
  public final TextView tvRoleTitle;

  private ActivityJ20ContactDetailBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvRole, @NonNull EditText etNickname, @NonNull TextView tvPhone, @NonNull ImageView ivClear, @NonNull ImageView ivRoleArrow, @NonNull TextView tvDelete, @NonNull TextView tvNicknameTitle, @NonNull TextView tvPhoneTitle, @NonNull TextView tvRoleTitle) {
    this.rootView = rootView;
    this.tvRole = tvRole;
    this.etNickname = etNickname;
    this.tvPhone = tvPhone;
    this.ivClear = ivClear;
    this.ivRoleArrow = ivRoleArrow;
    this.tvDelete = tvDelete;
    this.tvNicknameTitle = tvNicknameTitle;
    this.tvPhoneTitle = tvPhoneTitle;
    this.tvRoleTitle = tvRoleTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityJ20ContactDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityJ20ContactDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_j20_contact_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityJ20ContactDetailBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // tv_role is checked first and tv_role_title last. If only tv_phone_title and tv_role_title
      // are missing, the message names tv_phone_title, the eighth check.
      id = R.id.tv_role;
      TextView tvRole = ViewBindings.findChildViewById(rootView, id);
      if (tvRole == null) {
        break missingId;
      }

      id = R.id.et_nickname;
      // A view found with this id but of a class other than EditText throws ClassCastException at
      // this assignment rather than taking the break below.
      EditText etNickname = ViewBindings.findChildViewById(rootView, id);
      if (etNickname == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.iv_role_arrow;
      ImageView ivRoleArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivRoleArrow == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_nickname_title;
      TextView tvNicknameTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNicknameTitle == null) {
        break missingId;
      }

      id = R.id.tv_phone_title;
      TextView tvPhoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneTitle == null) {
        break missingId;
      }

      id = R.id.tv_role_title;
      TextView tvRoleTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRoleTitle == null) {
        break missingId;
      }

      // The nine views and the root go to the constructor in lookup order. The root cast to
      // ConstraintLayout throws if the layout's top view is another type.
      return new ActivityJ20ContactDetailBinding((ConstraintLayout) rootView, tvRole, etNickname, tvPhone, ivClear, ivRoleArrow, tvDelete, tvNicknameTitle, tvPhoneTitle, tvRoleTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
