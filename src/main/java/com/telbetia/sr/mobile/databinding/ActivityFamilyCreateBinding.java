/*
 * Binds the family creation screen. inflate builds R.layout.activity_family_create and bind
 * resolves the name EditText and the ll_content LinearLayout by id. A missing view throws a
 * NullPointerException naming it. Unlike llContent, the llRoot field is not a lookup but the
 * LinearLayout root itself, the same view getRoot returns.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityFamilyCreateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etFamilyName;

  /**
   * A real child found by id ll_content, distinct from the root.
   */
  @NonNull
  public final LinearLayout llContent;

  /**
   * The root itself, assigned by casting rootView in bind.
   */
  @NonNull
  public final LinearLayout llRoot;

  private ActivityFamilyCreateBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etFamilyName, @NonNull LinearLayout llContent,
      @NonNull LinearLayout llRoot) {
    this.rootView = rootView;
    this.etFamilyName = etFamilyName;
    this.llContent = llContent;
    this.llRoot = llRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFamilyCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFamilyCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the layout root as the returned view; when attachToParent is true, the parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_family_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFamilyCreateBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id naming the missing view; et_family_name is checked before
    // ll_content.
    missingId: {
      id = R.id.et_family_name;
      EditText etFamilyName = ViewBindings.findChildViewById(rootView, id);
      if (etFamilyName == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, but only after both lookups
      // succeed.
      LinearLayout llRoot = (LinearLayout) rootView;

      return new ActivityFamilyCreateBinding((LinearLayout) rootView, etFamilyName, llContent,
          llRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
