/*
 * Binds the contact detail layout to typed fields: four row containers with matching input and
 * label views, icons, four dividers held as nested bindings, and delete and intro text views.
 * inflate builds the tree and passes it to bind, which resolves twenty-two required children in a
 * fixed order. It throws a NullPointerException naming the first absent id. Each divider view is
 * found like any other child and then passed to LayoutDividerBinding.bind, so the returned object
 * holds one nested binding per divider instead of the raw view.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

/**
 * Every field except rootView is public, all are final and assigned once by the private
 * constructor, so each reference stays fixed for the binding's life.
 */
public final class ActivityDeviceContactDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clName;

  @NonNull
  public final ConstraintLayout clPhoneOne;

  @NonNull
  public final ConstraintLayout clPhoneShort;

  @NonNull
  public final ConstraintLayout clPhoneTwo;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etPhoneOne;

  @NonNull
  public final EditText etPhoneShort;

  @NonNull
  public final EditText etPhoneTwo;

  /**
   * Holds a nested binding rather than a View; bind finds it under the id iv_divider_0, whose name
   * differs from this field's.
   */
  @NonNull
  public final LayoutDividerBinding divider0;

  @NonNull
  public final LayoutDividerBinding divider1;

  @NonNull
  public final LayoutDividerBinding divider2;

  @NonNull
  public final LayoutDividerBinding divider3;

  @NonNull
  public final ImageView ivHelp;

  @NonNull
  public final ImageView ivPhoneOne;

  @NonNull
  public final ImageView ivPhoneShort;

  @NonNull
  public final ImageView ivPhoneTwo;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvIntro;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPhoneOne;

  @NonNull
  public final TextView tvPhoneShort;

  @NonNull
  public final TextView tvPhoneTwo;

  /**
   * Same object as rootView.
   */
  @NonNull
  public final LinearLayout rootLayout;

  /**
   * Takes the divider bindings, not their raw views, so they must be wrapped before this call;
   * bind does so as it finds each divider.
   */
  private ActivityDeviceContactDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clName, @NonNull ConstraintLayout clPhoneOne,
      @NonNull ConstraintLayout clPhoneShort, @NonNull ConstraintLayout clPhoneTwo,
      @NonNull EditText etName, @NonNull EditText etPhoneOne, @NonNull EditText etPhoneShort,
      @NonNull EditText etPhoneTwo, @NonNull LayoutDividerBinding divider0,
      @NonNull LayoutDividerBinding divider1, @NonNull LayoutDividerBinding divider2,
      @NonNull LayoutDividerBinding divider3, @NonNull ImageView ivHelp,
      @NonNull ImageView ivPhoneOne, @NonNull ImageView ivPhoneShort,
      @NonNull ImageView ivPhoneTwo, @NonNull TextView tvDelete, @NonNull TextView tvIntro,
      @NonNull TextView tvName, @NonNull TextView tvPhoneOne, @NonNull TextView tvPhoneShort,
      @NonNull TextView tvPhoneTwo, @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.clName = clName;
    this.clPhoneOne = clPhoneOne;
    this.clPhoneShort = clPhoneShort;
    this.clPhoneTwo = clPhoneTwo;
    this.etName = etName;
    this.etPhoneOne = etPhoneOne;
    this.etPhoneShort = etPhoneShort;
    this.etPhoneTwo = etPhoneTwo;
    this.divider0 = divider0;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.ivHelp = ivHelp;
    this.ivPhoneOne = ivPhoneOne;
    this.ivPhoneShort = ivPhoneShort;
    this.ivPhoneTwo = ivPhoneTwo;
    this.tvDelete = tvDelete;
    this.tvIntro = tvIntro;
    this.tvName = tvName;
    this.tvPhoneOne = tvPhoneOne;
    this.tvPhoneShort = tvPhoneShort;
    this.tvPhoneTwo = tvPhoneTwo;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceContactDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceContactDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout root; parent only supplies layout
    // params.
    View root = inflater.inflate(R.layout.activity_device_contact_detail, parent, false);
    // Needs a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceContactDetailBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks here to the throw, so a layout missing et_phone_short, for
    // instance, reports that id and never reaches the dividers or later views.
    missingId: {
      id = R.id.cl_name;
      ConstraintLayout clName = ViewBindings.findChildViewById(rootView, id);
      if (clName == null) {
        break missingId;
      }

      id = R.id.cl_phone_one;
      ConstraintLayout clPhoneOne = ViewBindings.findChildViewById(rootView, id);
      if (clPhoneOne == null) {
        break missingId;
      }

      id = R.id.cl_phone_short;
      ConstraintLayout clPhoneShort = ViewBindings.findChildViewById(rootView, id);
      if (clPhoneShort == null) {
        break missingId;
      }

      id = R.id.cl_phone_two;
      ConstraintLayout clPhoneTwo = ViewBindings.findChildViewById(rootView, id);
      if (clPhoneTwo == null) {
        break missingId;
      }

      id = R.id.et_name;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.et_phone_one;
      EditText etPhoneOne = ViewBindings.findChildViewById(rootView, id);
      if (etPhoneOne == null) {
        break missingId;
      }

      id = R.id.et_phone_short;
      EditText etPhoneShort = ViewBindings.findChildViewById(rootView, id);
      if (etPhoneShort == null) {
        break missingId;
      }

      id = R.id.et_phone_two;
      EditText etPhoneTwo = ViewBindings.findChildViewById(rootView, id);
      if (etPhoneTwo == null) {
        break missingId;
      }

      id = R.id.iv_divider_0;
      // Looked up as a plain View; its concrete type is left to LayoutDividerBinding.bind.
      View divider0 = ViewBindings.findChildViewById(rootView, id);
      if (divider0 == null) {
        break missingId;
      }
      // Wrapping happens only after the null check, so the nested bind always receives a found
      // view; any exception it raises propagates out of this method directly rather than through
      // the missing-id path.
      LayoutDividerBinding binding_divider0 = LayoutDividerBinding.bind(divider0);

      id = R.id.iv_divider_1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }
      LayoutDividerBinding binding_divider1 = LayoutDividerBinding.bind(divider1);

      id = R.id.iv_divider_2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }
      LayoutDividerBinding binding_divider2 = LayoutDividerBinding.bind(divider2);

      id = R.id.iv_divider_3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }
      LayoutDividerBinding binding_divider3 = LayoutDividerBinding.bind(divider3);

      // Views after the dividers are only searched once all four dividers were found and wrapped.
      id = R.id.iv_help;
      ImageView ivHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivHelp == null) {
        break missingId;
      }

      id = R.id.iv_phone_one;
      ImageView ivPhoneOne = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoneOne == null) {
        break missingId;
      }

      id = R.id.iv_phone_short;
      ImageView ivPhoneShort = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoneShort == null) {
        break missingId;
      }

      id = R.id.iv_phone_two;
      ImageView ivPhoneTwo = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoneTwo == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_intro;
      TextView tvIntro = ViewBindings.findChildViewById(rootView, id);
      if (tvIntro == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_phone_one;
      TextView tvPhoneOne = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneOne == null) {
        break missingId;
      }

      id = R.id.tv_phone_short;
      TextView tvPhoneShort = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneShort == null) {
        break missingId;
      }

      id = R.id.tv_phone_two;
      TextView tvPhoneTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneTwo == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type fails this cast with a
      // ClassCastException.
      LinearLayout rootLayout = (LinearLayout) rootView;

      return new ActivityDeviceContactDetailBinding((LinearLayout) rootView, clName, clPhoneOne,
          clPhoneShort, clPhoneTwo, etName, etPhoneOne, etPhoneShort, etPhoneTwo, binding_divider0,
          binding_divider1, binding_divider2, binding_divider3, ivHelp, ivPhoneOne, ivPhoneShort,
          ivPhoneTwo, tvDelete, tvIntro, tvName, tvPhoneOne, tvPhoneShort, tvPhoneTwo, rootLayout);
    }
    // id still holds the lookup that failed, e.g. R.id.iv_divider_2 if only that divider is
    // absent, which getResourceName turns into com.telbetia.sr.mobile:id/iv_divider_2 for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
