/*
 * Binds the item_electronics_control_intro layout, a LinearLayout with four hint text views, to
 * public final fields. inflate creates the view tree and passes it to bind, which finds each hint
 * by id in the order tv_hint, tv_hint_0, tv_hint_1, tv_hint_2. A binding is built only when all
 * four are found; otherwise bind throws NullPointerException naming the first one missing.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ItemElectronicsControlIntroBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The four hint fields map one to one to the ids tv_hint, tv_hint_0, tv_hint_1 and tv_hint_2 in
   * bind.
   */
  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvHint0;

  @NonNull
  public final TextView tvHint1;

  @NonNull
  public final TextView tvHint2;

  private ItemElectronicsControlIntroBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvHint, @NonNull TextView tvHint0, @NonNull TextView tvHint1,
      @NonNull TextView tvHint2) {
    this.rootView = rootView;
    this.tvHint = tvHint;
    this.tvHint0 = tvHint0;
    this.tvHint1 = tvHint1;
    this.tvHint2 = tvHint2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemElectronicsControlIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemElectronicsControlIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_electronics_control_intro, parent, false);
    // When attaching, parent must be non-null because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemElectronicsControlIntroBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Example: if tv_hint and tv_hint_0 exist but tv_hint_1 and tv_hint_2 do not, the third
      // check breaks with id = R.id.tv_hint_1, and only that id is reported.
      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_hint_0;
      TextView tvHint0 = ViewBindings.findChildViewById(rootView, id);
      if (tvHint0 == null) {
        break missingId;
      }

      id = R.id.tv_hint_1;
      TextView tvHint1 = ViewBindings.findChildViewById(rootView, id);
      if (tvHint1 == null) {
        break missingId;
      }

      id = R.id.tv_hint_2;
      TextView tvHint2 = ViewBindings.findChildViewById(rootView, id);
      if (tvHint2 == null) {
        break missingId;
      }

      // Every lookup has passed at this point; the LinearLayout cast is the last place where bind
      // can still fail.
      return new ItemElectronicsControlIntroBinding((LinearLayout) rootView, tvHint, tvHint0,
          tvHint1, tvHint2);
    }
    // The break leaves id pointing at the failing hint, and this resolves it to a resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
