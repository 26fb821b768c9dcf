/*
 * Wraps the activity_family_request_and_validate_home layout, whose LinearLayout root must contain
 * a RecyclerView with id rv_request_validate. The inflate overloads produce the tree and delegate
 * to bind. bind returns a binding holding the list and the root, or throws an exception carrying
 * the missing id's resource name.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityFamilyRequestAndValidateHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Must be a RecyclerView in the layout; a view of another class under this id fails the implicit
   * cast in bind.
   */
  @NonNull
  public final RecyclerView rvRequestValidate;

  @NonNull
  public final LinearLayout viewRoot;

  private ActivityFamilyRequestAndValidateHomeBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvRequestValidate, @NonNull LinearLayout viewRoot) {
    this.rootView = rootView;
    this.rvRequestValidate = rvRequestValidate;
    this.viewRoot = viewRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFamilyRequestAndValidateHomeBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFamilyRequestAndValidateHomeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout params; attachToRoot false makes
    // inflate return the layout root, not the parent.
    View root = inflater.inflate(R.layout.activity_family_request_and_validate_home, parent, false);
    // A null parent with this flag set throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFamilyRequestAndValidateHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With a single lookup, any break here means rv_request_validate is missing, and id holds that
    // value.
    missingId: {
      id = R.id.rv_request_validate;
      RecyclerView rvRequestValidate = ViewBindings.findChildViewById(rootView, id);
      if (rvRequestValidate == null) {
        break missingId;
      }

      // The same object as rootView; the cast throws ClassCastException if the root is not a
      // LinearLayout.
      LinearLayout viewRoot = (LinearLayout) rootView;

      return new ActivityFamilyRequestAndValidateHomeBinding((LinearLayout) rootView,
          rvRequestValidate, viewRoot);
    }
    // For example, "Missing required view with ID: <package>:id/rv_request_validate".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
