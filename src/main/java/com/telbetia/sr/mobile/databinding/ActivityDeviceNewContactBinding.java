/*
 * Binds the layout R.layout.activity_device_new_contact to typed references. The layout is either
 * inflated here or handed in already inflated, each required child is found by ID, and the results
 * are kept in public final fields. Both inflate overloads end in bind, and bind is the only caller
 * of the private constructor. So an instance exists only when every child was found. The four
 * divider entries are held as nested LayoutDividerBinding objects rather than raw views. Fields
 * are set once, so a binding stays tied to the view tree it was built from.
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
 * Callers read child views through the fields. When inflate was called without attaching, the
 * caller must attach getRoot() to a window or parent themselves.
 */
public final class ActivityDeviceNewContactBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot(), which narrows the ViewBinding return type to
   * LinearLayout.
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
   * This and the other three ivDivider fields wrap a found view with LayoutDividerBinding.bind.
   * Callers reach the divider's own children through that binding, not through a View.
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
  public final TextView tvImport;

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
   * This is the same object as rootView, because bind passes the cast root for both constructor
   * parameters. It is a public alias of getRoot().
   */
  @NonNull
  public final LinearLayout rootLayout;

  private ActivityDeviceNewContactBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clName, @NonNull ConstraintLayout clPhoneOne,
      @NonNull ConstraintLayout clPhoneShort, @NonNull ConstraintLayout clPhoneTwo,
      @NonNull EditText etName, @NonNull EditText etPhoneOne, @NonNull EditText etPhoneShort,
      @NonNull EditText etPhoneTwo, @NonNull LayoutDividerBinding ivDivider0,
      @NonNull LayoutDividerBinding ivDivider1, @NonNull LayoutDividerBinding ivDivider2,
      @NonNull LayoutDividerBinding ivDivider3, @NonNull ImageView ivHelp,
      @NonNull ImageView ivPhoneOne, @NonNull ImageView ivPhoneShort,
      @NonNull ImageView ivPhoneTwo, @NonNull TextView tvImport, @NonNull TextView tvIntro,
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
    this.ivDivider0 = ivDivider0;
    this.ivDivider1 = ivDivider1;
    this.ivDivider2 = ivDivider2;
    this.ivDivider3 = ivDivider3;
    this.ivHelp = ivHelp;
    this.ivPhoneOne = ivPhoneOne;
    this.ivPhoneShort = ivPhoneShort;
    this.ivPhoneTwo = ivPhoneTwo;
    this.tvImport = tvImport;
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
  public static ActivityDeviceNewContactBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the XML root's layout_* attributes have no parent to build LayoutParams
    // from, so they are not applied until the caller adds the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceNewContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the parent only supplies LayoutParams and attaching is left
    // to addView below. If attachToParent is true with a null parent, addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_device_new_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The inflated layout must contain every ID bind checks for, otherwise this call throws before
    // returning.
    return bind(root);
  }

  /**
   * Also accepts a tree inflated elsewhere, as long as its root is a LinearLayout and every listed
   * ID is present below it. Lookups run in field order and stop at the first missing child.
   */
  @NonNull
  public static ActivityDeviceNewContactBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block so its ID can be reported.
    int id;
    // Example: if cl_name is found but cl_phone_one is not, id still holds R.id.cl_phone_one at
    // the break. The exception then names that view, and no later ID is checked.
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
      // The wrap happens only after the null check. Any exception thrown inside
      // LayoutDividerBinding.bind is not caught here and skips the missing-ID report.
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

      id = R.id.tv_import;
      TextView tvImport = ViewBindings.findChildViewById(rootView, id);
      if (tvImport == null) {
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

      // The cast comes after all child lookups. A root that is not a LinearLayout fails with
      // ClassCastException only when every child was present.
      LinearLayout rootLayout = (LinearLayout) rootView;

      // rootLayout is passed both as the private root and as the public rootLayout field, so both
      // refer to one view.
      return new ActivityDeviceNewContactBinding(rootLayout, clName, clPhoneOne,
          clPhoneShort, clPhoneTwo, etName, etPhoneOne, etPhoneShort, etPhoneTwo,
          binding_ivDivider0, binding_ivDivider1, binding_ivDivider2, binding_ivDivider3, ivHelp,
          ivPhoneOne, ivPhoneShort, ivPhoneTwo, tvImport, tvIntro, tvName, tvPhoneOne, tvPhoneShort,
          tvPhoneTwo, rootLayout);
    }
    // Reached only by a break, so id is the first ID in check order that was not found.
    // getResourceName turns it into a name of the form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException, so a caller catching only other exception
    // types will not intercept it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
