/*
 * Holds typed references to the views of the activity_device_contact_input_edit layout so callers
 * can reach them without repeated id lookups. Callers get an instance from either inflate method
 * or from bind on a view that is already inflated, and both inflate paths end in bind. bind is the
 * only caller of the private constructor. It checks every required id in a fixed order and throws
 * a NullPointerException naming the first one it cannot find, so a returned instance has every
 * field set. The four divider slots are held as LayoutDividerBinding wrappers rather than plain
 * views.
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
 * Every field is final and assigned once from bind's lookup results, so an instance never changes
 * after bind returns it.
 */
public final class ActivityDeviceContactInputEditBinding implements ViewBinding {
  /**
   * Backs getRoot. It is the same object as rootLayout, because bind casts the one rootView
   * argument for both.
   */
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
   * Holds the wrapper that LayoutDividerBinding.bind built around the view with id iv_divider_0,
   * not that view itself; ivDivider1 to ivDivider3 are built the same way from their own ids.
   */
  @NonNull
  public final LayoutDividerBinding ivDivider0;

  @NonNull
  public final LayoutDividerBinding ivDivider1;

  @NonNull
  public final LayoutDividerBinding ivDivider2;

  @NonNull
  public final LayoutDividerBinding ivDivider3;

  @NonNull
  public final ImageView ivHelp;

  @NonNull
  public final ImageView ivPhoneOne;

  @NonNull
  public final ImageView ivPhoneShort;

  @NonNull
  public final ImageView ivPhoneTwo;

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
   * Same instance as rootView, exposed as a public field as well as through getRoot.
   */
  @NonNull
  public final LinearLayout rootLayout;

  /**
   * Private, so instances come only from bind, after every argument has passed its null check.
   */
  private ActivityDeviceContactInputEditBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clName, @NonNull ConstraintLayout clPhoneOne,
      @NonNull ConstraintLayout clPhoneShort, @NonNull ConstraintLayout clPhoneTwo,
      @NonNull EditText etName, @NonNull EditText etPhoneOne, @NonNull EditText etPhoneShort,
      @NonNull EditText etPhoneTwo, @NonNull LayoutDividerBinding ivDivider0,
      @NonNull LayoutDividerBinding ivDivider1, @NonNull LayoutDividerBinding ivDivider2,
      @NonNull LayoutDividerBinding ivDivider3, @NonNull ImageView ivHelp,
      @NonNull ImageView ivPhoneOne, @NonNull ImageView ivPhoneShort,
      @NonNull ImageView ivPhoneTwo, @NonNull TextView tvIntro, @NonNull TextView tvName,
      @NonNull TextView tvPhoneOne, @NonNull TextView tvPhoneShort, @NonNull TextView tvPhoneTwo,
      @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.clName = clName;
    this.clPhoneOne = clPhoneOne;
    this.clPhoneShort = clPhoneShort;
    this.clPhoneTwo = clPhoneTwo;
    this.etName = etName;
    this.etPhoneOne = etPhoneOne;
    this.etPhoneShort = etPhoneShort;
    this.etPhoneTwo = etPhoneTwo;
    this.ivDivider0 = ivDivider0;
    this.ivDivider1 = ivDivider1;
    this.ivDivider2 = ivDivider2;
    this.ivDivider3 = ivDivider3;
    this.ivHelp = ivHelp;
    this.ivPhoneOne = ivPhoneOne;
    this.ivPhoneShort = ivPhoneShort;
    this.ivPhoneTwo = ivPhoneTwo;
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

  /**
   * Inflates with no parent, so the root is not attached and gets no layout params from a
   * container; the caller must place it, for example with setContentView.
   */
  @NonNull
  public static ActivityDeviceContactInputEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is still given to the inflater so the root's layout params are made for that container
   * even though attaching is done separately below.
   */
  @NonNull
  public static ActivityDeviceContactInputEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false and attaches by hand afterwards, because inflating with attach set to
    // true returns the parent rather than the layout root, and bind needs the layout root.
    View root = inflater.inflate(R.layout.activity_device_contact_input_edit, parent, false);
    // A true attachToParent with a null parent fails at addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a view inflated elsewhere, but that view must be a LinearLayout, or the casts
   * before the constructor call throw ClassCastException.
   */
  @NonNull
  public static ActivityDeviceContactInputEditBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each lookup stores its id before searching, so a break leaves id holding the missing one.
    // The code after the block runs only after a break. For example, if et_phone_one and
    // tv_phone_one are both absent, the message names et_phone_one because it is checked earlier.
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
      View ivDivider0 = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider0 == null) {
        break missingId;
      }
      // The divider is found as a plain View and null-checked first, so a missing divider is
      // reported by id before LayoutDividerBinding.bind ever receives it.
      LayoutDividerBinding binding_ivDivider0 = LayoutDividerBinding.bind(ivDivider0);

      id = R.id.iv_divider_1;
      View ivDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider1 == null) {
        break missingId;
      }
      LayoutDividerBinding binding_ivDivider1 = LayoutDividerBinding.bind(ivDivider1);

      id = R.id.iv_divider_2;
      View ivDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider2 == null) {
        break missingId;
      }
      LayoutDividerBinding binding_ivDivider2 = LayoutDividerBinding.bind(ivDivider2);

      id = R.id.iv_divider_3;
      View ivDivider3 = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider3 == null) {
        break missingId;
      }
      LayoutDividerBinding binding_ivDivider3 = LayoutDividerBinding.bind(ivDivider3);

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

      // The root is not looked up by id. The view passed in serves as rootLayout itself.
      LinearLayout rootLayout = (LinearLayout) rootView;

      return new ActivityDeviceContactInputEditBinding((LinearLayout) rootView, clName, clPhoneOne,
          clPhoneShort, clPhoneTwo, etName, etPhoneOne, etPhoneShort, etPhoneTwo,
          binding_ivDivider0, binding_ivDivider1, binding_ivDivider2, binding_ivDivider3, ivHelp,
          ivPhoneOne, ivPhoneShort, ivPhoneTwo, tvIntro, tvName, tvPhoneOne, tvPhoneShort,
          tvPhoneTwo, rootLayout);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
