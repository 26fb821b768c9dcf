/*
 * Binds the activity_picture_book_request_add_input layout to its root and four children: two
 * EditTexts and two TextViews. inflate creates the view tree and forwards it to bind. bind
 * resolves the ids in order and either returns the binding or throws an exception naming the first
 * missing id.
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

public final class ActivityPictureBookRequestAddInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etIsbn;

  @NonNull
  public final EditText etName;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvHint;

  /**
   * etIsbn and etName share a type, as do tvConfirm and tvHint, so swapping either pair in the
   * call from bind would compile but bind the wrong views.
   */
  private ActivityPictureBookRequestAddInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etIsbn, @NonNull EditText etName, @NonNull TextView tvConfirm,
      @NonNull TextView tvHint) {
    this.rootView = rootView;
    this.etIsbn = etIsbn;
    this.etName = etName;
    this.tvConfirm = tvConfirm;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPictureBookRequestAddInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent: the root is inflated without parent layout params and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPictureBookRequestAddInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the returned view is the layout root bind expects; a
    // parent only contributes layout params.
    View root = inflater.inflate(R.layout.activity_picture_book_request_add_input, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPictureBookRequestAddInputBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // If et_isbn resolves but et_name does not, id holds R.id.et_name when the break happens, and
    // the message below names et_name.
    missingId: {
      id = R.id.et_isbn;
      EditText etIsbn = ViewBindings.findChildViewById(rootView, id);
      if (etIsbn == null) {
        break missingId;
      }

      id = R.id.et_name;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root is not a ConstraintLayout,
      // even when all four children were found.
      return new ActivityPictureBookRequestAddInputBinding((ConstraintLayout) rootView, etIsbn,
          etName, tvConfirm, tvHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
